/*
 * Shows one vehicle accident task, either as a live task or as a past record, chosen by the
 * intent's "is_from_history" flag. initView reads the TaskBean from the intent and sets which of
 * three views are visible: the call button, the history panel and the bottom action bar. It then
 * asks TroubleActivityPre for the live detail or the history detail. The presenter calls back into
 * updateView or updateViewHistory to fill the fields. In live mode, a rear status of 1 also sends
 * a begin request, and the bottom buttons either create an insurance task after confirmation or
 * open another screen with the loaded car data.
 */
package net.sydevia.task.ui.oil.trouble;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.oil.cardetail.LabelAdapter;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.TimeUtil;

/**
 * 车辆事故
 */

public class TroubleActivity extends BaseActivity<TroubleActivityPre> {
    @BindView(R.id.trouble_title)
    FNTopBar mTroubleTitle;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.call)
    ImageView mCall;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.xuhang)
    TextView mXuhang;
    @BindView(R.id.rv_label_system)
    RecyclerView mRvLabelSystem;
    @BindView(R.id.rv_label_custom)
    RecyclerView mRvLabelCustom;
    @BindView(R.id.order_number)
    TextView mOrderNumber;
    @BindView(R.id.order_time)
    TextView mOrderTime;
    @BindView(R.id.order_place)
    TextView mOrderPlace;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.insurance)
    TextView mInsurance;
    @BindView(R.id.no_insurance)
    TextView mNoInsurance;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.history_handle_type)
    TextView mHistoryHandleType;
    @BindView(R.id.history_end_time)
    TextView mHistoryEndTime;
    @BindView(R.id.history_start_time)
    TextView mHistoryStartTime;
    @BindView(R.id.history_trouble_container)
    LinearLayout mHistoryTroubleContainer;
    /**
     * Identifies the task in every presenter request; it is read from the intent bean and reused
     * by the insurance and non-insurance buttons.
     */
    private int task_id;
    /**
     * Becomes true the first time the confirmation dialog is shown; hidePayType only dismisses
     * when it is set.
     */
    private boolean mIsPayTypeDialogShow = false;
    private CommonCustomDialog showPayTypeDialog;
    private int task_type;
    private TaskBean taskBean;
    /**
     * Rear status last seen; updateView compares it with the fetched value so the begin request is
     * not sent twice for a status of 1.
     */
    private int state;
    /**
     * Null until the live detail has loaded; noInsurance and showCall both check it before use.
     */
    private TaskDetailBean taskDetailBean;
    private boolean mIsFromHistory = true;
    private TaskHistoryDetailBean mHistoryBean;
    private CommonCustomDialog mDialog;
    private List<String> picUrls;

    // 理赔
    @OnClick(R.id.insurance)
    void insurance(View v) {
        // Only opens the confirmation dialog; the insurance request itself is sent from that
        // dialog's confirm button.
        showPayType();
    }

    // 非保险理赔
    @OnClick(R.id.no_insurance)
    void noInsurance(View v) {
        // Does nothing until the detail with car info has loaded. It passes the car's Bluetooth MAC, plate,
        // address and task images; the cast requires getTask_img() to return an ArrayList.
        if (taskDetailBean != null && taskDetailBean.getCar_info() != null)
            SwitchHelper.startCheWuAct(this, task_id, task_type,
                    taskDetailBean.getCar_info().blueAvilableMac(), taskDetailBean.getCar_info().getCar_plate(),
                    false, true, taskDetailBean.getCar_info().getAddress(), (ArrayList) taskDetailBean.getTask_img());
    }

    /**
     * The dialog is built on first use and reused afterwards, so the title and subtitle are looked
     * up in its view and set again on each show.
     */
    private void showPayType() {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.confirm_dialog)
                    .setHeightDp(149)//对话框的高
                    .setWidthDp(288)//对话框的宽
                    .setGravity(Gravity.CENTER)//布局位置
                    .setLightLev(0.6f)//设置屏幕灰暗程度
                    .addViewClickListener(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hidePayType();
                        }
                    })
                    .addViewClickListener(R.id.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hidePayType();
                            // The dialog is dismissed before the request; on success the presenter
                            // finishes this activity.
                            presenter.sendInsuranceRequest(task_id, task_type);
                        }
                    })
                    .build();
        }
        TextView title = (TextView) showPayTypeDialog.getView().findViewById(R.id.title);
        TextView sub = (TextView) showPayTypeDialog.getView().findViewById(R.id.sub_title);
        title.setText("提示");
        sub.setText("确认生成保险任务");
        showPayTypeDialog.show();
        mIsPayTypeDialogShow = true;
    }

    private void hidePayType() {
        if (showPayTypeDialog != null && mIsPayTypeDialogShow) {
            showPayTypeDialog.dismiss();
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the @BindView fields resolve, and
        // binding must happen before any field is touched below.
        setContentView(R.layout.activity_trouble);
        ButterKnife.bind(this);
        presenter = new TroubleActivityPre(this, ui, this);
        Intent intent = getIntent();
        // With no intent or no extras, only a toast is shown: no request is sent and every field
        // stays at its default.
        if (intent == null) {
            MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle mBundle = intent.getExtras();
        if (mBundle == null) {
            MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        mIsFromHistory = mBundle.getBoolean("is_from_history", false);
        taskBean = (TaskBean) intent.getSerializableExtra("data");
        // The history branch takes the ids straight from the intent bean; the live branch leaves
        // that to initByData.
        if (mIsFromHistory) {
            task_type = taskBean.getTask_type();
            task_id = taskBean.getTask_id();
            mTroubleTitle.initBarRight(this, "车辆事故订单详情", R.mipmap.back);
            // 隐藏部分View
            if (views.size() > 0) {
                views.clear();
            }
            addView(views);
            // History mode hides the call button, shows the history panel and hides the bottom
            // insurance actions.
            setVisible(views, new int[]{View.GONE, View.VISIBLE, View.GONE});
            // This request takes the type first and then the id, the opposite order to
            // sendRequest.
            presenter.sendRequestHistory(task_type, task_id);
        } else {
            mTroubleTitle.initBarRight(this, "车辆事故订单详情", R.mipmap.back, "规则", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (views.size() > 0) {
                views.clear();
            }
            addView(views);
            // Live mode shows the call button, hides the history panel and shows the bottom
            // actions.
            setVisible(views, new int[]{View.VISIBLE, View.GONE, View.VISIBLE});
            initByData(taskBean);
            mCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCall();
                }
            });
        }
    }

    /**
     * Initialised when the activity is constructed, so it already exists when initView runs even
     * though it is declared below it.
     */
    private List<View> views = new ArrayList<>();

    /**
     * A null bean sends no request, so the screen keeps its empty layout. When the rear status is
     * 1, the begin request goes out before the detail request.
     */
    private void initByData(TaskBean taskBean) {
        if (taskBean != null) {
            task_id = taskBean.getTask_id();
            task_type = taskBean.getTask_type();
            state = taskBean.getRear_status();
            if (state == 1) {
                presenter.sendChewuBeginRequest(task_id, task_type);
            }
            presenter.sendRequest(task_id, task_type);
        }
    }

    /**
     * Called by the presenter when the live detail request succeeds; a null result only shows a
     * toast and keeps the earlier data.
     */
    public void updateView(TaskDetailBean bean) {
        if (bean == null) {
            MToast.makeText(this, "数据获取错误", Toast.LENGTH_SHORT).show();
            return;
        }
        this.taskDetailBean = bean;
        // Example: intent status 1 means initByData already sent the begin request, so a fetched
        // status of 1 sends nothing more. With intent status 0 and fetched status 1, it is sent
        // here.
        int previousState = state;
        state = bean.getRear_status();
        // The status from the fetched detail replaces the one from the intent; a value of 1 sends
        // the begin request from here unless it was already sent for a status of 1.
        if (state == 1 && previousState != 1) {
            presenter.sendChewuBeginRequest(task_id, task_type);
        }
        // 电话
        if (bean != null && bean.getUser_info() != null) {
            mUserName.setText(bean.getUser_info().getUser_realname());
            mPhoneNumber.setText(bean.getUser_info().getUser_phone_number());
        }
        // 车牌
        mCarNumber.setText(bean.getCar_plate());
        if (bean.getCar_info() != null) {
            mState.setText(StringHelper.getCarStatus(bean.getCar_info().getStatus()));
            mLocation.setText(bean.getCar_info().getAddress());
            // The remaining range is cast to int, which drops the fraction: 123.7 is shown as
            // "123公里".
            mXuhang.setText((int) bean.getCar_info().getRemile() + "公里");
            // Each label row is shown only when its list is non-empty. When the car has no labels
            // object, both rows keep the visibility set in the layout.
            if (taskDetailBean.getCar_info().getCar_labels() != null) {
                if (bean.getCar_info().getCar_labels().getSystem() != null && bean.getCar_info().getCar_labels().getSystem().size() > 0) {
                    mRvLabelSystem.setVisibility(View.VISIBLE);
                    List<String> systemLabels = bean.getCar_info().getCar_labels().getSystem();
                    initLabel(mRvLabelSystem, 1, systemLabels);
                } else {
                    mRvLabelSystem.setVisibility(View.GONE);
                }
                if (bean.getCar_info().getCar_labels().getCustom() != null && bean.getCar_info().getCar_labels().getCustom().size() > 0) {
                    mRvLabelCustom.setVisibility(View.VISIBLE);
                    List<String> customLabels = bean.getCar_info().getCar_labels().getCustom();
                    initLabel(mRvLabelCustom, 2, customLabels);
                } else {
                    mRvLabelCustom.setVisibility(View.GONE);
                }
            }
        }
        // 订单信息
        if (bean.getOrder_info() != null) {
            // Concatenating with "" turns the order id into text for setText.
            mOrderNumber.setText(bean.getOrder_info().getOrder_id() + "");
            mOrderTime.setText(TimeUtil.timeFormat(bean.getOrder_info().getUse_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mOrderPlace.setText(bean.getOrder_info().getUse_place());
        }
        // 初始化照片recycler
        picUrls = bean.getTask_img();
        // The presenter hides the photo grid when the list is null or empty.
        presenter.initPics(picUrls, mRecycler);
    }

    /**
     * Type 1 is used for system labels and type 2 for custom ones; any other type leaves the
     * adapter null. The Flexbox manager wraps labels onto new rows, and vertical scrolling is
     * turned off so the list does not scroll inside the page.
     */
    public void initLabel(RecyclerView recycler, int type, List<String> labels) {
        LabelAdapter adapter = null;
        switch (type) {
            case 1:
                adapter = new LabelAdapter(this, labels, 1);
                break;
            case 2:
                adapter = new LabelAdapter(this, labels, 2);
                break;
            default:
                break;
        }
        recycler.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Called by the presenter after the history request succeeds; null data leaves every view as
     * it was.
     */
    public void updateViewHistory(TaskHistoryDetailBean data) {
        mHistoryBean = data;
        if (mHistoryBean != null) {
            // 电话
            if (mHistoryBean.getUser_info() != null) {
                mUserName.setText(mHistoryBean.getUser_info().getUser_realname());
                mPhoneNumber.setText(mHistoryBean.getUser_info().getUser_phone_number());
            }
            // 车牌
            // 车辆信息
            if (mHistoryBean.getCar_info() != null) {
                mCarNumber.setText(mHistoryBean.getCar_info().getCar_plate());
                mState.setText(StringHelper.getCarStatus(mHistoryBean.getCar_info().getStatus()));
                mLocation.setText(mHistoryBean.getCar_info().getAddress());
                // Here the range is shown as the raw number with no unit, unlike the truncated
                // "公里" text in live mode.
                mXuhang.setText(mHistoryBean.getCar_info().getRemile() + "");
            }
            // 订单信息
            if (mHistoryBean.getOrder_info() != null) {
                // The history record shows order_no, while the live detail shows order_id.
                mOrderNumber.setText(mHistoryBean.getOrder_info().getOrder_no() + "");
                mOrderTime.setText(TimeUtil.timeFormat(mHistoryBean.getOrder_info().getUse_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                mOrderPlace.setText(mHistoryBean.getOrder_info().getUse_place());
            }
            // 处理历史记录
            mHistoryHandleType.setText(mHistoryBean.getSafe_id() == 0 ? "非保险处理" : "保险处理");
            mHistoryEndTime.setText(TimeUtil.timeFormat(mHistoryBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mHistoryStartTime.setText(TimeUtil.timeFormat(mHistoryBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            // 初始化图片recycler
            presenter.initAddMoreHistory(mRecycler, mHistoryBean.getTask_img());
        }

    }

    /**
     * The order here fixes the meaning of each slot in the arrays passed to setVisible: call
     * button, history panel, bottom bar.
     */
    private void addView(List<View> views) {
        views.add(mCall);
        views.add(mHistoryTroubleContainer);
        views.add(mBottomContainer);
    }

    /**
     * The array must have at least as many entries as the list. Null entries, meaning views that
     * were not bound, are skipped, and setVisibility is called only when the value actually
     * changes.
     */
    private void setVisible(List<View> views, int[] visible) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) == null) continue;
            if (views.get(i).getVisibility() != visible[i]) {
                views.get(i).setVisibility(visible[i]);
            }
        }
    }


    /**
     * Only reachable in live mode, where the click listener is attached. It needs the detail and
     * its user info to have loaded.
     */
    private void showCall() {
        if (taskDetailBean == null || taskDetailBean.getUser_info() == null) {
            MToast.makeText(this, "没有用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (taskDetailBean != null && taskDetailBean.getUser_info() != null) {
            // The dialog shows the phone number. Confirm places the call and cancel does not, but
            // both dismiss through mDialog, which holds the dialog this helper returns.
            mDialog = DialogHelper.Companion.showCommonDialog(this, taskDetailBean.getUser_info().getUser_phone_number(), "", "取消", "呼叫", new BooleanCallback() {
                @Override
                public void onSuccess(boolean result) {
                    if (result) {
                        if (taskDetailBean != null && taskDetailBean.getUser_info() != null)
                            CommonUtils.callPhone(taskDetailBean.getUser_info().getUser_phone_number());
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void updataUI(int stateType, String msg, Object obj) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {

    }


}
