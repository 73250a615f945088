/*
 * Shows a paged list of traffic violation records with pull-to-refresh and load-more, and leaves
 * fetching and navigation to BreakRulePre. initView builds the presenter and an adapter with no
 * list, wires the top bar's right action to the history screen, and asks for the first page.
 * initData attaches the adapter and the refresh listeners, so it needs initView to have run first.
 * updataUI takes the same action code (0 load-more, 1 refresh) and "0"/"1" flag that BreakRulePre
 * sends to its UI: a refresh replaces the adapter's list, and a load-more appends to it.
 */
package net.sydevia.task.ui.oil.breakrule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.breakruledetail.BreakRuleDetailActivity;
import net.sydevia.task.ui.oil.breakrulehistory.BreakRuleHistoryActivity;

public class BreakRuleActivity extends BaseActivity<BreakRulePre> {

    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private BreakRuleAdapter mAdapter;
    private List<BreakRuleDetailBean> mTaskBean;
    @BindView(R.id.no_data_view)
    LinearLayout mNoDataView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_break_rule);
        ButterKnife.bind(this);
        presenter = new BreakRulePre(this, ui, this);
        // The adapter starts with a null list, so it shows no rows until a refresh assigns mData,
        // and load-more appends are skipped until then.
        mAdapter = new BreakRuleAdapter(this, null, clickListener);
        mTopbar.initBarRight(this, "我的违章", R.mipmap.back, "历史违章", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goToActivity(null, BreakRuleHistoryActivity.class);

            }
        });
        // Not a load-more, so the presenter resets its page to 1 before fetching.
        presenter.getTask(false, 0);
    }

    @Override
    public void initData() {
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);

        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh resets the presenter's page to 1.
                presenter.getTask(false, 0);
                mSrlRefresh.setEnableRefresh(true);
            }
        });
        mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mSrlRefresh.setEnableLoadMore(true);
                // Passing true keeps the presenter's page, which it has already moved past the
                // last non-empty page it received.
                presenter.getTask(true, 0);
            }
        });
        mSrlRefresh.setEnableLoadMore(true);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * action 0 为加载更多，其他为刷新；data 为 "0" 时表示没有更多数据
     */
    @Override
    public void updataUI(int action, String data, Object object) {
        mTaskBean = (List<BreakRuleDetailBean>) object;
        if (action == 0) {
            mSrlRefresh.finishLoadMore(true);
            // A "0" flag means the page came back empty, so the footer switches to the
            // no-more-data state and nothing is appended.
            if (data.equals("0")) {
                mSrlRefresh.finishLoadMoreWithNoMoreData();
            } else {
                if (mAdapter != null && mAdapter.mData != null) {
                    mAdapter.mData.addAll(mTaskBean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // An empty or null result gives an empty list rather than null, so the size check
            // below can run.
            if (!data.equals("0") && object != null) {
                mAdapter.mData = mTaskBean;
            } else {
                mAdapter.mData = new ArrayList<>();
            }
            mSrlRefresh.finishRefresh(true);
            // Clears any earlier no-more-data state so load-more works again after a refresh.
            mSrlRefresh.setNoMoreData(false);
            mAdapter.notifyDataSetChanged();
            // The empty-data view is only updated on the refresh path; appends leave it as it is.
            if (mAdapter.mData.size() > 0) {
                mNoDataView.setVisibility(View.GONE);
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    OnRecyclerItemClickListener clickListener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int type) {
            BreakRuleDetailBean bean = o != null ? (BreakRuleDetailBean) o : null;
            Bundle bundle = new Bundle();
            // The detail screen gets the record's id under the key "illegal_id".
            bundle.putInt("illegal_id", bean.getId());
            presenter.goToActivity(bundle, BreakRuleDetailActivity.class);
        }

        @Override
        public void onItemLongClick(int position, Object o, int type) {

        }
    };

    @Override
    public void clickView(@NonNull View view) {

    }
}
