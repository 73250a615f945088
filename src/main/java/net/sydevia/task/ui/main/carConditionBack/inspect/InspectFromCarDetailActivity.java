/*
 * Shows a car diagram whose part labels mark the parts with recorded damage, and opens the photos
 * of a part when its label is tapped. initView reads the task id, task type and car id from the
 * launching intent and asks the presenter for the damage list. The presenter answers through
 * updataUI with dataType 1, which stores the list, draws one overlay image per damaged part and
 * recolours that part's label. clickView maps the tapped label to a CarInspect part and hands that
 * part's photos from the stored list to presenter.openPicture.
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
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InspectFromCarDetailActivity extends BaseActivity<InspectFromCarDetailPre> {
    @BindView(R.id.topBar)
    FNTopBar topBar;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_car_anchor)
    ImageView ivCarAnchor;
    @BindView(R.id.rl_image_content)
    RelativeLayout rlImageContent;
    @BindView(R.id.tv_front_bumper)
    TextView tvFrontBumper;
    @BindView(R.id.tv_left_mirror)
    TextView tvLeftMirror;
    @BindView(R.id.tv_right_mirror)
    TextView tvRightMirror;
    @BindView(R.id.tv_right_front_side)
    TextView tvRightFrontSide;
    @BindView(R.id.tv_left_front_side)
    TextView tvLeftFrontSide;
    @BindView(R.id.tv_left_front_wheel)
    TextView tvLeftFrontWheel;
    @BindView(R.id.tv_right_front_wheel)
    TextView tvRightFrontWheel;
    @BindView(R.id.tv_right_front_door)
    TextView tvRightFrontDoor;
    @BindView(R.id.tv_left_front_door)
    TextView tvLeftFrontDoor;
    @BindView(R.id.tv_left_after_door)
    TextView tvLeftAfterDoor;
    @BindView(R.id.tv_right_after_door)
    TextView tvRightAfterDoor;
    @BindView(R.id.tv_right_after_wheel)
    TextView tvRightAfterWheel;
    @BindView(R.id.tv_left_after_wheel)
    TextView tvLeftAfterWheel;
    @BindView(R.id.tv_left_after_side)
    TextView tvLeftAfterSide;
    @BindView(R.id.tv_right_after_side)
    TextView tvRightAfterSide;
    @BindView(R.id.tv_trunk_cap)
    TextView tvTrunkCap;
    @BindView(R.id.tv_after_bumper)
    TextView tvAfterBumper;
    @BindView(R.id.tv_engine_cap)
    TextView tvEngineCap;
    public boolean canStartTask = true;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    private int taskID;
    private int taskType;
    private String mac;
    private String carAddress;
    private boolean hasInspect;
    /**
     * All 18 part labels, so initTextView can reset every label's colour in one loop; it is filled
     * only after ButterKnife.bind, since the fields are null before that.
     */
    private TextView[] textViewArry;
    private int carID;
    /**
     * Latest damage list from the presenter; it is written by updataUI and read by clickView, and
     * it stays null until the first result arrives.
     */
    List<InspectCarPicBean> inspectList;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in the
        // current content view; the presenter is created after binding.
        setContentView(R.layout.activity_inspect_car);
        ButterKnife.bind(this);
        EventBusTools.register(this);
        presenter = new InspectFromCarDetailPre(this, ui, this);
        topBar.initBar(this, "未处理伤痕");
        tv1.setVisibility(View.INVISIBLE);
        tv2.setText("请点选伤痕部位查看照片");
        textViewArry = new TextView[]{tvFrontBumper, tvLeftMirror, tvRightMirror, tvRightFrontSide, tvLeftFrontSide,
                tvLeftFrontWheel, tvRightFrontWheel, tvRightFrontDoor, tvLeftFrontDoor,
                tvLeftAfterDoor, tvRightAfterDoor, tvRightAfterWheel, tvLeftAfterWheel,
                tvLeftAfterSide, tvRightAfterSide, tvTrunkCap, tvAfterBumper, tvEngineCap};
        // Missing extras fall back to -1, and those values are still passed to the presenter
        // unchanged.
        if (getIntent() != null) {

            taskID = getIntent().getIntExtra("id", -1);
            taskType = getIntent().getIntExtra("type", -1);
            carID = getIntent().getIntExtra("car_id", -1);
            presenter.getCarDamage(taskID, taskType, carID);
        }
        // The complete button from the shared layout is hidden on this screen.
        tvComplete.setVisibility(View.GONE);
    }


    @Override
    public void initData() {

    }


    @Override
    public void updataUI(int dataType, String msg, Object data) {
        // Only dataType 1 carries the damage list; any other update is ignored.
        if (dataType == 1) {
            inspectList = (List<InspectCarPicBean>) data;
            // Old overlays are removed and all labels reset before redrawing, so a repeated update
            // replaces the previous marks instead of stacking on them.
            rlImageContent.removeAllViews();
            initTextView();
            if (inspectList != null && inspectList.size() > 0) {
                for (int i = 0; i < inspectList.size(); i++) {
                    // Each damaged part gets its own overlay image, added with default layout
                    // params over the diagram container.
                    ImageView iv = new ImageView(this);
                    iv.setImageResource(presenter.getResid(inspectList.get(i).getP_id()));
                    rlImageContent.addView(iv);
                    // Parts whose id has no label get an overlay but no recoloured label, because
                    // getInspectTextView returns null for them.
                    TextView tv = getInspectTextView(inspectList.get(i).getP_id());
                    if (tv != null) {
                        tv.setTextColor(getResources().getColor(R.color.c_ff711b));
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clickView(@NonNull View view) {
        // Both stay null for a view outside the switch, and the null part then skips the rest of
        // the method.
        CarInspect carInspect = null;
        List<String> pic = null;
        switch (view.getId()) {
            case R.id.tv_left_mirror:
                carInspect = CarInspect.LEFT_MIRROR;
                break;
            case R.id.tv_front_bumper:
                carInspect = CarInspect.FRONT_BUMPER;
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
            case R.id.tv_left_front_wheel:
                carInspect = CarInspect.LEFT_FRONT_WHEEL;
                break;
            case R.id.tv_left_front_side:
                carInspect = CarInspect.LEFT_FRONT_SIDE;
                break;
            case R.id.tv_engine_cap:
                carInspect = CarInspect.ENGINE_CAP;
                break;
        }

        if (carInspect != null) {
            boolean hasPart = false;
            // Only the first entry whose p_id matches the tapped part is used; for example, with
            // two entries for pid 3 only the photos of the earlier one are passed on.
            if (inspectList != null && inspectList.size() > 0) {
                for (int i = 0; i < inspectList.size(); i++) {
                    if (inspectList.get(i).getP_id() == carInspect.getPid()) {
                        pic = inspectList.get(i).getImgs();
                        hasPart = true;
                        break;
                    }
                }
            }
            // When no entry matches, hasPart is false and pic is null, and the presenter still
            // receives the part's name and pid.
            presenter.openPicture(hasPart, carInspect.getName(), carInspect.getPid(), pic);
        }
    }

    /**
     * Maps a part id from the damage list to its label, using ids 1 to 18, each for a different
     * label; any other id returns null. Label colouring goes through these fixed numbers, while
     * clickView matches by CarInspect.getPid(), so the two lookups agree only if these numbers
     * match the enum's pids.
     */
    private TextView getInspectTextView(int pid) {
        TextView tv = null;
        switch (pid) {
            case 1:
                tv = tvLeftMirror;
                break;
            case 2:
                tv = tvFrontBumper;
                break;
            case 3:
                tv = tvRightMirror;
                break;
            case 4:
                tv = tvRightFrontSide;
                break;
            case 5:
                tv = tvRightFrontWheel;
                break;
            case 6:
                tv = tvRightFrontDoor;
                break;
            case 7:
                tv = tvRightAfterDoor;
                break;
            case 8:
                tv = tvRightAfterWheel;
                break;
            case 9:
                tv = tvRightAfterSide;
                break;
            case 10:
                tv = tvAfterBumper;
                break;
            case 11:
                tv = tvTrunkCap;
                break;
            case 12:
                tv = tvLeftAfterSide;
                break;
            case 13:
                tv = tvLeftAfterWheel;
                break;
            case 14:
                tv = tvLeftAfterDoor;
                break;
            case 15:
                tv = tvLeftFrontDoor;
                break;
            case 16:
                tv = tvLeftFrontWheel;
                break;
            case 17:
                tv = tvLeftFrontSide;
                break;
            case 18:
                tv = tvEngineCap;
                break;
        }
        return tv;
    }

    /**
     * Sets every label back to colour c_6, which clears the damage highlight before new data is
     * applied.
     */
    private void initTextView() {
        for (int i = 0; i < textViewArry.length; i++) {
            textViewArry[i].setTextColor(getResources().getColor(R.color.c_6));
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in initView, so the activity stops
        // receiving bus events once it is destroyed.
        super.onDestroy();
        EventBusTools.unRegister(this);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BaseEventMsg msg) {
    }
}
