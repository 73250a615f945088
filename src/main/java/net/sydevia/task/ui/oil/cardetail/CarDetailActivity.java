/*
 * Shows one car's detail screen: a history list, control actions, a reason block, system labels
 * and custom labels that can be added and deleted. initView reads the ids from the launch extras,
 * registers with EventBus and asks the presenter to load the data. The data arrives as
 * CarDetailUpdate and CarDetailUpdateOrigin events handled on the main thread, and these rebuild
 * the lists. Both adding and deleting a label go through addOrDeleteLabel, which reloads the car
 * on success, so the label lists are redrawn by the next update event. The isEditing flag keeps
 * the custom labels in read or delete mode across those reloads.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.CarDetailBean;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.eventbus.CarDetailUpdate;
import net.sydevia.task.ui.eventbus.CarDetailUpdateOrigin;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.dispatch.HistoryBean;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarDetailActivity extends BaseActivity<CarDetailActivityPre> {


    @BindView(R.id.car_detail)
    TextView mCarDetail;
    @BindView(R.id.car_detail_container)
    RecyclerView mCarDetailContainer;
    @BindView(R.id.topBar)
    FNTopBar mTopBar;
    @BindView(R.id.add_container)
    LinearLayout mAddContainer;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.custom_label_container)
    LinearLayout mCustomLabelContainer;
    @BindView(R.id.rv_custom_label)
    RecyclerView mRvCustomLabel;
    @BindView(R.id.current_label_container)
    LinearLayout mCurrentLaLabelContainer;
    @BindView(R.id.rv_current_label)
    RecyclerView mRvCurrentLabel;
    @BindView(R.id.rv_custom_label_delete)
    RecyclerView mRvCustomLabelDelete;
    @BindView(R.id.ll_reason_container)
    LinearLayout mLLReasonContainer;
    @BindView(R.id.tv_reason_title)
    TextView mTvReasonTitle;
    @BindView(R.id.tv_reason_content)
    TextView mTvReasonContent;
    @BindView(R.id.tv_add_label)
    TextView mTvAddLabel;
    /**
     * The preset label list inside the add-label dialog, looked up again each time the dialog is
     * shown.
     */
    private RecyclerView mRvChooseLabel;
    /**
     * Built on the first add and then reused, together with its view.
     */
    CommonCustomDialog dialog;

    /**
     * The three ids stay 0 when the activity starts without extras, and they are passed to the
     * presenter unchanged.
     */
    private int task_id = 0;
    private int car_id = 0;
    private int task_type = 0;
    /**
     * Default title, replaced from the extras in initView.
     */
    private String title = "车辆详情";
    /**
     * Holds the latest detail from an update event and is null until the first one arrives; the
     * label actions read it.
     */
    private CarDetailBean mCarDetailBean;

    private CarDetailAdapter adapter;
    /**
     * Set only by the origin event and passed to each new CarDetailAdapter; if that event has not
     * arrived yet, the adapter gets null.
     */
    private CarDetailBean mOriginData;
    /**
     * Carries the three ids through to the detail adapter.
     */
    private CarDetailToDamage carDetailToDamage;

    @BindView(R.id.tv_edit_label)
    TextView mTvEditLabel;
    @BindView(R.id.tv_label_complete)
    TextView mTvLabelComplete;
    private boolean isEditing; // 是否处于编辑状态下
    private List<String> mLabelDatas = new ArrayList<>();

    /**
     * Listener for the delete-mode list (type 3); tapping a label asks for confirmation before it
     * is deleted.
     */
    private LabelDeleteListener labelDeleteListener = new LabelDeleteListener() {
        @Override
        public void onDeleteLabelCallBack(String labelName) {
            showDeleteDialog(labelName, "确定删除标签？");
        }

        @Override
        public void onChooseLabelCallBack(String labelName) {

        }
    };

    private EditText editLabel;
    /**
     * The trimmed input text taken when the add button in the dialog is pressed.
     */
    private String label;
    private CommonCustomDialog mDeleteLabelDialog;

    @OnClick(R.id.tv_add_label)
    void addLabel(View view) {
        showAddLabelDialog();
    }

    @OnClick(R.id.tv_label_complete)
    void labelComplete(View view) {
        // Leaves delete mode and rebuilds the read-only list from the current custom labels;
        // mCarDetailBean and its labels must already be set.
        isEditing = false;
        mRvCustomLabelDelete.setVisibility(View.GONE);
        mRvCustomLabel.setVisibility(View.VISIBLE);
        mTvLabelComplete.setVisibility(View.GONE);
        mTvEditLabel.setVisibility(View.VISIBLE);

        initLabel(mRvCustomLabel, 2, mCarDetailBean.getCar_labels().getCustom());
    }

    @OnClick(R.id.tv_edit_label)
    void editLabel(View view) {
        // Enters delete mode; updataView reads this flag, so the reload after a delete stays in
        // this mode.
        isEditing = true;
        mRvCustomLabelDelete.setVisibility(View.VISIBLE);
        mRvCustomLabel.setVisibility(View.GONE);
        mTvLabelComplete.setVisibility(View.VISIBLE);
        mTvEditLabel.setVisibility(View.GONE);

        initLabel(mRvCustomLabelDelete, 3, mCarDetailBean.getCar_labels().getCustom());
    }


    private void showAddLabelDialog() {
        if (dialog == null) {
            dialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.dialog_add_label)
                    .setGravity(Gravity.BOTTOM)
                    .setHeightDp(351)
                    .setMatchWidth(true)
                    .setLightLev(0.6f)
                    .build();
        }
        // The dialog is reused, so these are the same views each time, while the adapter and the
        // add listener below are replaced on every show.
        editLabel = ((EditText) dialog.getView().findViewById(R.id.ed_input_label));
        mRvChooseLabel = ((RecyclerView) dialog.getView().findViewById(R.id.rv_choose_label));
        List<String> labels = ConfigBean.getLabel();

        LabelChooseAdapter labelAdapter = new LabelChooseAdapter(this, labels, new LabelDeleteListener() {
            @Override
            public void onDeleteLabelCallBack(String labelName) {

            }

            @Override
            public void onChooseLabelCallBack(String labelName) {
                // Picking a preset label only fills the input; the user still has to press add to
                // send it.
                editLabel.setText(labelName);
            }
        });

        // Vertical scrolling is turned off, so the chips wrap into rows and the list does not
        // scroll by itself.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRvChooseLabel.setLayoutManager(manager);

        mRvChooseLabel.setAdapter(labelAdapter);

        dialog.getView().findViewById(R.id.tv_add_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is sent only once a car detail has loaded; before that, pressing add
                // does nothing.
                label = editLabel.getText().toString().trim();
                if (mCarDetailBean != null) {
                    showProgressDialog();
                    // op_type 0 adds the label, while the delete path passes 1.
                    addOrDeleteLabel(mCarDetailBean.getCar_id(), label, 0, dialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the change for mCarDetailBean's car id. Inside the callback, car_id means this
     * argument, not the field, and both callers pass the loaded car's id. On success the car is
     * reloaded and the given dialog is closed. On error the server message is shown and the dialog
     * stays open.
     */
    public void addOrDeleteLabel(int car_id, String labelName, int op_type, CommonCustomDialog dialog) {
        TaskRequest.addOrDeleteLabel(mCarDetailBean.getCar_id(), labelName, op_type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object response) {
                hideProgressDialog();
                presenter.sendRequest(task_id, car_id, task_type);
                dialog.dismiss();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                hideProgressDialog();
                MToast.makeText(CarDetailActivity.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    @Override
    public void updataUI(int action, String netMessage, Object result) {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views are bound first and the event bus is registered before sendRequest, so the events
        // carrying the loaded data are received.
        setContentView(R.layout.activity_car_detail);
        ButterKnife.bind(this);
        EventBusTools.register(this);
        presenter = new CarDetailActivityPre(this, ui, this);
        Bundle bundle = getIntent().getExtras();
        // Created even without extras, so the detail adapter always gets a holder, with ids of 0
        // in that case.
        carDetailToDamage = new CarDetailToDamage();
        if (bundle != null) {
            task_id = bundle.getInt("car_detail_task_id", 0);
            car_id = bundle.getInt("car_detail_car_id", 0);
            task_type = bundle.getInt("car_detail_task_type", 0);
            carDetailToDamage.setTask_id(task_id);
            carDetailToDamage.setCar_id(car_id);
            carDetailToDamage.setTask_type(task_type);
            title = bundle.getString("car_detail_title", "车辆详情");
        }
        // The top bar is set up only when the stored user and its nested data exist. Roles 1 and 5
        // get a right button that opens the presenter's more menu anchored on that button.
        if (User.get() != null && User.get().getUserDataBean() != null && User.get().getUserDataBean().getUser() != null) {
            if (User.get().getUserDataBean().getUser().getOperation_role() == 1 || User.get().getUserDataBean().getUser().getOperation_role() == 5) {
                mTopBar.initBarRight(this, title, R.mipmap.back, R.mipmap.more_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CarDetailActivityPre) presenter).initMore(mTopBar.getRightView());
                    }
                });
            } else {
                mTopBar.initBar(this, "车辆详情");
            }
        }
        // This runs in every case, so the title from the extras, or the default, replaces the
        // fixed text set in the else branch.
        mTopBar.setTitle(title);
        presenter.sendRequest(task_id, car_id, task_type);
        // The control list is set up now and filled later through setControlAdapter on each
        // update.
        presenter.initControlList(mRvList);
    }


    /**
     * Type 1 is used for system labels, 2 for custom labels shown read-only, and 3 for custom
     * labels with delete; only type 3 gets the delete listener. Any other type leaves the list
     * with no adapter.
     */
    public void initLabel(RecyclerView recyclerView, int type, List<String> labels) {

        LabelAdapter adapter = null;
        switch (type) {
            case 1:
                adapter = new LabelAdapter(this, labels, 1);
                break;
            case 2:
                adapter = new LabelAdapter(this, labels, 2);
                break;
            case 3:
                adapter = new LabelAdapter(this, labels, 3);
                adapter.setListener(labelDeleteListener);
                break;
        }

        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Tapping a history item asks the presenter to lock the car, sending the item's data as a
     * string along with the current ids.
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object data, int action) {
            ((CarDetailActivityPre) presenter).sendLockCarRequst(task_id, task_type, car_id, data.toString());
        }

        @Override
        public void onItemLongClick(int position, Object data, int action) {

        }
    };

    private void showDeleteDialog(String labelName, String content) {
        mDeleteLabelDialog = DialogHelper.Companion.showCommonDialog(this, "提示", content, "取消", "确认", new BooleanCallback() {
            @Override
            public void onSuccess(boolean b) {
                // b is true when the confirm button is pressed, and op_type 1 then deletes the
                // label.
                if (b) {
                    addOrDeleteLabel(mCarDetailBean.getCar_id(), labelName, 1, mDeleteLabelDialog);
                }
                // The dialog closes right away on either button, and the later dismiss in
                // addOrDeleteLabel acts on this same dialog.
                if (mDeleteLabelDialog.isShowing()) mDeleteLabelDialog.dismiss();
            }
        });
    }

    /**
     * Handles each update on the main thread and ignores a null event. It rebuilds the detail
     * adapter with the current mOriginData, then has the presenter refresh the control list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataView(CarDetailUpdate update) {
        if (update != null) {
            // The plate replaces the title that came from the extras.
            mTopBar.setTitle(update.getCarDetailBean().getCar_plate());
            mCarDetailBean = update.getCarDetailBean();
            List<HistoryBean> mData = update.getmData();
            adapter = new CarDetailAdapter(this, mData, mOriginData, carDetailToDamage, listener);
            mCarDetailContainer.setLayoutManager(new LinearLayoutManager(this));
            mCarDetailContainer.setAdapter(adapter);
            presenter.setControlAdapter();

            // The reason block is shown only when the reason is non-empty, and its heading is
            // chosen from the task type.
            if (TextUtils.isEmpty(mCarDetailBean.getReason())) {
                mLLReasonContainer.setVisibility(View.GONE);
            } else {
                mLLReasonContainer.setVisibility(View.VISIBLE);
                mTvReasonTitle.setText(StringHelper.getReasonType(mCarDetailBean.getTask_type()));
                mTvReasonContent.setText(mCarDetailBean.getReason());
            }
            // For example, empty system labels with custom labels ["a"] hide the current-label
            // block and show "a" in read or delete mode, depending on isEditing.
            if (mCarDetailBean.getCar_labels() != null) {
                List<String> systemList = mCarDetailBean.getCar_labels().getSystem();
                List<String> customList = mCarDetailBean.getCar_labels().getCustom();
                if (systemList != null && systemList.size() > 0) {
                    mCurrentLaLabelContainer.setVisibility(View.VISIBLE);
                    initLabel(mRvCurrentLabel, 1, mCarDetailBean.getCar_labels().getSystem());
                } else {
                    mCurrentLaLabelContainer.setVisibility(View.GONE);
                }
                if (customList != null && customList.size() > 0) {
                    mCustomLabelContainer.setVisibility(View.VISIBLE);

                    if (isEditing) {
                        mRvCustomLabelDelete.setVisibility(View.VISIBLE);
                        mRvCustomLabel.setVisibility(View.GONE);
                        mTvLabelComplete.setVisibility(View.VISIBLE);
                        mTvEditLabel.setVisibility(View.GONE);

                        initLabel(mRvCustomLabelDelete, 3, mCarDetailBean.getCar_labels().getCustom());
                    } else {
                        mRvCustomLabelDelete.setVisibility(View.GONE);
                        mRvCustomLabel.setVisibility(View.VISIBLE);
                        mTvLabelComplete.setVisibility(View.GONE);
                        mTvEditLabel.setVisibility(View.VISIBLE);

                        initLabel(mRvCustomLabel, 2, mCarDetailBean.getCar_labels().getCustom());
                    }
                } else {
                    // With no custom labels, both lists and the edit buttons are hidden, while the
                    // custom container keeps its earlier visibility.
                    mRvCustomLabel.setVisibility(View.GONE);
                    mRvCustomLabelDelete.setVisibility(View.GONE);
                    mTvEditLabel.setVisibility(View.GONE);
                    mTvLabelComplete.setVisibility(View.GONE);
                }
            } else {
                // When there are no labels at all, only the edit buttons are hidden and the lists
                // keep their earlier state.
                mTvEditLabel.setVisibility(View.GONE);
                mTvLabelComplete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stores the bean for the next update; the current adapter is not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOriginData(CarDetailUpdateOrigin updateOrigin) {
        mOriginData = updateOrigin.getBean();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that later events no longer reach this activity.
        EventBusTools.unRegister(this);
    }
}
