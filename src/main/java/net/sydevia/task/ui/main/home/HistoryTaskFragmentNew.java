/*
 * Lists tasks under five tabs, with pull-to-refresh and load-more. Tab clicks, refresh and
 * load-more gestures, resumes and a tag1 1203 EventBus message all call HistoryTaskPreNew.getTask
 * with a load-more flag and the current task_type. The presenter's answer comes back through
 * updateUI, which replaces the adapter's list on a refresh and appends to it on load-more. Every
 * path shares task_type, so whichever path set it last decides which tab the next fetch, and every
 * later page, asks for.
 */
package net.sydevia.task.ui.main.home;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BaseFragment;
import net.sydevia.task.ui.main.auth.IdentityEvent;
import net.sydevia.task.ui.main.home.adapter.HistoryTaskAdapterNew;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryTaskFragmentNew extends BaseFragment<HistoryTaskPreNew> {

    @BindView(R.id.top_content)
    LinearLayout mTopContent;
    @BindView(R.id.send_car)
    TextView mSendCar;
    @BindView(R.id.dispatch)
    TextView mDispatch;
    @BindView(R.id.che_wu)
    TextView mChewu;
    @BindView(R.id.wash_car)
    TextView mWashCar;
    @BindView(R.id.add_oil)
    TextView mAddOil;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private View view;
    private Unbinder mUnbinder;
    private HistoryTaskAdapterNew adapterNew;
    private List<TaskBean> mTaskBean;
    /**
     * Starts at 1, the value tied to the send_car tab that initView highlights. The tabs map as
     * send_car 1, dispatch 0, che_wu 2, wash_car 3 and add_oil 4.
     */
    private int task_type = 1;
    private TaskBean mDataItem;
    @BindView(R.id.no_data)
    LinearLayout mNoDataView;
    /**
     * Lets onResume skip its first run, so the fetch made in initView is not repeated straight
     * away.
     */
    private boolean initViewHasFinish=false;

    @Override
    public View initView() {
        view = setContentView(R.layout.fragment_history_task);
        mUnbinder = ButterKnife.bind(this, view);
        EventBusTools.register(this);
        presenter = new HistoryTaskPreNew(getContext(), ui);
        // The adapter starts with a null list, and mData stays null until a refresh result reaches
        // updateUI. That is why the tab handlers and the load-more branch check it.
        adapterNew = new HistoryTaskAdapterNew(null, getContext(), clickListener);
        // The first fetch asks for type 1 directly, which matches task_type and the send_car
        // highlight set next.
        presenter.getTask(false, 1);
        // buttonChange reads the view field, so it must run after setContentView.
        buttonChange(R.id.send_car);
        return view;
    }

    @Override
    public void initData() {
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(adapterNew);
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh asks again from the start for the current tab. updateUI later calls
                // finishRefresh to end the spinner.
                presenter.getTask(false, task_type);
                mSrlRefresh.setEnableRefresh(true);
            }
        });
        mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mSrlRefresh.setEnableLoadMore(true);
                // A load-more passes true so the presenter continues the current tab's list, and
                // updateUI appends the result.
                presenter.getTask(true, task_type);
            }
        });
        mSrlRefresh.setEnableLoadMore(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deal(BaseEventMsg msg) {
        // msg.getWhat() becomes the new task_type, so later refreshes and load-mores stay on that
        // type.
        if (msg != null && msg.getTag1() == 1203) {
            task_type = msg.getWhat();
            presenter.getTask(false, task_type);
        }
    }

    @OnClick(R.id.send_car)
    void sendCar(View v) {
        buttonChange(R.id.send_car);
        task_type = 1;
        // Emptying the list first removes the previous tab's rows at once, before the new results
        // arrive. The four handlers below follow the same steps, each with its own type.
        if (adapterNew.mData != null) {
            adapterNew.mData.clear();
            adapterNew.notifyDataSetChanged();
        }
        presenter.getTask(false, task_type);
        presenter.getCntTask();
    }

    @OnClick(R.id.dispatch)
    void dispatch(View v) {
        buttonChange(R.id.dispatch);
        task_type = 0;
        if (adapterNew.mData != null) {
            adapterNew.mData.clear();
            adapterNew.notifyDataSetChanged();
        }
        presenter.getTask(false, task_type);
        presenter.getCntTask();
    }

    @OnClick(R.id.che_wu)
    void chewu(View v) {
        buttonChange(R.id.che_wu);
        task_type = 2;
        if (adapterNew.mData != null) {
            adapterNew.mData.clear();
            adapterNew.notifyDataSetChanged();
        }
        presenter.getTask(false, task_type);
        presenter.getCntTask();
    }

    @OnClick(R.id.wash_car)
    void washCar(View v) {
        buttonChange(R.id.wash_car);
        task_type = 3;
        if (adapterNew.mData != null) {
            adapterNew.mData.clear();
            adapterNew.notifyDataSetChanged();
        }
        presenter.getTask(false, task_type);
        presenter.getCntTask();
    }

    @OnClick(R.id.add_oil)
    void addOil(View v) {
        buttonChange(R.id.add_oil);
        task_type = 4;
        if (adapterNew.mData != null) {
            adapterNew.mData.clear();
            adapterNew.notifyDataSetChanged();
        }
        presenter.getTask(false, task_type);
        presenter.getCntTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deal(IdentityEvent msg) {
    }

    OnRecyclerItemClickListener clickListener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object obj, int viewType) {
            // obj is cast to TaskBean, so the adapter must pass TaskBean items. The item is kept
            // in mDataItem and given to presenter.dealTask.
            mDataItem = (TaskBean) obj;
            presenter.dealTask(mDataItem);
        }

        @Override
        public void onItemLongClick(int position, Object obj, int viewType) {
        }
    };

    @Override
    protected void updateUI(int loadType, String params, Object object) {
        // loadType 0 is handled as a load-more result and any other value as a refresh. params is
        // compared with "0", so it must not be null.
        mTaskBean = (List<TaskBean>) object;
        if (loadType == 0) {
            mSrlRefresh.finishLoadMore(true);
            if (params.equals("0")) {
                // With params "0", no rows are appended and the layout stops offering load-more
                // until a refresh calls setNoMoreData(false).
                mSrlRefresh.finishLoadMoreWithNoMoreData();
            } else {
                // Appending needs the list set by an earlier refresh; while mData is still null,
                // the batch is not shown.
                if (adapterNew != null && adapterNew.mData != null) {
                    adapterNew.mData.addAll(mTaskBean);
                    adapterNew.notifyDataSetChanged();
                }
            }
        } else {
            if (params.equals("0") || object == null) {
                // The adapter gets a new empty list instead of null, so later appends and tab
                // clears have a list to work on.
                adapterNew.mData = new ArrayList<TaskBean>();
            } else {
                // The adapter now holds the same list object as mTaskBean, and later load-mores
                // append to that object.
                adapterNew.mData = (List<TaskBean>) object;
            }
            mSrlRefresh.finishRefresh(true);
            mSrlRefresh.setNoMoreData(false);
            adapterNew.notifyDataSetChanged();
            // For example, a refresh that returns two tasks hides the empty view, while a null
            // result shows it.
            if (mTaskBean != null && mTaskBean.size() > 0) {
                mNoDataView.setVisibility(View.GONE);
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Highlights the tab with the given id and resets the others
    private void buttonChange(int id) {
        // The selected id gets the history_task_no_select_bg drawable and white text. Every other
        // id in the array gets history_task_select_bg and color c_6.
        int[] ids = {R.id.send_car, R.id.dispatch, R.id.che_wu, R.id.wash_car, R.id.add_oil};
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                TextView textView = view.findViewById(ids[i]);
                Drawable drawableLeft = getContext().getResources().getDrawable(R.drawable.history_task_no_select_bg);
                textView.setBackground(drawableLeft);
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                TextView textView = view.findViewById(ids[i]);
                Drawable drawableLeft = getContext().getResources().getDrawable(R.drawable.history_task_select_bg);
                textView.setBackground(drawableLeft);
                textView.setTextColor(getContext().getResources().getColor(R.color.c_6));
            }
        }
    }


    @Override
    public void clickView(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first refetches the current tab as a refresh, so the list is
        // reloaded each time the fragment comes back.
        if (initViewHasFinish){
            presenter.getTask(false, task_type);
        }
        initViewHasFinish=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind sets every bound view field to null and throws if it is called a second time.
        mUnbinder.unbind();
        EventBusTools.unRegister(this);
    }
}
