/*
 * Shows one car-out-of-factory task as a map screen with a status bar on top and a draggable
 * bottom sheet of car and task details. initTitle creates the presenter and reads the TaskBean
 * from the "data" extra. initExtraFrameLayout then builds both panels and asks the presenter for
 * the task detail, so it depends on initTitle having run first. Presenter results come back
 * through updateView, which stores taskDetailBean and derives isStart, and through
 * carLocationChange, which stores the car position. Every location update redraws the map from
 * that shared state. EventBus messages and view clicks then drive confirmation, condition checks,
 * reloads, navigation and the bluetooth link.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.BlueToothDisconnect;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BaseMapActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.MapHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.MapTopLayout;
import net.sydevia.task.frame.widget.ShrinkLayout;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.cardetail.LabelAdapter;
import net.sydevia.task.ui.oil.webview.LastOrderActivityNew;
import net.sydevia.task.utils.DensityUtil;
import net.sydevia.task.utils.SpannableUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarOutFactoryActivity extends BaseMapActivity<CarOutFactoryPre> implements View.OnClickListener {
    /**
     * Set only in updateView, true when rear_status is 2 or 3. It picks the bottom button text and
     * action, the map drawing branch, the navigation target and the state passed to the more menu.
     */
    public boolean isStart;      //当前任务是否已开始
    public TextView tvTimeTop;
    public TextView mSendTime;
    MapTopLayout viewTop;
    public ImageView mBluetooth;
    private TextView mChangeNetPoint;
    private TextView mchangeNetPoint2;
    private TextView mUpContent1Right;
    private TextView mUpContent2Right;
    private TextView mUpContent2Left;
    private TextView mUpContent1Left;
    private TextView mBottomContent0Left;
    private TextView mBottomContent1Left;
    private TextView mBottomContent2Left;
    private TextView mBottomContent3Left;
    private TextView mBottomContent4Left;
    private TextView mBottomContent5Left;
    private TextView mBottomContent6Left;
    private TextView mBottomContent0Right;
    private TextView mBottomContent1Right;
    private TextView mBottomContent2Right;
    private TextView mBottomContent3Right;
    private TextView mBottomContent4Right;
    private TextView mBottomContent5Right;
    private TextView mBottomContent6Right;
    private TextView mBottomAlone;
    private TextView mBottomTv1;
    private TextView mBottomTv2;
    /**
     * Null until the presenter calls carLocationChange; initMap and navigation read whatever value
     * is current.
     */
    private LatLng mCarLatLng;
    private RecyclerView mRvLabelSystem;
    private RecyclerView mRvLabelCustom;
    private RelativeLayout mBottomContent2;
    private RelativeLayout mUpContent1;
    private RelativeLayout mUpContent2;
    private RelativeLayout mBottomContent5;
    private RelativeLayout mBottomContent6;
    private RelativeLayout mBottomContent3;
    private RelativeLayout mBottomContent4;
    private LinearLayout mBottomContent1;
    private TextView mUpContent3Right;
    private RelativeLayout mUpContent3;
    private LinearLayout mBottomContent0;
    private LinearLayout mBottomContainer;
    private TextView mTvLimit0;
    private TextView mTvLimit1;
    private TextView mTaskIdRight;
    /**
     * Taken from the intent in initTitle; used for the first detail request and as the navigation
     * destination once the task has started.
     */
    private TaskBean taskBean;
    private CommonCustomDialog showPayTypeDialog;
    /**
     * Set when the photo dialog is shown; hidePayType only dismisses while it is true.
     */
    private boolean mIsPayTypeDialogShow = false;
    private int mShrinkLayoutHeight;
    private ShrinkLayout shrinkLayout;
    private FrameLayout mScrollBottomContainer;
    private LinearLayout llShowControl;
    private BottomSheetBehavior bottomSheetBehavior;
    private NestedScrollView mNestedScrollview;
    /**
     * Null until updateView receives data, so most handlers check it before use.
     */
    private TaskDetailBean taskDetailBean;
    private RelativeLayout linearLayout;
    private LinearLayout mScanPhotoContainer;
    private TextView mBottomContentCarTypeLeft;
    /**
     * Marks that the bluetooth icon started a connection request, so the enable-bluetooth result
     * shows the connect dialog once and then clears it.
     */
    private boolean isConnectedBlue = false;
    private LinearLayout llContainer;
    private TextView mBottomContentCarTypeRight;
    private RelativeLayout mBottomContentCarType;
    /**
     * Kept in a field so its own button callback can dismiss it.
     */
    private CommonCustomDialog mOilWashDialog;

    @Override
    public void viewComplete() {
        // The collapsed bottom sheet keeps 142 dp visible, converted to pixels for the device
        // before being applied.
        bottomSheetBehavior.setPeekHeight(DensityUtil.dip2px(this, 142));
        initIconPlace(195);
    }

    @Override
    public void initTitle(FNTopBar topBar) {
        // The presenter must exist before the top bar listeners and initExtraFrameLayout use it.
        // The "data" extra must be present and be a TaskBean, because initExtraFrameLayout
        // dereferences taskBean without a null check.
        mPresenter = new CarOutFactoryPre(this, ui, this);
        taskBean = (TaskBean) getIntent().getSerializableExtra("data");
        topBar.initBarAll("车辆出厂", R.mipmap.back, R.mipmap.more_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always reports RESULT_OK to the caller, whether or not anything changed.
                setResult(RESULT_OK);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStart is read at tap time, so the menu reflects the state from the latest
                // updateView.
                mPresenter.showMore(topBar.getRightView(), isStart);
            }
        });
    }

    @Override
    public void initExtraFrameLayout(FrameLayout top, FrameLayout bottom) {
        viewTop = new MapTopLayout(this);
        top.addView(viewTop); //引入上面的布局
        top.setVisibility(View.VISIBLE);
        tvTimeTop = viewTop.findViewById(R.id.tv_time);
        mSendTime = viewTop.findViewById(R.id.send_time);
        // The send-time view is part of the shared top layout but is not used on this screen.
        mSendTime.setVisibility(View.GONE);
        mBluetooth = viewTop.findViewById(R.id.bluetooth);
        mBluetooth.setOnClickListener(this);
        viewTop.showTimeLayout(true);
        mPresenter.initControlList(viewTop.getRvList(), viewTop.getLlShowControl());
        /**脚布局*/
        linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.map_bottom_scroll, null);
        mScrollBottomContainer = linearLayout.findViewById(R.id.scroll_bottom_container);
        bottom.addView(linearLayout); //引入底部布局

        // Views are bound before the detail request so updateView finds its fields ready when the
        // result arrives.
        initContentView(linearLayout);
        mPresenter.getTaskDetail(taskBean.getTask_id(), taskBean.getTask_type());
        LatLng current = User.get().getCurrentLatLng();
        // The camera only moves if a user position is already known; otherwise it waits for
        // location updates.
        if (current != null)
            mapManager.animateCamera(current);
    }

    /**
     * Redraws all overlays from current state and does nothing until a detail has loaded. netPoint
     * stays null when the detail has no store info and is passed on as null. Before start, the
     * user-to-car leg is the focus. After start, the car-to-store leg is the focus.
     */
    private void initMap() {
        LatLng current = User.get().getCurrentLatLng();        //当前程序的位置点
        if (taskDetailBean != null) {
            LatLng carPoint = mCarLatLng;                               //车辆位置点
            LatLng netPoint = null;                                     //网点位置点
            if (taskDetailBean.getStore_info() != null) {
                netPoint = taskDetailBean.getStore_info().getPointLatLng();
                showPolygon(taskDetailBean.getStore_info().getPolygonLatlng());
            }
            //中间提示
            String desc = StringHelper.getNumberDot(MapHelper.getLineDistance(current, taskDetailBean.getArriveLatLng()) / 1000f, "0.0") + "km";
            // The plate and distance window appears only when the plate is non-empty.
            if (!TextUtils.isEmpty(taskDetailBean.getCar_plate()))
                showWindowInfo(takeMarker, taskDetailBean.getCar_plate() + "  " + desc);
            // Both branches draw the same routes and icons. They swap the boolean flag between the
            // ride and drive routes and fit the view to different point pairs.
            if (!isStart) {
                //绘制网点
                showPointIcon(netPoint, R.mipmap.icon_point);
                //绘制骑行路线
                showRideRoute(current, carPoint, true);
                //显示车辆至网点路线
                showDriverRoute(carPoint, netPoint, false);
                //绘制车辆
                showCarIcon(carPoint, R.mipmap.icon_car_checked_white);

                //适应大小
                fitMapBound(100, 200, current, carPoint);
                //显示距离
                showDisWindowInfo(MapHelper.getLocationMarker(aMap), current, carPoint, taskDetailBean.getCar_plate());

            } else {
                //绘制预估路线
                showRideRoute(current, carPoint, false);
                //绘制车辆至网点路线
                showDriverRoute(carPoint, netPoint, true);
                //绘制车辆
                showCarIcon(carPoint, R.mipmap.icon_car_checked_white);
                //绘制网点
                showPointIcon(netPoint, R.mipmap.icon_point);

                // After start, the view fits the store and the car instead of the user and the
                // car, and the distance window measures car to store.
                fitMapBound(100, 200, netPoint, carPoint);
                showDisWindowInfo(takeMarker, carPoint, netPoint, taskDetailBean.getCar_plate());
            }
        }
    }


    /**
     * 初始化底部内容布局
     */
    private void initContentView(RelativeLayout rootView) {
        //车辆出厂展示的信息
        mUpContent1Left = rootView.findViewById(R.id.up_content_1_left);
        mUpContent1Right = rootView.findViewById(R.id.up_content_1_right);
        mUpContent2Left = rootView.findViewById(R.id.up_content_2_left);
        mUpContent2Right = rootView.findViewById(R.id.up_content_2_right);
        mBottomContent0Left = rootView.findViewById(R.id.bottom_content_0_left);
        mBottomContent0Right = rootView.findViewById(R.id.bottom_content_0_right);
        mBottomContent1Left = rootView.findViewById(R.id.bottom_content_1_left);
        mBottomContent1Right = rootView.findViewById(R.id.bottom_content_1_right);
        mBottomContent2Left = rootView.findViewById(R.id.bottom_content_2_left);
        mBottomContent2Right = rootView.findViewById(R.id.bottom_content_2_right);
        mBottomContent3Left = rootView.findViewById(R.id.bottom_content_3_left);
        mBottomContent3Right = rootView.findViewById(R.id.bottom_content_3_right);
        mBottomContent4Left = rootView.findViewById(R.id.bottom_content_4_left);
        mBottomContent4Right = rootView.findViewById(R.id.bottom_content_4_right);
        mBottomContent5Left = rootView.findViewById(R.id.bottom_content_5_left);
        mBottomContent5Right = rootView.findViewById(R.id.bottom_content_5_right);
        mBottomContent6Left = rootView.findViewById(R.id.bottom_content_6_left);
        mBottomContent6Right = rootView.findViewById(R.id.bottom_content_6_right);
        mUpContent3 = rootView.findViewById(R.id.up_content_3);
        mBottomAlone = rootView.findViewById(R.id.bottom_alone);
        mBottomTv1 = rootView.findViewById(R.id.bottom_tv1);
        mBottomTv2 = rootView.findViewById(R.id.bottom_tv2);
        mBottomContainer = rootView.findViewById(R.id.bottom_container);
        mChangeNetPoint = rootView.findViewById(R.id.change_net_point);
        mUpContent3Right = rootView.findViewById(R.id.up_content_3_right);
        mchangeNetPoint2 = rootView.findViewById(R.id.change_net_point_2);
        mUpContent1 = rootView.findViewById(R.id.up_content_1);
        mUpContent2 = rootView.findViewById(R.id.up_content_2);
        mBottomContent0 = rootView.findViewById(R.id.bottom_content_0);
        mBottomContent1 = rootView.findViewById(R.id.bottom_content_1);
        mBottomContent2 = rootView.findViewById(R.id.bottom_content_2);
        mBottomContent3 = rootView.findViewById(R.id.bottom_content_3);
        mBottomContent4 = rootView.findViewById(R.id.bottom_content_4);
        mBottomContent5 = rootView.findViewById(R.id.bottom_content_5);
        mBottomContent6 = rootView.findViewById(R.id.bottom_content_6);
        mBottomContentCarType = rootView.findViewById(R.id.bottom_content_car_type);
        mBottomContentCarTypeLeft = rootView.findViewById(R.id.bottom_content_car_type_left);
        mBottomContentCarTypeRight = rootView.findViewById(R.id.bottom_content_car_type_right);

        // The car-type row is forced visible with a fixed label, because the shared layout hides
        // it by default.
        mBottomContentCarType.setVisibility(View.VISIBLE);
        mBottomContentCarTypeLeft.setText("车型");
        mScanPhotoContainer = rootView.findViewById(R.id.scan_photo_container);
        mTvLimit0 = rootView.findViewById(R.id.tv_limit_0);
        mTvLimit1 = rootView.findViewById(R.id.tv_limit_1);
        mTaskIdRight = rootView.findViewById(R.id.task_id_right);
        mNestedScrollview = rootView.findViewById(R.id.nestedscroll);
        //使用 BottomSheetBehavior 库
        bottomSheetBehavior = BottomSheetBehavior.from(mNestedScrollview);
        llContainer = rootView.findViewById(R.id.ll_container);
        mRvLabelSystem = rootView.findViewById(R.id.rv_label_system);
        mRvLabelCustom = rootView.findViewById(R.id.rv_label_custom);

        mUpContent3.setVisibility(View.VISIBLE);
        mUpContent1Left.setText(this.getResources().getText(R.string.factory_location));
        mUpContent2Left.setText(this.getResources().getText(R.string.network));
        mBottomContent0Left.setText(this.getResources().getText(R.string.car_number_simple));
        mBottomContent1Left.setText(this.getResources().getText(R.string.state));
        mBottomContent2Left.setText(this.getResources().getText(R.string.mileage));
        mBottomContent3Left.setText(this.getResources().getText(R.string.xuhang));
        mBottomContent4Left.setText(this.getResources().getText(R.string.location));
        mChangeNetPoint.setText("去网点");
        CharSequence text = SpannableUtil.UnderLineSpan(Color.parseColor("#666666"), "查看");
        mUpContent3Right.setText(text);
        // These listeners all route to onClick below, which dispatches on the view id.
        mBottomContent0Right.setOnClickListener(this);
        mChangeNetPoint.setOnClickListener(this);
        mchangeNetPoint2.setOnClickListener(this);
        // This overrides the VISIBLE set above, so the row ends up hidden even though its text was
        // filled in.
        mUpContent3.setVisibility(View.GONE);
        mBottomAlone.setText("解锁车辆");      //解锁车辆
        // After start, a pending add-oil record id is checked before a wash id, so when both are
        // positive only the oil confirmation appears. With neither, or before start, the presenter
        // is called directly.
        mBottomAlone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStart) {
                    if (taskDetailBean.getLoading_add_oil_id() > 0) {
                        showAddOilOrWashDialog("确定加油记录已完成？" , 0 );
                    } else if (taskDetailBean.getLoading_clean_id() > 0) {
                        showAddOilOrWashDialog("确定洗车记录已完成？" , 1 );
                    } else {
                        mPresenter.openCarCondition(false);
                    }
                }else {
                    mPresenter.openCarCondition(false);
                }
            }
        });

        // Rows 5 and 6 of the shared layout are not used on this screen.
        if (mBottomContent5.getVisibility() == View.VISIBLE) {
            mBottomContent5.setVisibility(View.GONE);
        }

        if (mBottomContent6.getVisibility() == View.VISIBLE) {
            mBottomContent6.setVisibility(View.GONE);
        }
        // Tapping the photo area opens a pager of the car's address images.
        mScanPhotoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayType();
            }
        });
        // isStart is still false here, so the screen starts in its pre-start state until
        // updateView runs.
        initViewStatus();
    }

    /**
     * Types 0 and 1 build identical dialogs that differ only in the title passed in; any other
     * type shows nothing. Confirming continues with openCarCondition(false), and either answer
     * dismisses the dialog. This relies on the callback running after showCommonDialog has
     * returned and the field is set.
     */
    private void showAddOilOrWashDialog( String dialogTitie , int type ) {
        switch ( type ){
            case 0:
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(CarOutFactoryActivity.this, "提示", dialogTitie, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean data) {
                        if ( data ){
                            mPresenter.openCarCondition(false);
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
            case 1:
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(CarOutFactoryActivity.this, "提示", dialogTitie, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean data) {
                        if ( data ){
                            mPresenter.openCarCondition(false);
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void showPayType() {
        // Without a detail or car info, the tap is ignored silently.
        if (taskDetailBean == null || taskDetailBean.getCar_info() == null) {
            return;
        }
        // The dialog is built once and reused. Its adapter is replaced on every show, so the
        // images follow the latest detail.
        if (showPayTypeDialog == null)
            showPayTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)                 //设置昏暗背景
                    .setGravity(Gravity.CENTER)        //设置位置
                    .setMatchWidth(true)               //match_parent
                    .setHeightDp(320)                  //设置高
                    .build();

        ViewPager viewPager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        viewPager.setAdapter(new ScanPhotoAdapter(this, taskDetailBean.getCar_info().getAddress_img(), null));
        showPayTypeDialog.show();
        mIsPayTypeDialogShow = true;
    }

    private void hidePayType() {
        if (showPayTypeDialog != null && mIsPayTypeDialogShow) {
            showPayTypeDialog.dismiss();

        }
    }

    @Override
    public void onLocationChange(Location location) {
        // Each location update rebuilds the whole map drawing from current state.
        initMap();
    }

    /**
     * Only stores the point; it is drawn on the next location update.
     */
    public void carLocationChange(LatLng point) {
        mCarLatLng = point;

    }

    private void initViewStatus() {

        mBottomAlone.setText(isStart ? "结束并上线" : "解锁车辆");
        // ivFindCar comes from the base activity; finding the car is offered only before the task
        // starts.
        ivFindCar.setVisibility(!isStart ? View.VISIBLE : View.GONE);
        mchangeNetPoint2.setVisibility(isStart ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads using the ids from the intent's TaskBean, not from the loaded detail. Nothing
     * happens if taskBean is null.
     */
    public void initViewChange() {
        if (taskBean != null) {
            int task_id = taskBean.getTask_id();
            int task_type = taskBean.getTask_type();
            mPresenter.getTaskDetailOnly(task_id, task_type);
        }

    }

    /**
     * On null data, a toast is shown and the previous isStart and views are left unchanged,
     * although taskDetailBean is already null. The order matters: the bluetooth log context is set
     * first, then isStart, then bluetooth, status and controls, and finally the text fields.
     */
    public void updateView(TaskDetailBean data) {
        this.taskDetailBean = data;
        if (taskDetailBean == null) {
            MToast.makeText(this, "获取数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        BlueLogCommonBean blueLogCommonBean = new BlueLogCommonBean();
        blueLogCommonBean.setTask_id(taskDetailBean.getTask_id());
        blueLogCommonBean.setTask_type(taskDetailBean.getTask_type());
        blueLogCommonBean.setCar_id(taskDetailBean.getCar_id());
        // Publishes the task and car ids on the shared User object for bluetooth logging
        // elsewhere.
        User.get().setBlueLogCommonBean(blueLogCommonBean);

        // For example, rear_status 2 or 3 means started, while 1 or any other value means not
        // started.
        if (taskDetailBean.getRear_status() == 2 || taskDetailBean.getRear_status() == 3) {
            isStart = true;
        } else {
            isStart = false;
        }
        // Runs on every successful update with true; the bluetooth icon path calls it with false.
        mPresenter.connectBluetooth(true);
        initViewStatus();
        mPresenter.setControlAdapter(isStart);
        mUpContent1Right.setText(taskDetailBean.getStart_place());
        // Renders the plate followed by the color in parentheses. Without car info, the
        // parentheses are empty.
        CharSequence solidText = SpannableUtil.UnderLineSpan(Color.parseColor("#666666"), taskDetailBean.getCar_plate() + "("
                + (taskDetailBean.getCar_info() != null ? taskDetailBean.getCar_info().getCar_color() : "") + ")");
        mBottomContent0Right.setText(solidText);
        // When there is no limit text, the limit views are left as they were rather than hidden,
        // so an earlier state can remain.
        if (taskDetailBean.getCar_info() != null &&
                !TextUtils.isEmpty(taskDetailBean.getCar_info().getDrive_limit_content())) {
            mTvLimit0.setVisibility(View.VISIBLE);
            mTvLimit0.setText(taskDetailBean.getCar_info().getDrive_limit_content());
            // The text goes to mTvLimit0 but the colored background is applied to mTvLimit1.
            setLimitBackground(mTvLimit1, taskDetailBean.getCar_info().getDrive_limit());
        }
        mUpContent2Right.setText(taskDetailBean.getArrive_place());
        if (taskDetailBean.getCar_info() != null) {
            mBottomContent1Right.setText(StringHelper.getCarStatus(taskDetailBean.getCar_info().getStatus()));
            mBottomContent2Right.setText(taskDetailBean.getCar_info().getOdometer() + "公里");
            mBottomContent3Right.setText(taskDetailBean.getCar_info().getRemile() + "公里");
            mBottomContent4Right.setText(taskDetailBean.getCar_info().getAddress());
            mBottomContentCarTypeRight.setText(taskDetailBean.getCar_info().getCar_brand());
            //车辆标签显示
            if (taskDetailBean.getCar_info().getCar_labels() != null) {
                if (taskDetailBean.getCar_info().getCar_labels().getSystem() != null
                        && taskDetailBean.getCar_info().getCar_labels().getSystem().size() > 0) {
                    mRvLabelSystem.setVisibility(View.VISIBLE);
                    List<String> labelList = taskDetailBean.getCar_info().getCar_labels().getSystem();
                    initLabel(mRvLabelSystem, 1, labelList);
                } else {
                    mRvLabelSystem.setVisibility(View.GONE);
                }

                if (taskDetailBean.getCar_info().getCar_labels().getCustom() != null
                        && taskDetailBean.getCar_info().getCar_labels().getCustom().size() > 0) {
                    mRvLabelCustom.setVisibility(View.VISIBLE);
                    List<String> labelList = taskDetailBean.getCar_info().getCar_labels().getCustom();
                    initLabel(mRvLabelCustom, 2, labelList);
                } else {
                    mRvLabelCustom.setVisibility(View.GONE);
                }
            }
        }
        //车辆信息
        initCarNumber(taskDetailBean);
        mTaskIdRight.setText("" + taskDetailBean.getTask_id());
    }

    /**
     * 车辆标签显示
     */
    public void initLabel(RecyclerView recyclerView, int type, List<String> popularList) {
        final FlexboxLayoutManager manager;
        LabelAdapter labeladapter = null;
        switch (type) {
            case 1:
                labeladapter = new LabelAdapter(this, popularList, 1);
                break;
            case 2:
                labeladapter = new LabelAdapter(this, popularList, 2);
                break;
        }

        // Turning off vertical scrolling makes the wrapped rows lay out at full height inside the
        // nested scroll view instead of scrolling on their own.
        manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(labeladapter);
    }

    /**
     * 限行背景换色
     */
    private void setLimitBackground(View textView, int type) {
        // 0 maps to green, 1 and 3 to red, and 2 to yellow. Any other value leaves the background
        // unchanged.
        switch (type) {
            case 0:
                textView.setBackground(getResources().getDrawable(R.drawable.bg_limit_green));
                break;
            case 1:
                textView.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
            case 2:
                textView.setBackground(getResources().getDrawable(R.drawable.bg_limit_yellow));
                break;
            case 3:
                textView.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
        }
    }

    /**
     * 车辆管理跳转
     */
    private void initCarNumber(final TaskDetailBean data) {
        // The listener sits on the status row, not on the plate. It captures the detail passed in
        // and opens CarDetailActivity with these bundle keys.
        mBottomContent1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarOutFactoryActivity.this, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("car_detail_task_id", data.getTask_id());
                bundle.putInt("car_detail_car_id", data.getCar_id());
                bundle.putInt("car_detail_task_type", data.getTask_type());
                bundle.putString("car_detail_title", data.getCar_plate());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Priority 100 makes this subscriber run before lower-priority subscribers on the same thread
     * mode. Tag 1102 acts only with a loaded detail. When out_factory_skip is 1, it confirms
     * directly with the repair fields; otherwise it opens the confirm page. Tag 1103 passes the
     * detail as is. Tag 1105 reloads using the loaded detail's ids.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BaseEventMsg msg) {
        switch (msg.getTag1()) {
            case 1102:            //出厂确认页
                if (taskDetailBean != null) {
                    //如果出厂跳过确认页，则直接确认出厂
                    if (taskDetailBean.getOut_factory_skip() == 1) {
                        mPresenter.confirmOutFactory(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(),
                                taskDetailBean.getRepair_content(), taskDetailBean.getRepair_amount(), taskDetailBean.getRepair_img());
                    } else {
                        mPresenter.toConfirmPage();
                    }
                }
                break;
            case 1103:            //车况检查页
                mPresenter.goToCheckRecordActivity( taskDetailBean );
                break;
            case 1105:
                mPresenter.getTaskDetail(taskDetailBean.getTask_id(), taskDetailBean.getTask_type());
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (taskDetailBean != null) {
            mPresenter.getTaskDetailOnly(taskDetailBean.getTask_id(), taskDetailBean.getTask_type());
        }
    }

    /**
     * The bluetooth link is closed only when the adapter is enabled and a connection exists. The
     * conditions are evaluated left to right and stop at the first false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果蓝牙打开且连接蓝牙则断开蓝牙
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()
                && BluetoothHelper.get(this).isConnected()
                && BluetoothHelper.get(this) != null
                && BluetoothHelper.get(this).getBlueToothInstance(this) != null) {
            BluetoothHelper.get(this).getBlueToothInstance( this ).disconnectBluetooth();
        }
    }

    //蓝牙断开连接
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blueDisconnect(BlueToothDisconnect blueDisconnect) {
        // Only the icon changes on disconnect; the task state is not touched.
        mBluetooth.setImageResource(R.mipmap.blue_disconnect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //蓝牙开启
        if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                if (isConnectedBlue) {
                    mPresenter.showConnectBlueDialog();
                    isConnectedBlue = false;
                }
                if ( BluetoothHelper.blueToothInstance == null ) {
                    BluetoothHelper.initBluetoothHelper(this);
                }
                BluetoothHelper.blueToothInstance.connected();
            } else {            //蓝牙开启失败
                if ( BluetoothHelper.get(this).callBackListener != null) {
                    BluetoothHelper.get(this).callBackListener.callBack();
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Bluetooth tap: if the adapter is off or not connected, it requests a connection and
        // marks isConnectedBlue; otherwise it offers to disconnect. Navigation heads to the car
        // before start and to the TaskBean's arrival point after start.
        switch (view.getId()) {
            case R.id.bluetooth:
                //没开启蓝牙或已断开
                if (!BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()
                        || !BluetoothHelper.get(this).isConnected()) {
                    mPresenter.connectBluetooth(false);
                    isConnectedBlue = true;
                } else {
                    mPresenter.showDisConnectBluDialog();
                }
                break;
            case R.id.bottom_content_0_right:
                if (taskDetailBean != null) {
                    // The plate opens car detail through SwitchHelper, only when a detail has
                    // loaded.
                    SwitchHelper.openCarDetail( this , taskDetailBean.getTask_id() , taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), taskDetailBean.getCar_plate());
                }

                break;
            case R.id.change_net_point:             //去网点
                mPresenter.goPointDialog();
                break;
            case R.id.change_net_point_2:             //更换网点
                // The ids are passed as strings by appending them to an empty string.
                mPresenter.showChangeNetPointDialog(taskDetailBean.getTask_id() + "", taskDetailBean.getTask_type() + "");
                break;
            case R.id.iv_find_car:
                mPresenter.findCar();
                break;
            case R.id.iv_navigation:
                if (!isStart) {
                    goNavigation(User.get().getCurrentLatLng(), mCarLatLng, true);
                } else {
                    goNavigation(User.get().getCurrentLatLng(), taskBean.getArriveLatLng(), false);
                }
                break;
            case R.id.up_content_3_right:  //上一订单
                Intent intent = new Intent(this , LastOrderActivityNew.class);
                // The previous-order screen is keyed by the car plate from the loaded detail.
                intent.putExtra("car_plate", taskDetailBean.getCar_plate());
                startActivity(intent);
                break;
        }
    }

    /**
     * An empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
