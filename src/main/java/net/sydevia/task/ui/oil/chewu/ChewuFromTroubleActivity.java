/*
 * A screen for creating a vehicle task about a fault. initView inflates the layout, creates the
 * presenter, reads the task details from the launching Intent and fills in the plate and the
 * location hint. It then hands any picture URLs to the presenter for the picture list. Tapping the
 * view with id cancel runs commit, which checks the entered text and passes everything to
 * presenter.createTask.
 */
package net.sydevia.task.ui.oil.chewu;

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
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.widget.FNTopBar;

public class ChewuFromTroubleActivity extends BaseActivity<ChewuFromTroublePre> {


    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.car_location)
    EditText mCarLocation;
    @BindView(R.id.input_task_description)
    EditText mInputTaskDescription;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.select_task_type)
    TextView mSelectTaskType;
    @BindView(R.id.topBar)
    FNTopBar mTopBar;

    private String carPlate;
    private String mac;
    private String carAddress;
    private int taskType;
    private int rear_type;
    public boolean isFromInspect;
    private int fromWhere;

    private int taskID;
    public boolean canGoHome = false;
    private List<String> picurls;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chewu_from_trouble);
        ButterKnife.bind(this);
        // The presenter has to exist before the picture list is set up and before setRear_type and
        // initPics are called below.
        presenter = new ChewuFromTroublePre(this, ui, this);
        presenter.initAddMorePic(mAddMorePicContainer);
        mTopBar.initBarRight(this, "车务任务", R.mipmap.back);
        if (getIntent() != null) {
            mac = getIntent().getStringExtra("mac");
            carPlate = getIntent().getStringExtra("car_plate");
            taskID = getIntent().getIntExtra("task_id", 0);
            taskType = getIntent().getIntExtra("task_type", 0);
            canGoHome = getIntent().getBooleanExtra("canGoHome", false);
            canGoHome = true;
            isFromInspect = getIntent().getBooleanExtra("fromInspect", false);
            carAddress = getIntent().getStringExtra("car_address");
            // If the Intent has no from_where extra, fromWhere defaults to 2; task_id, task_type
            // and rear_type default to 0.
            fromWhere = getIntent().getIntExtra("from_where", 2);
            rear_type = getIntent().getIntExtra("rear_type", 0);
            // The rear type is passed to the presenter before initPics runs at the end of
            // initView.
            presenter.setRear_type(rear_type);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // task_img is read only from the Intent's extras bundle; without one, picurls
                // stays null when it is passed to initPics.
                picurls = bundle.getStringArrayList("task_img");
            }
        }

        // If the Intent has no plate, the plate of the current task held by User is shown, when
        // one exists.
        if (!TextUtils.isEmpty(carPlate)) {
            mCarNumber.setText(carPlate);
        } else {
            if (User.get() != null && User.get().getCurrentDetailTask() != null && !TextUtils.isEmpty(User.get().getCurrentDetailTask().getCar_plate())) {
                mCarNumber.setText(User.get().getCurrentDetailTask().getCar_plate());
            }
        }
        // The address is shown only as a hint, so the field's text stays empty unless the user
        // types; commit relies on this and falls back to carAddress.
        mCarLocation.setHint(carAddress);
        presenter.initPics(picurls, mAddMorePicContainer);
    }

    private void commit(boolean isTimeout) {
        String carNumber = mCarNumber.getText().toString().trim();
        String carLocation = mCarLocation.getText().toString().trim();
        String taskTypeName = mSelectTaskType.getText().toString().trim();
        String taskDescription = mInputTaskDescription.getText().toString().trim();
        // A task description is required; an empty one shows a toast and stops the commit.
        if (TextUtils.isEmpty(taskDescription)) {
            MToast.makeText(this, "请完善任务信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, if the location field is left empty and carAddress holds the address from
        // the Intent, that address is sent. If both are empty, the commit is stopped with the same
        // toast.
        if (TextUtils.isEmpty(carLocation)) {
            if (TextUtils.isEmpty(carAddress)) {
                MToast.makeText(this, "请完善任务信息", Toast.LENGTH_SHORT).show();
                return;
            }
            carLocation = carAddress;
        }
        // The plate is taken from the text view as shown, so it may be the plate from the Intent
        // or the one from User.
        presenter.createTask(taskID, taskType, mac, false, carNumber, carLocation, taskTypeName, taskDescription);
    }


    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updataUI(int action, String message, Object data) {

    }


    @Override
    public void initData() {

    }

    /**
     * This handler is connected through the generated binding's debounced listener on the cancel
     * view, and it submits the task.
     */
    @OnClick(R.id.cancel)
    void onUserHelpYourself(View view) {
        commit(false);
    }

}
