/*
 * Collects one maintenance record for a task and sends it through MaintenanceRecordPre. Setup
 * reads the task id, task type and plate from the intent extras, shows the plate, and puts today's
 * date in the time label. Tapping the label opens a date picker that overwrites the label. Confirm
 * requires all five inputs to be non-empty before it calls the presenter, and initView must run
 * first, since it binds the views and creates the presenter.
 */
package net.sydevia.task.ui.oil.maintenance;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.TimeUtil;

public class MaintenanceRecordActivity extends BaseActivity<MaintenanceRecordPre> {

    private int task_id;
    private int task_type;
    private String car_plate;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.et_time)
    EditText mEtTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.et_licheng)
    EditText mEtLiCheng;
    @BindView(R.id.et_location)
    EditText mEtLocation;
    @BindView(R.id.et_project)
    EditText mEtProject;
    @BindView(R.id.et_fee)
    EditText mEtFee;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.topBar)
    FNTopBar mTopBar;
    private String date;
    private String currentTime;

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maintenance);
        // Binding must follow setContentView, because the binding looks up views from the window's
        // decor view.
        ButterKnife.bind(this);
        presenter = new MaintenanceRecordPre(this, ui, this);
        mTopBar.initBarRight(this, "保养记录", R.mipmap.back);
        // Without extras, task_id and task_type stay 0 and car_plate stays null, so the plate
        // field shows empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            task_id = bundle.getInt("task_id");
            task_type = bundle.getInt("task_type");
            car_plate = bundle.getString("car_plate");
        }

        mCarNumber.setText(car_plate);
        // Milliseconds are divided by 1000 to give TimeUtil seconds, and the result is the default
        // date until the user picks one.
        currentTime = TimeUtil.timeFormat(System.currentTimeMillis() / 1000, TimeUtil.yyyy_MM_dd);

        mTvTime.setText(currentTime);

    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int state, String type, Object obj) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @OnClick(R.id.confirm)
    void confirm(View confirm) {
        // The date comes from the mTvTime label, not from mEtTime, so it holds either the startup
        // date or the picked one.
        String time = mTvTime.getText().toString().trim();
        String mileage = mEtLiCheng.getText().toString().trim();
        String location = mEtLocation.getText().toString().trim();
        String project = mEtProject.getText().toString().trim();
        String fee = mEtFee.getText().toString().trim();

        // Each value is trimmed first, so whitespace-only input counts as empty, and mileage and
        // fee go on as raw strings with no numeric check.
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(mileage)
                && !TextUtils.isEmpty(location) && !TextUtils.isEmpty(project)
                && !TextUtils.isEmpty(fee)) {

            // Project comes before location here, which matches the presenter's parameter order,
            // not the order in which the fields were read.
            presenter.sendRequest(task_id, task_type, time, mileage, project, location, fee);
        } else
            MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.tv_time)
    void selectTime(View tv_time) {
        showDateDialog();
    }

    public void showDateDialog() {
        // The calendar starts at the current moment so the picker opens on today.
        Calendar cal = Calendar.getInstance(Locale.CHINA);

        Date date0 = new Date();
        cal.setTime(date0);

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and it is passed unchanged because DatePickerDialog also
        // takes zero-based months.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adding 1 restores the calendar month, and parts are not zero-padded, so month
                // index 2 and day 5 end in "-3-5".
                date = year + "-" + (month + 1) + "-" + dayOfMonth;
                mTvTime.setText(date);
            }
        }, year, month, day);
        dialog.setMessage("请选择日期");
        dialog.show();
    }
}
