/*
 * Shows the saved details of one car-damage quote task in read-only form. initView binds the
 * views, builds the presenter and, when the launching intent carries a TaskBean under "data", asks
 * the presenter to load that task's history detail. The presenter's success callback calls back
 * into updateView, which fills the text fields and hands the image list back to the presenter to
 * build the thumbnail grid. Data therefore goes from activity to presenter to network and back
 * again, and nothing is shown until that round trip ends.
 */
package net.sydevia.task.ui.oil.cardamage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.TimeUtil;

public class CarDamageFeeHistoryActivity extends BaseActivity<CarDamageFeeHistoryActivityPre> {

    @BindView(R.id.car_damage_fee_title)
    FNTopBar mCarDamageFeeTitle;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.input_fee)
    TextView mInputFee;
    @BindView(R.id.input_time)
    TextView mInputTime;
    @BindView(R.id.content_description)
    TextView mContentDescription;
    @BindView(R.id.car_damage_fee_container)
    RecyclerView mDamageFeeContainer;
    @BindView(R.id.history_end_time)
    TextView mHistoryEndTime;
    @BindView(R.id.history_start_time)
    TextView mHistoryStartTime;
    @BindView(R.id.history_order_time)
    TextView mHistoryOrderTime;
    /**
     * Task id and type are copied from the intent's TaskBean and used only for the detail request.
     */
    private int task_id;
    private int task_type;
    private int state;
    private TaskBean taskBean;
    private String car_plate;
    /**
     * Holds the detail last passed to updateView; it stays null until a load succeeds.
     */
    private TaskHistoryDetailBean mHistoryBean;
    @BindView(R.id.tv_task_id)
    TextView mTvTaskId;
    private List<String> picUrls;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_damage_fee_history);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. It also has to come before the title bar is used on the next lines, since every
        // @BindView field is null until this call.
        ButterKnife.bind(this);
        // The activity is passed in both as the context and as the activity; the presenter later
        // casts it back to this class to call updateView.
        presenter = new CarDamageFeeHistoryActivityPre(this, ui, this);
        mCarDamageFeeTitle.initBarRight(this, "车损报价", R.mipmap.back);
        taskBean = (TaskBean) getIntent().getSerializableExtra("data");
        // Without the extra no request is made, so the screen keeps the layout's default texts.
        if (taskBean != null) {
            task_id = taskBean.getTask_id();
            task_type = taskBean.getTask_type();
            presenter.sendRequestDetail(task_type, task_id);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void clickView(@NonNull View v) {
        switch (v.getId()) {
            case R.id.car_damage_fee_title:
                break;
            case R.id.car_number:
                break;
            case R.id.input_fee:
                break;
            case R.id.input_time:
                break;
            case R.id.content_description:
                break;
            case R.id.car_damage_fee_container:
                break;
        }
    }

    @Override
    public void updataUI(int code, String msg, Object data) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Runs from the presenter's success callback. A null detail only shows a short toast and
     * returns, so any values already on screen stay as they were.
     */
    public void updateView(TaskHistoryDetailBean mHistoryBean) {
        if (mHistoryBean == null) {
            MToast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        this.mHistoryBean = mHistoryBean;
        mCarNumber.setText(this.mHistoryBean.getCar_plate());
        // Concatenating with "" turns the value into a String before setText. If the getter
        // returns an int, setText(int) would treat it as a string resource id instead of text to
        // show.
        mInputFee.setText(""+this.mHistoryBean.getRepair_amount());
        mInputTime.setText(""+this.mHistoryBean.getRepair_days());
        mContentDescription.setText(this.mHistoryBean.getRepair_content());
        // The start, end and dispatch times all use the same TimeUtil pattern.
        mHistoryStartTime.setText(TimeUtil.timeFormat(this.mHistoryBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
        mHistoryEndTime.setText(TimeUtil.timeFormat(this.mHistoryBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
        mHistoryOrderTime.setText(TimeUtil.timeFormat(this.mHistoryBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
        mTvTaskId.setText(""+this.mHistoryBean.getTask_id());
        // Grid building is left to the presenter: a null or empty list hides the RecyclerView, and
        // otherwise a three-column thumbnail grid is built.
        picUrls = this.mHistoryBean.getTask_img();
        ((CarDamageFeeHistoryActivityPre) presenter).initPics(picUrls, mDamageFeeContainer);
    }

}
