/*
 * Shows a car diagram for reporting damage, with one label per car part, and routes taps to
 * InspectCarPre. initView binds views, registers for EventBus and asks the presenter for the
 * damage list using ids from the intent. The presenter answers through updataUI code 1 with a list
 * of reported parts: each gets an overlay image and an orange label. Tapping a part opens its
 * picture screen, with earlier images if it was reported. Tapping complete either continues with
 * the rear task, commits or finishes, depending on canStartTask and hasInspect. EventBus tags 1104
 * and 1106 refetch the list.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.InspectCarPicBean;
import net.sydevia.task.data.enums.CarInspect;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InspectCarActivity extends BaseActivity<InspectCarPre> {

    @BindView(R.id.topBar)
    FNTopBar topBar;
    @BindView(R.id.rl_image_content)
    RelativeLayout rlImageContent;
    @BindView(R.id.iv_car_anchor)
    ImageView ivCarAnchor;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_left_mirror)
    TextView tvLeftMirror;
    @BindView(R.id.tv_front_bumper)
    TextView tvFrontBumper;
    @BindView(R.id.tv_right_mirror)
    TextView tvRightMirror;
    @BindView(R.id.tv_right_front_side)
    TextView tvRightFrontSide;
    @BindView(R.id.tv_right_front_wheel)
    TextView tvRightFrontWheel;
    @BindView(R.id.tv_right_front_door)
    TextView tvRightFrontDoor;
    @BindView(R.id.tv_right_after_door)
    TextView tvRightAfterDoor;
    @BindView(R.id.tv_right_after_wheel)
    TextView tvRightAfterWheel;
    @BindView(R.id.tv_right_after_side)
    TextView tvRightAfterSide;
    @BindView(R.id.tv_after_bumper)
    TextView tvAfterBumper;
    @BindView(R.id.tv_trunk_cap)
    TextView tvTrunkCap;
    @BindView(R.id.tv_left_after_side)
    TextView tvLeftAfterSide;
    @BindView(R.id.tv_left_after_wheel)
    TextView tvLeftAfterWheel;
    @BindView(R.id.tv_left_after_door)
    TextView tvLeftAfterDoor;
    @BindView(R.id.tv_left_front_door)
    TextView tvLeftFrontDoor;
    @BindView(R.id.tv_engine_cap)
    TextView tvEngineCap;
    @BindView(R.id.tv_left_front_wheel)
    TextView tvLeftFrontWheel;
    @BindView(R.id.tv_left_front_side)
    TextView tvLeftFrontSide;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_left_front_lamp)
    TextView tvLeftFrontLamp;
    @BindView(R.id.tv_right_front_lamp)
    TextView tvRightFrontLamp;
    @BindView(R.id.tv_left_after_lamp)
    TextView tvLeftAfterLamp;
    @BindView(R.id.tv_right_after_lamp)
    TextView tvRightAfterLamp;
    @BindView(R.id.tv_left_bridge)
    TextView tvLeftBridge;
    @BindView(R.id.tv_right_bridge)
    TextView tvRightBridge;
    @BindView(R.id.tv_front_glass)
    TextView tvFrontGlass;
    @BindView(R.id.tv_after_glass)
    TextView tvAfterGlass;

    /**
     * Holds the 26 part labels so initTextView can reset them all. tv1 and tvComplete are not in
     * it.
     */
    private TextView[] textViewArry;
    /**
     * Each is -1 when its intent extra is missing. They are passed unchanged to getCarDamage and
     * startRearTask.
     */
    private int taskID, taskType, carID;
    /**
     * Taken from the "data" extra and handed to commit and startRearTask.
     */
    private String mac;
    private String carAddress;
    /**
     * False until a 1104 message arrives. It then makes the complete button start the rear task
     * instead of committing.
     */
    private boolean hasInspect;
    /**
     * Defaults to true, also when the extra is absent. When false, the complete button only
     * finishes the screen.
     */
    public boolean canStartTask=true;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or there are no views to bind.
        setContentView(R.layout.activity_inspect_car);
        ButterKnife.bind(this);
        EventBusTools.register(this);
        presenter = new InspectCarPre(this, ui, this);
        topBar.initBar(this, "车损上报");
        // The order here does not follow the pid order used by getInspectTextView. The array is
        // only walked to reset colors.
        textViewArry = new TextView[]{tvFrontBumper, tvLeftMirror, tvRightMirror, tvRightFrontSide, tvLeftFrontSide, tvLeftFrontWheel,
                tvRightFrontWheel, tvRightFrontDoor, tvLeftFrontDoor, tvLeftAfterDoor, tvRightAfterDoor, tvRightAfterWheel,
                tvLeftAfterWheel, tvLeftAfterSide, tvRightAfterSide, tvTrunkCap, tvAfterBumper, tvEngineCap, tvLeftFrontLamp,
                tvRightFrontLamp, tvLeftAfterLamp, tvRightAfterLamp, tvLeftBridge, tvRightBridge, tvFrontGlass, tvAfterGlass};

        if (getIntent() != null) {
            carAddress = getIntent().getStringExtra("car_address");
            taskID = getIntent().getIntExtra("id", -1);
            taskType = getIntent().getIntExtra("type", -1);
            carID = getIntent().getIntExtra("car_id", -1);
            mac = getIntent().getStringExtra("data");
            canStartTask=getIntent().getBooleanExtra("canStartTask",true);
            // The reply comes back through updataUI with code 1; nothing is requested when there
            // is no intent.
            presenter.getCarDamage(taskID, taskType, carID);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Last list received from the presenter, and null until the first reply. clickView searches it
     * by pid.
     */
    List<InspectCarPicBean> inspectList;

    @Override
    public void updataUI(int code, String msg, Object obj) {
        // Only code 1 is handled; other codes are ignored.
        switch (code) {
            case 1:
                inspectList = (List<InspectCarPicBean>) obj;
                // Clearing the old overlays and label colors first keeps a refetch after 1104 or
                // 1106 from stacking images. It also un-highlights parts that are no longer in the
                // list.
                rlImageContent.removeAllViews();
                initTextView();
                if (inspectList != null && inspectList.size() > 0) {
                    for (int i = 0; i < inspectList.size(); i++) {
                        ImageView imageView=new ImageView(this);
                        // Overlays are stacked in the RelativeLayout, one picture resource per
                        // reported pid, chosen by the presenter.
                        imageView.setImageResource(presenter.getResid(inspectList.get(i).getP_id()));
                        rlImageContent.addView(imageView);

                        TextView tv=getInspectTextView(inspectList.get(i).getP_id());
                        // Pids outside 1 to 26 have no label, so only their overlay is shown.
                        if(tv!=null) {
                            tv.setTextColor(getResources().getColor(R.color.c_ff711b));
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Per the code's own comment, 600 is the result of the prompt asking to turn on Bluetooth.
        if (requestCode == 600) {//打开手机蓝牙权限回调
            if (resultCode == RESULT_OK) {//同意开启蓝牙,连接蓝牙
                // The shared helper is created on demand before connecting, since it may not exist
                // yet.
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(this);
                }
                BluetoothHelper.blueToothInstance.connected();
            } else {//拒绝开启蓝牙权限
                // On refusal, a registered listener is told, so the caller waiting on Bluetooth
                // can go on.
                if (BluetoothHelper.get(this).callBackListener != null) {
                    BluetoothHelper.get(this).callBackListener.callBack();
                }
            }
        }
    }

    @Override
    public void clickView(@NonNull View v) {
        CarInspect carInspect = null;
        // Set only by the complete button, so the part handling below is skipped for it.
        boolean isClickCommitOrGo = false;

        switch (v.getId()) {
            case R.id.tv_complete:
                if(canStartTask){
                    //继续任务
                    if(hasInspect){
                        presenter.startRearTask(taskID, taskType,mac,carAddress);
                    }else {
                        presenter.commit(mac);
                    }

                }else {
                    presenter.finish();
                }
                isClickCommitOrGo = true;
                break;
            case R.id.tv_left_mirror:
                carInspect = CarInspect.LEFT_MIRROR;
                break;
            case R.id.tv_right_mirror:
                carInspect = CarInspect.RIGHT_MIRROR;
                break;
            case R.id.tv_right_front_side:
                carInspect = CarInspect.RIGHT_FRONT_SIDE;
                break;
            case R.id.tv_right_front_wheel:
                carInspect = CarInspect.RIGHT_FRONT_WHEEL;
                break;
            case R.id.tv_right_front_door:
                carInspect = CarInspect.RIGHT_FRONT_DOOR;
                break;
            case R.id.tv_right_after_door:
                carInspect = CarInspect.RIGHT_AFTER_DOOR;
                break;
            case R.id.tv_right_after_wheel:
                carInspect = CarInspect.RIGHT_AFTER_WHEEL;
                break;
            case R.id.tv_right_after_side:
                carInspect = CarInspect.RIGHT_AFTER_SIDE;
                break;
            case R.id.tv_front_bumper:
                carInspect = CarInspect.FRONT_BUMPER;
                break;
            case R.id.tv_after_bumper:
                carInspect = CarInspect.AFTER_BUMPER;
                break;
            case R.id.tv_trunk_cap:
                carInspect = CarInspect.TRUNK_CAP;
                break;
            case R.id.tv_left_after_side:
                carInspect = CarInspect.LEFT_AFTER_SIDE;
                break;
            case R.id.tv_left_after_wheel:
                carInspect = CarInspect.LEFT_AFTER_WHEEL;
                break;
            case R.id.tv_left_after_door:
                carInspect = CarInspect.LEFT_AFTER_DOOR;
                break;
            case R.id.tv_left_front_door:
                carInspect = CarInspect.LEFT_FRONT_DOOR;
                break;
            case R.id.tv_engine_cap:
                carInspect = CarInspect.ENGINE_CAP;
                break;
            case R.id.tv_left_front_wheel:
                carInspect = CarInspect.LEFT_FRONT_WHEEL;
                break;
            case R.id.tv_left_front_side:
                carInspect = CarInspect.LEFT_FRONT_SIDE;
                break;
            case R.id.tv_left_front_lamp:
                carInspect = CarInspect.LEFT_FRONT_LAMP;
                break;
            case R.id.tv_right_front_lamp:
                carInspect = CarInspect.RIGHT_FRONT_LAMP;
                break;
            case R.id.tv_left_after_lamp:
                carInspect = CarInspect.LEFT_AFTER_LAMP;
                break;
            case R.id.tv_right_after_lamp:
                carInspect = CarInspect.RIGHT_AFTER_LAMP;
                break;
            case R.id.tv_left_bridge:
                carInspect = CarInspect.LEFT_BRIDGE;
                break;
            case R.id.tv_right_bridge:
                carInspect = CarInspect.RIGHT_BRIDGE;
                break;
            case R.id.tv_front_glass:
                carInspect = CarInspect.FRONT_GLASS;
                break;
            case R.id.tv_after_glass:
                carInspect = CarInspect.AFTER_GLASS;
                break;
        }
        // Ids with no case, such as tv1, leave carInspect null and the tap does nothing.
        if (!isClickCommitOrGo && carInspect != null) {
            List<String> picList = null;
            // 只有已上报过该部位时才为true
            boolean canGo = false;
            // Matches the tapped part's pid against the list; the first match supplies its images.
            // An unreported part keeps picList null and canGo false.
            if (inspectList != null && inspectList.size() > 0) {
                for (int i = 0; i < inspectList.size(); i++) {
                    if (inspectList.get(i).getP_id() == carInspect.getPid()) {
                        picList = inspectList.get(i).getImgs();
                        canGo = true;
                        break;
                    }
                }
            }
           // The presenter receives the part's name and pid, plus whether and which earlier
           // pictures exist.
           presenter.openPicture(canGo, carInspect.getName(), carInspect.getPid(), picList);
        }

    }

    /**
     * Maps a reported pid to its label, so pid 19 gives tvLeftBridge. Unknown pids return null,
     * which updataUI checks for.
     */
    private TextView getInspectTextView(int pId) {
        TextView carInspect = null;
        switch (pId) {
            case 1:
                carInspect = tvLeftMirror;
                break;
            case 2:
                carInspect = tvFrontBumper;
                break;
            case 3:
                carInspect = tvRightMirror;
                break;
            case 4:
                carInspect = tvRightFrontSide;
                break;
            case 5:
                carInspect = tvRightFrontWheel;
                break;
            case 6:
                carInspect = tvRightFrontDoor;
                break;
            case 7:
                carInspect = tvRightAfterDoor;
                break;
            case 8:
                carInspect = tvRightAfterWheel;
                break;
            case 9:
                carInspect = tvRightAfterSide;
                break;
            case 10:
                carInspect = tvAfterBumper;
                break;
            case 11:
                carInspect = tvTrunkCap;
                break;
            case 12:
                carInspect = tvLeftAfterSide;
                break;
            case 13:
                carInspect = tvLeftAfterWheel;
                break;
            case 14:
                carInspect = tvLeftAfterDoor;
                break;
            case 15:
                carInspect = tvLeftFrontDoor;
                break;
            case 16:
                carInspect = tvLeftFrontWheel;
                break;
            case 17:
                carInspect = tvLeftFrontSide;
                break;
            case 18:
                carInspect = tvEngineCap;
                break;
            case 19:
                carInspect = tvLeftBridge;
                break;
            case 20:
                carInspect = tvRightBridge;
                break;
            case 21:
                carInspect = tvLeftFrontLamp;
                break;
            case 22:
                carInspect = tvRightFrontLamp;
                break;
            case 23:
                carInspect = tvLeftAfterLamp;
                break;
            case 24:
                carInspect = tvRightAfterLamp;
                break;
            case 25:
                carInspect = tvFrontGlass;
                break;
            case 26:
                carInspect = tvAfterGlass;
                break;
        }
        return carInspect;
    }

    /**
     * Resets every part label to the plain color before highlights are reapplied.
     */
    private void initTextView() {
        for (int i = 0; i < textViewArry.length; i++) {
            textViewArry[i].setTextColor(getResources().getColor(R.color.c_6));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed screen.
        EventBusTools.unRegister(this);
        // Drops the listener from the shared Bluetooth helper, so a later refusal no longer calls
        // back into this screen.
        BluetoothHelper.get(this).callBackListener = null;
    }

    /**
     * Delivered on the main thread because the presenter refetch leads to view updates. Priority
     * 100 puts this subscriber ahead of lower-priority subscribers on the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void dealMsg(BaseEventMsg msg) {
        if (msg.getTag1() == 1104) {
            presenter.getCarDamage(taskID, taskType, carID);
            // From now on the complete button takes the startRearTask branch.
            hasInspect=true;
        } else if (msg.getTag1() == 1106) {
            presenter.getCarDamage(taskID, taskType, carID);
        }
    }
}
