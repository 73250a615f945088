/*
 * Shows one task's car-damage details and collects a fee, a time and a description to submit for
 * it. initView reads the TaskBean from the data extra and asks the presenter for the task detail.
 * The presenter's callback passes the result to updateView, which fills the labels, the picture
 * grid and the contact row, and sends the chewu-begin request when rear_status is 1. clickView
 * submits the form through the presenter once all three inputs are non-blank, and offers a call
 * dialog for the contact phone; tapping the car number opens the car detail screen. taskDetailBean
 * stays null until the detail arrives, and the tap handlers check for that.
 */
package net.sydevia.task.ui.oil.cardamage;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CommonUtils;

/**
 * 车损报价
 */

public class CarDamageFeeActivity extends BaseActivity<CarDamageFeeActivityPre> {
    @BindView(R.id.car_damage_fee_title)
    FNTopBar mCarDamageFeeTitle;
    @BindView(R.id.kefuzhuize)
    TextView mKefuzhuize;
    @BindView(R.id.content_new)
    TextView mContentNew;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.input_fee)
    EditText mInputFee;
    @BindView(R.id.input_time)
    EditText mInputTime;
    @BindView(R.id.content_description)
    EditText mContentDescription;
    @BindView(R.id.car_damage_fee_container)
    RecyclerView mDamageFeeContainer;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_phone)
    TextView mUserPhone;
    @BindView(R.id.tv_task_id)
    TextView mTvTaskId;
    /**
     * task_id and task_type stay 0 when there is no data extra, and in that case no detail request
     * is sent.
     */
    private int task_id;
    private int task_type;
    private TaskDetailBean taskDetailBean;
    private TaskBean taskBean;
    private String car_plate;
    private List<String> picUrls;
    /**
     * Copied from rear_status; only the value 1 triggers the begin request.
     */
    private int state;

    @Override
    public void updataUI(int ui_type, String msg, Object obj) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_damage_fee);
        ButterKnife.bind(this);
        presenter = new CarDamageFeeActivityPre(this, ui, this);
        mCarDamageFeeTitle.initBarRight(this, "车损报价", R.mipmap.back);
        // Null when the extra is absent, which leaves the screen unfilled because no detail is
        // requested.
        taskBean = (TaskBean) getIntent().getSerializableExtra("data");
        if (taskBean != null) {
            task_id = taskBean.getTask_id();
            task_type = taskBean.getTask_type();
            presenter.sendRequestDetail(task_id, task_type);
            mCarNumber.setText(car_plate);
        }
    }

    /**
     * Called from the presenter's detail callback. A null bean only shows a toast and leaves every
     * label and field unchanged.
     */
    public void updateView(TaskDetailBean bean) {
        if (bean == null) {
            MToast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        this.taskDetailBean = bean;
        if (taskDetailBean != null) {
            car_plate = taskDetailBean.getCar_plate();
            picUrls = taskDetailBean.getTask_img();
            presenter.initPics(picUrls, mDamageFeeContainer);
            state = taskDetailBean.getRear_status();
            mContentNew.setText(taskDetailBean.getDispatch_reson());
            // For example, plate AB123 with brand X is shown as AB123(X).
            mCarNumber.setText(taskDetailBean.getCar_plate() + "(" + taskDetailBean.getCar_brand() + ")");
            // The underline flag is added to the paint's existing flags, which are kept.
            mCarNumber.getPaint().setFlags(mCarNumber.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if (taskDetailBean.getOp_info() != null) {
                mUserName.setText(taskDetailBean.getOp_info().getUsername());
                mUserPhone.setText(taskDetailBean.getOp_info().getPhone());
                mUserPhone.getPaint().setFlags(mUserPhone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            // Appending an empty string turns the int id into text; passing the int alone would be
            // read as a string resource id.
            mTvTaskId.setText(taskDetailBean.getTask_id() + "");
        }

        // Checked after the fields are filled, so the begin request goes out once for each loaded
        // detail whose rear_status is 1.
        if (state == 1) {
            presenter.sendChewuBeginRequest(task_id, task_type);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void clickView(@NonNull View v) {
        switch (v.getId()) {
            case R.id.kefuzhuize:
                // trim() makes input of only spaces count as empty, so it is rejected below.
                String fee = mInputFee.getText().toString().trim();
                String time = mInputTime.getText().toString().trim();
                String desc = mContentDescription.getText().toString().trim();
                if (TextUtils.isEmpty(fee) || TextUtils.isEmpty(time) || TextUtils.isEmpty(desc)) {
                    MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The trimmed strings are sent without numeric parsing; the presenter finishes
                    // the screen when the request succeeds.
                    presenter.sendRequest(task_id, task_type, desc, fee, time);
                }
                break;
            case R.id.user_phone:
                if (taskDetailBean != null && taskDetailBean.getOp_info() != null) {
                    // The dialog is kept in mDialog so its callback can dismiss it. It closes on
                    // either button, and only the ok result places the call.
                    mDialog = DialogHelper.Companion.showCommonDialog(CarDamageFeeActivity.this,
                            taskDetailBean.getOp_info().getPhone(), "", "取消", "呼叫", new BooleanCallback() {
                                @Override
                                public void onSuccess(boolean ok) {
                                    if (ok) {
                                        CommonUtils.callPhone(taskDetailBean.getOp_info().getPhone());
                                    }
                                    mDialog.dismiss();
                                }
                            });
                }
                break;
        }
    }

    CommonCustomDialog mDialog;

    @Override
    public void initData() {

    }

    @OnClick(R.id.car_number)
    void carNumber(View view) {
        // Ignored until the detail has loaded.
        if (taskDetailBean != null) {
            SwitchHelper.openCarDetail(this, taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), taskDetailBean.getCar_plate());
        }

    }
}
