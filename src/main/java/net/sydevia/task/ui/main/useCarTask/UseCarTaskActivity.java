/*
 * Shows one car-delivery task on a map screen with a top control panel and a bottom detail card,
 * and routes every button on them. initTitle creates the presenter and registers for EventBus.
 * initExtraFrameLayout inflates both panels, builds the ViewHolder and asks the presenter to load
 * the task from the intent's TaskBean. The presenter answers through updateHolder, which stores
 * taskDetail, fills the card and calls clickStart to switch the UI by order status (3 while
 * fetching the car, 4 while delivering). Click handlers, map redraws and event handlers read
 * taskDetail and mCarLatLng, and several events or onRestart trigger a fresh load through the same
 * path.
 */
package net.sydevia.task.ui.main.useCarTask;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.File;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.BlueToothDisconnect;
import net.sydevia.task.data.RefreshBean;
import net.sydevia.task.data.RefreshOilStation;
import net.sydevia.task.data.RefreshParkFeeBean;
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
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.cardetail.LabelAdapter;
import net.sydevia.task.ui.oil.changecar.ChangeCarActivity;
import net.sydevia.task.ui.oil.parkfee.ParkFeeActivity;
import net.sydevia.task.ui.oil.webview.LastOrderActivityNew;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.SpannableUtil;
import net.sydevia.task.utils.TimeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View.OnClickListener for its own buttons: each handler branches on taskDetail's order status and
 * shows a retry toast when no detail has loaded yet.
 */
public class UseCarTaskActivity extends BaseMapActivity<UseCarTaskPre> implements View.OnClickListener {


    /**
     * Both time views come from the inflated top layout and are handed to the presenter's
     * refreshArrive in updateHolder.
     */
    public TextView mSendTime;
    public TextView tvTimeTop;
    /**
     * Car position last reported through carLocationChange. It stays null until the first report,
     * and map drawing, navigation and the oil-station route all read it as it is.
     */
    private LatLng mCarLatLng;
    /**
     * Task passed in the launching intent under "data". Its ids drive the first load and later
     * reloads from events.
     */
    TaskBean taskBean;

    private ViewHolder viewHolder;
    private FNTopBar topBar;
    private FrameLayout layoutTop;
    private FrameLayout layoutBottom;
    /**
     * Current order status. It starts at 3 and is replaced by clickStart on each loaded detail;
     * the top bar's more button passes it to the presenter.
     */
    private int defaultStatus = 3;
    private RecyclerView rvList;
    private LinearLayout llShowControl;
    private TaskDetailBean taskDetail;
    /**
     * Static, so its value is shared by every instance of this activity. It is set just before
     * ParkFeeActivity is opened and also in the self-take path for status 3.
     */
    public static boolean isSelfTake;
    /**
     * Set when the bluetooth button starts a connection. onActivityResult consumes it to show the
     * connect dialog once, then resets it.
     */
    private boolean isConnectedBlue = false;
    public ImageView mBluetooth;
    /**
     * Fault text and files are not read here. They are kept from the last RefreshParkFeeBean
     * event.
     */
    public String fault;
    public List<File> fileList;

    /**
     * Holds the most recently shown common dialog so the anonymous callbacks can dismiss it. A new
     * dialog replaces the reference.
     */
    CommonCustomDialog mDialog;

    /**
     * Runs before the panels are built. It creates mPresenter, which initExtraFrameLayout and
     * every handler use, and registers for EventBus, balanced by the unregister in onDestroy.
     */
    @Override
    public void initTitle(final FNTopBar barTop) {
        topBar = barTop;
        mPresenter = new UseCarTaskPre(this, ui, this);

        barTop.initBarAll("取车中", R.mipmap.back, R.mipmap.more_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads defaultStatus at click time, not when the bar was set up, so the menu
                // follows the latest status from clickStart.
                mPresenter.showMore(barTop.getRightView(), defaultStatus);
            }
        });
        EventBusTools.register(this);
    }

    /**
     * Builds both extra panels and starts loading. tvAddOil, tvWashCar, ivFindCar and the time
     * inputs belong to the base activity; only their listeners and visibility are set here.
     */
    @Override
    public void initExtraFrameLayout(FrameLayout Top, FrameLayout Bottom) {
        layoutTop = Top;
        layoutBottom = Bottom;
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_extra_top, null);
        Top.addView(topView);
        layoutTop.setVisibility(View.VISIBLE);
        tvTimeTop = topView.findViewById(R.id.tv_time);
        mSendTime = topView.findViewById(R.id.send_time);
        mBluetooth = topView.findViewById(R.id.bluetooth);
        mBluetooth.setOnClickListener(this);
        rvList = topView.findViewById(R.id.rv_control);
        llShowControl = topView.findViewById(R.id.ll_show_control);
        View btnDismiss = topView.findViewById(R.id.iv_dismiss);
        btnDismiss.setOnClickListener(this);
        // The control list is set up now, but its adapter contents are chosen in updateHolder
        // through setControlAdapter once the status is known.
        mPresenter.initControlList(rvList, llShowControl);

        View bottomView = LayoutInflater.from(this).inflate(R.layout.layout_use_car, null);
        Bottom.addView(bottomView);
        // The holder must exist before initTaskData, because the load result is written into
        // viewHolder fields by updateHolder.
        viewHolder = new ViewHolder(bottomView);
        tvAddOil.setOnClickListener(this);
        tvWashCar.setOnClickListener(this);
        initTaskData();
        ivFindCar.setVisibility(View.VISIBLE);
        initEditor();
    }

    /**
     * Centers the map on the user, then requests the task detail. A missing or non-TaskBean "data"
     * extra fails here, before any UI is filled.
     */
    private void initTaskData() {
        LatLng latLng = User.get().getCurrentLatLng();
        mapManager.animateCamera(latLng);
        taskBean = (TaskBean) getIntent().getSerializableExtra("data");
        mPresenter.getTask(taskBean.getTask_id(), taskBean.getTask_type(), true);
    }

    /**
     * Redraws markers and routes for the current status. Status 3: user to car, then car to
     * destination, with the camera fitted to all three points and the distance window on the
     * user's marker. Status 4: car to destination only, with the window on the take marker. Any
     * other status, or no detail yet, draws nothing.
     */
    private void showMapInfo() {
        LatLng selfLatLng = User.get().getCurrentLatLng();
        if (null != taskDetail) {
            LatLng carLatLng = mCarLatLng;
            LatLng lastTripLatLng = taskDetail.getArriveLatLng();
            if (taskDetail.getOrder_status() == 3) {
                showCarIcon(carLatLng, R.mipmap.icon_car_checked_white);
                showRideRoute(selfLatLng, carLatLng, true);
                showSendMarker(lastTripLatLng, R.mipmap.delivery_location);
                showDriverRoute(carLatLng, lastTripLatLng, true);
                fitMapBound(100, 200, selfLatLng, carLatLng, lastTripLatLng);
                showDisWindowInfo(MapHelper.getLocationMarker(aMap), selfLatLng, carLatLng,
                        taskDetail.getCar_plate());
            } else if (taskDetail.getOrder_status() == 4) {
                showSendMarker(lastTripLatLng, R.mipmap.delivery_location);
                showCarIcon(carLatLng, R.mipmap.icon_car_checked_white);
                showDriverRoute(carLatLng, lastTripLatLng, true);
                // The same ride route as in status 3, but with false as the last argument.
                showRideRoute(selfLatLng, carLatLng, false);
                fitMapBound(100, 200, carLatLng, lastTripLatLng);
                showDisWindowInfo(takeMarker, carLatLng, lastTripLatLng, taskDetail.getCar_plate());
            }
        }

    }


    /**
     * Copies the park fee and address into presenter fields and keeps the fault and files here.
     * Later presenter calls read them from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshParkFeeAndCarAddress(RefreshParkFeeBean refreshParkFee) {
            mPresenter.stopMoney = refreshParkFee.getStopMoney();
            mPresenter.stopAddress =refreshParkFee.getStopAddress();
            fault = refreshParkFee.getFault();
            fileList = refreshParkFee.getFileList();
    }

    @Override
    public void viewComplete() {
        initIconPlace(290);
    }

    /**
     * Every location fix redraws the whole map state, so car position updates show up on the next
     * fix.
     */
    @Override
    public void onLocationChange(Location location) {
        showMapInfo();
    }


    /**
     * Only stores the position; nothing is redrawn until the next location change or detail load.
     */
    public void carLocationChange(LatLng carLatLng) {
        mCarLatLng = carLatLng;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // With the adapter enabled and a link up, a disconnect dialog is offered. Otherwise a
            // connection is requested and isConnectedBlue makes the result handler show the
            // connect dialog.
            case R.id.bluetooth://蓝牙的点击事件，根据连接情况进行处理
                if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {
                    if (BluetoothHelper.get(this).isConnected()) {
                        mPresenter.showDisConnectBluDialog();
                    } else {
                        mPresenter.connectBluetooth(false);
                        isConnectedBlue = true;
                    }
                } else {
                    mPresenter.connectBluetooth(false);
                    isConnectedBlue = true;
                }
                break;

            case R.id.change_car://换车
                if (taskDetail != null) {
                    Intent intentChange = new Intent(this, ChangeCarActivity.class);
                    intentChange.putExtra("task_id", taskDetail.getTask_id());
                    intentChange.putExtra("task_type", taskDetail.getTask_type());
                    startActivity(intentChange);
                }
                break;

            case R.id.ivPhone://拨打电话
                // Without user info there is no number to call, so the tap does nothing.
                if (taskDetail == null || taskDetail.getUser_info() == null) {
                    break;
                }
                mDialog = DialogHelper.Companion.showCommonDialog(this, taskDetail.getUser_info().getUser_phone_number(), "", "取消",
                        "呼叫", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean confirm) {
                        if (confirm) {
                            // The number is read again when the user confirms, from whatever
                            // taskDetail holds at that moment.
                            CommonUtils.callPhone(taskDetail.getUser_info().getUser_phone_number());
                        }
                        mDialog.dismiss();
                    }
                });
                break;

            case R.id.iv_dismiss://点击控制车辆的dismiss按钮
                llShowControl.setVisibility(View.GONE);
                break;

            case R.id.iv_find_car://点击找车按钮
                mPresenter.findCar();
                break;

            case R.id.iv_navigation://点击底部的导航按钮
                if (taskDetail == null) {
                    MToast.makeText(this, "请退出此页面重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Status 3 navigates to the car's last reported position. Status 4 navigates to
                // the task's arrival point from the intent's TaskBean. Other statuses do nothing.
                if (taskDetail.getOrder_status() == 3) {
                    goNavigation(User.get().getCurrentLatLng(), mCarLatLng, true);
                } else if (taskDetail.getOrder_status() == 4) {
                    goNavigation(User.get().getCurrentLatLng(), taskBean.getArriveLatLng(), false);
                }
                break;

            case R.id.look_last_order://看上一个订单信息的按钮
                if (taskDetail == null) {
                    MToast.makeText(this, "请退出此页面重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentLook = new Intent(this, LastOrderActivityNew.class);
                intentLook.putExtra("car_plate", taskDetail.getCar_plate());
                startActivity(intentLook);
                break;

            case R.id.tv_add_oil://底部的加油按钮
                if (taskDetail == null) {
                    MToast.makeText(this, "请退出此页面重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no oil station chosen yet, a confirm dialog leads to selecting one.
                // Otherwise the presenter's dialog for the existing station is shown.
                if (taskDetail.getOil_station_name() == null) {
                    mDialog = DialogHelper.Companion.showCommonDialog(this, "确定去加油?", "", "取消",
                            "确认", new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean confirm) {
                            if (confirm) {
                                // Rechecked because taskDetail can be replaced, even with null by
                                // a failed reload, while the dialog is open.
                                if (taskDetail != null) {
                                    mPresenter.sendSelectOilStation(taskDetail.getTask_id(), taskDetail.getTask_type());
                                }
                            }
                            mDialog.dismiss();
                        }
                    });
                } else {
                    mPresenter.showGoAddOilDialog(taskDetail);
                }
                break;

            // Both plate views open the same car detail screen, with task id, task type and car id
            // passed as ints in a Bundle.
            case R.id.tv_car_plate:
            case R.id.tv_lock_car_plate:
                if (taskDetail == null) {
                    MToast.makeText(this, "请退出此页面重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2 = new Intent(this, CarDetailActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("car_detail_task_id", taskDetail.getTask_id());
                bundle2.putInt("car_detail_task_type", taskDetail.getTask_type());
                bundle2.putInt("car_detail_car_id", taskDetail.getCar_id());
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;

            case R.id.tv_start://底部开启车辆

                if (taskDetail == null) {
                    MToast.makeText(this, "请退出此页面重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Status 3 goes to the presenter's car-opening check. Status 4 first asks the user
                // to confirm a pending oil record, then a pending wash record, before the park fee
                // screen. Example: oil id 5 and clean id 7 show only the oil prompt, because the
                // oil check comes first.
                if (taskDetail.getOrder_status() == 3) {
                    mPresenter.openCarCondition(false);
                } else if (taskDetail.getOrder_status() == 4) {
                    if (taskDetail.getLoading_add_oil_id() > 0) {
                        showAddOilOrWashDialog("确定加油记录已完成？", 0, false);
                    } else if (taskDetail.getLoading_clean_id() > 0) {
                        showAddOilOrWashDialog("确定洗车记录已完成？", 1, false);
                    } else {
                        isSelfTake = false;
                        goToParkFeeActivity(isSelfTake);
                    }


                }

                break;


            case R.id.tv_user_self_take:    //标记已被用户自取
                if (taskDetail == null) {
                    MToast.makeText(this, "请退出此页面重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                //底部的用户自取的按钮
                if (taskDetail.getOrder_status() == 3) {
                    mPresenter.showBottomDialog(true, false);
                    isSelfTake = true;
                } else if (taskDetail.getOrder_status() == 4) {
                    if (taskDetail.getLoading_add_oil_id() > 0) {
                        showAddOilOrWashDialog("确定加油记录已完成？", 0, true);
                    } else if (taskDetail.getLoading_clean_id() > 0) {
                        showAddOilOrWashDialog("确定洗车记录已完成？", 1, true);
                    } else {
                        isSelfTake = true;
                        goToParkFeeActivity(isSelfTake);
                    }

                }
                break;


            case R.id.tv_wash_car://底部洗车按钮
                // Toggles the wash time input each tap. Its send action is handled in initEditor.
                if (tvInputTimeWash.getVisibility() == View.GONE) {
                    tvInputTimeWash.setVisibility(View.VISIBLE);
                } else {
                    tvInputTimeWash.setVisibility(View.GONE);
                }
                break;


        }
    }

    private CommonCustomDialog mOilWashDialog;

    /**
     * Types 0 and 1 differ only in the message passed in. Any other type shows nothing. On
     * confirm, the static isSelfTake takes the caller's flag before the park fee screen opens.
     */
    private void showAddOilOrWashDialog(String message, int type, boolean mIsSelfTake) {
        switch (type) {
            case 0://加油
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", message, "取消",
                        "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean confirm) {
                        if (confirm) {
                            isSelfTake = mIsSelfTake;
                            goToParkFeeActivity(isSelfTake);
                        }
                        mOilWashDialog.dismiss();
                    }
                });

                break;
            case 1://洗车
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", message, "取消",
                        "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean confirm) {
                        if (confirm) {
                            isSelfTake = mIsSelfTake;
                            goToParkFeeActivity(isSelfTake);
                        }
                        mOilWashDialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }


    /**
     * 进入停车费录入界面
     */
    private void goToParkFeeActivity(boolean isSelfTake) {
        // Passes the whole current detail as a Serializable plus the self-take flag. The parameter
        // shadows the static field of the same name.
        Intent intentTopFee = new Intent(this, ParkFeeActivity.class);
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("taskdetailbean", taskDetail);
        bundle3.putBoolean("is_self_take", isSelfTake);
        intentTopFee.putExtras(bundle3);
        startActivity(intentTopFee);
    }

    /**
     * Called by updateHolder with each loaded status. defaultStatus is always stored, but only 3
     * and 4 change the button text, title and change-car view and request a bluetooth connection
     * with true.
     */
    public void clickStart(int status) {
        defaultStatus = status;
        if (status == 3) {

            viewHolder.tvStart.setText("车辆解锁");
            topBar.getTextTitle().setText("取车中");
            llShowRight.setVisibility(View.GONE);
            viewHolder.mChangeCar.setVisibility(View.VISIBLE);
            viewHolder.mChangeCar.setClickable(true);
            mPresenter.connectBluetooth(true);
        } else if (status == 4) {
            viewHolder.tvStart.setText("面对面交接");
            topBar.getTextTitle().setText("送车中");
            llShowRight.setVisibility(View.GONE);
            viewHolder.mChangeCar.setVisibility(View.INVISIBLE);
            viewHolder.mChangeCar.setClickable(true);
            mPresenter.connectBluetooth(true);
        }
    }

    /**
     * Inner class, so the constructor can pass the enclosing activity as click listener. Fields
     * are filled by ButterKnife.bind before the listeners are attached. The plate views get their
     * listeners later in updateHolder.
     */
    class ViewHolder {
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvTakeAddress)
        TextView tvTakeAddress;
        @BindView(R.id.tvDistance)
        TextView tvDistance;
        @BindView(R.id.tvSendAddress)
        TextView tvSendAddress;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.ivPhone)
        ImageView ivPhone;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tv_user_phone)
        TextView tvUserPhone;
        @BindView(R.id.tv_use_time)
        TextView tvUseTime;

        @BindView(R.id.tv_car_type)
        TextView tvCarType;
        @BindView(R.id.tv_car_plate)
        TextView tvCarPlate;
        @BindView(R.id.tv_car_classify)
        TextView tvCarClassify;
        @BindView(R.id.tv_car_classify_2)
        TextView tvCarClassify2;

        @BindView(R.id.tv_lock_car_plate)
        TextView tvLockCarPlate;
        @BindView(R.id.tv_lock_car_type)
        TextView tvLockCarType;
        @BindView(R.id.tv_point)
        TextView tvPoint;
        @BindView(R.id.tv_continue)
        TextView tvContinue;
        @BindView(R.id.tv_distance_2)
        TextView tvDistance2;
        @BindView(R.id.tv_limit)
        TextView tvLimit;
        @BindView(R.id.tv_car_status)
        TextView tvCarStatus;
        @BindView(R.id.shrinkLayout)
        LinearLayout shrinkLayout;


        @BindView(R.id.tv_user_self_take)
        TextView tvUserSelfTake;
        @BindView(R.id.tv_start)
        TextView tvStart;


        @BindView(R.id.tvCarInfo)
        TextView tvCarInfo;


        @BindView(R.id.look_last_order)
        TextView lookLastOrder;


        @BindView(R.id.tv_limit_1)
        TextView tvLimit1;

        @BindView(R.id.tv_limit_2)
        TextView tvLimit2;

        @BindView(R.id.new_user)
        TextView mNewUser;

        @BindView(R.id.tv_fenlei)
        TextView mTvFenlei;

        @BindView(R.id.tv_first_car)
        TextView mTvFirstCar;

        @BindView(R.id.change_car)
        TextView mChangeCar;
        @BindView(R.id.tv_task_id)
        TextView mTvTaskId;

        @BindView(R.id.rv_label_system)
        RecyclerView mRvLabelSystem;
        @BindView(R.id.rv_label_custom)
        RecyclerView mRvLabelCustom;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            tvStart.setOnClickListener(UseCarTaskActivity.this);
            tvUserSelfTake.setOnClickListener(UseCarTaskActivity.this);
            ivPhone.setOnClickListener(UseCarTaskActivity.this);
        }
    }

    /**
     * Priority 100 makes EventBus deliver this before lower-priority subscribers of the same event
     * on the main thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BaseEventMsg msg) {

        switch (msg.getTag1()) {
            case 1103:
                mPresenter.carControl("end_task");
                break;
            case 1109:

                String callPhone = (String) msg.getData();
                String callTaskId = msg.getTag2();
                // Tag2 is compared as text with the task id. Task 42 matches only "42", so
                // messages for other tasks are ignored.
                if (callTaskId.equals(taskBean.getTask_id() + "")) {//只处理当前任务的消息
                    // Only data "1" triggers a reload, and that reload passes false unlike the
                    // others.
                    if ("1".equals(callPhone)) {
                        mPresenter.getTask(taskBean.getTask_id(), taskBean.getTask_type(), false);
                    }
                }


                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(RefreshBean refreshBean) {
        // Only events with from == 1 reload. A null event or no TaskBean is ignored.
        if (refreshBean != null){
        if (refreshBean.getFrom() == 1) {
            if (taskBean != null) {
                mPresenter.getTask(taskBean.getTask_id(), taskBean.getTask_type(), true);
            }
        }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOilStation(RefreshOilStation refreshBean) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blueDisconnect(BlueToothDisconnect blueToothDisconnect) {
        // Only the icon changes. isConnectedBlue and the presenter are untouched.
        mBluetooth.setImageResource(R.mipmap.blue_disconnect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 600 is handled. On OK the helper is created if absent
        // before connected() is called, so the connected() call does not hit a null instance.
        if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                if (isConnectedBlue) {
                    mPresenter.showConnectBlueDialog();
                    isConnectedBlue = false;
                }
                if (BluetoothHelper.blueToothInstance == null) {

                    BluetoothHelper.initBluetoothHelper(this);
                }
                BluetoothHelper.blueToothInstance.connected();

            } else {
                // On any other result, the helper's listener, if one is set, is told through
                // callBack().
                if (BluetoothHelper.get(this).callBackListener != null) {
                    BluetoothHelper.get(this).callBackListener.callBack();
                }
            }
        }
    }

    //修改还车效期的输入框的监听
    private void initEditor() {
        // The send key submits the typed return time with mode 0, and the wash input with mode 1.
        // Returning false leaves the action unconsumed, so the default handling still runs.
        tvInputTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    mPresenter.changeTime(tvInputTime, 0);
                }
                return false;
            }
        });

        tvInputTimeWash.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    mPresenter.changeTime(tvInputTimeWash, 1);
                }
                return false;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from another screen, but only after a first detail has
        // loaded; before that the initial load is still the only one.
        if (null != taskDetail) {
            mPresenter.getTask(taskDetail.getTask_id(), taskDetail.getTask_type(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops an open bluetooth link only when the adapter is enabled and connected, then stops
        // receiving events.
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {
            if (BluetoothHelper.get(this).isConnected() && BluetoothHelper.get(this) != null) {
                if (BluetoothHelper.get(this).getBlueToothInstance(UseCarTaskActivity.this) != null) {
                    BluetoothHelper.get(this).getBlueToothInstance(UseCarTaskActivity.this).disconnectBluetooth();
                }
            }
        }
        EventBusTools.unRegister(this);
    }


    /**
     * 更新界面，将加载拿到的数据显示到界面
     * 界面的ui更新操作
     */
    public void updateHolder(TaskDetailBean taskDetailBean) {

        // Stored before the null check, so a failed reload clears taskDetail and later taps show
        // the retry toast instead of using stale data.
        taskDetail = taskDetailBean;
        if (taskDetail == null) {
            MToast.makeText(this, "获取数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        // Records the current task and car ids on the User singleton for bluetooth logging.
        BlueLogCommonBean blueLogCommonBean = new BlueLogCommonBean();
        blueLogCommonBean.setTask_id(taskDetailBean.getTask_id());
        blueLogCommonBean.setTask_type(taskDetailBean.getTask_type());
        blueLogCommonBean.setCar_id(taskDetailBean.getCar_id());
        User.get().setBlueLogCommonBean(blueLogCommonBean);

        float mDistance;

        // ORs in the underline flag instead of replacing the flags, so the paint's other flags
        // stay set.
        viewHolder.lookLastOrder.getPaint().setFlags(viewHolder.lookLastOrder.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//设置看订单的文字带下划线

        clickStart(taskDetail.getOrder_status());

        // With an oil station set, the direct route line is removed and replaced by two legs: car
        // to station, then station to destination.
        if (taskDetail != null && taskDetail.getOil_station_location() != null) {
            showOilIcon(taskDetail.getOilStationLatLng(), R.mipmap.oil_station);
            if (null != sendLine) {
                sendLine.remove();
            }
            showOilDriverRoute(mCarLatLng, taskDetail.getOilStationLatLng(), true);
            showDriverRoute(taskDetail.getOilStationLatLng(), taskDetail.getArriveLatLng(), true);
        }
        // Status 4 gets one control set and every other status the other.
        mPresenter.setControlAdapter(taskDetail.getOrder_status() == 4);

        if (taskDetail.getUser_info() != null) {
            viewHolder.tvName.setText(taskDetail.getUser_info().getUser_realname());
            viewHolder.tvUserPhone.setText(taskDetail.getUser_info().getUser_phone_number());

        }
        mPresenter.refreshArrive(tvTimeTop, taskDetail.getArrive_time(), mSendTime);

        viewHolder.tvUseTime.setText(TimeUtil.timeFormat(taskDetailBean.getUse_time(), TimeUtil.yyyy_MM_dd_HH_mm));
        // An empty category or first-car brand is shown as "无" instead of a blank field.
        viewHolder.mTvFenlei.setText(taskDetailBean.getBrand_cate().equals("") ? "无" : taskDetail.getBrand_cate());

        viewHolder.mTvFirstCar.setText(taskDetailBean.getFist_car_brand().equals("") ? "无" : taskDetailBean.getFist_car_brand());
        viewHolder.tvCarType.setText(taskDetailBean.getCar_brand());
        CharSequence charSequence = SpannableUtil.UnderLineSpan(Color.parseColor("#666666"), taskDetailBean.getCar_plate());
        viewHolder.tvCarPlate.setText(charSequence);


        // The second limit tag appears only when there is limit text, and its background follows
        // the numeric limit type through setLimitBackground.
        if (taskDetail.getCar_info() != null) {
            if (!TextUtils.isEmpty(taskDetail.getCar_info().getDrive_limit_content())) {
                viewHolder.tvLimit2.setVisibility(View.VISIBLE);
                viewHolder.tvLimit2.setText(taskDetail.getCar_info().getDrive_limit_content());
                setLimitBackground(viewHolder.tvLimit2, taskDetail.getCar_info().getDrive_limit());
            }
        }


        if (taskDetailBean.getUser_info() != null) {
            if (taskDetailBean.getUser_info().getOrder_count() == 0) {
                viewHolder.mNewUser.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.tvCarPlate.setOnClickListener(this);
        viewHolder.tvCarClassify2.setText(taskDetailBean.getBrand_cate());
        if (taskDetailBean.getCar_info() != null) {
            viewHolder.tvLockCarPlate.setText(charSequence);
            viewHolder.tvLockCarPlate.setOnClickListener(this);
            viewHolder.tvLockCarType.setText(taskDetailBean.getCar_info().getCar_brand());
            viewHolder.tvPoint.setText(taskDetailBean.getCar_info().getStore_name());
            viewHolder.tvContinue.setText(taskDetailBean.getCar_info().getRemile() + "km");
            viewHolder.tvCarInfo.setText(taskDetailBean.getCar_info().getCar_plate() + "/" + taskDetailBean.getCar_info().getCar_brand() + "/" + taskDetailBean.getCar_info().getCar_color());
            viewHolder.tvLimit.setText(TextUtils.isEmpty(taskDetailBean.getCar_info().getDrive_limit_content()) ? "无" : taskDetailBean.getCar_info().getDrive_limit_content());

            // Each label list is shown only when it is non-null and has at least one entry.
            // Otherwise it is hidden, so an empty list leaves no gap.
            if (taskDetailBean.getCar_info().getCar_labels() != null) {
                if (taskDetailBean.getCar_info().getCar_labels().getSystem() != null && taskDetailBean.getCar_info().getCar_labels().getSystem().size() > 0) {
                    viewHolder.mRvLabelSystem.setVisibility(View.VISIBLE);
                    List<String> labelSystem = taskDetailBean.getCar_info().getCar_labels().getSystem();
                    initLabel(viewHolder.mRvLabelSystem, 1, labelSystem);
                } else {
                    viewHolder.mRvLabelSystem.setVisibility(View.GONE);
                }
                if (taskDetailBean.getCar_info().getCar_labels().getCustom() != null && taskDetailBean.getCar_info().getCar_labels().getCustom().size() > 0) {
                    viewHolder.mRvLabelCustom.setVisibility(View.VISIBLE);
                    List<String> labelCustom = taskDetailBean.getCar_info().getCar_labels().getCustom();
                    initLabel(viewHolder.mRvLabelCustom, 2, labelCustom);
                } else {
                    viewHolder.mRvLabelCustom.setVisibility(View.GONE);
                }
            }
        }
        // Divides the straight-line start-to-arrival distance by 1000 and shows it as km. For
        // example, 12345 becomes 12.345 before it is formatted with the pattern "0.0".
        mDistance = MapHelper.getLineDistance(taskDetailBean.getStartLatLng(), taskDetailBean.getArriveLatLng()) / 1000;

        viewHolder.tvDistance2.setText(StringHelper.getNumberDot(mDistance, "0.0") + "km");

        viewHolder.tvDistance.setText(StringHelper.getNumberDot(mDistance, "0.0") + "\nkm");

        viewHolder.tvTakeAddress.setText(taskDetailBean.getStart_place());
        viewHolder.tvSendAddress.setText(taskDetailBean.getArrive_place());
        viewHolder.tvTime.setText(TimeUtil.timeFormat(taskDetailBean.getArrive_time(), TimeUtil.yyyy_MM_dd_HH_mm));
        // use_day must be a decimal integer string, or Integer.parseInt throws and the rest of the
        // card is not filled.
        viewHolder.tvType.setText(StringHelper.getOrderDetailType(taskDetailBean.getOrder_type(), Integer.parseInt(taskDetailBean.getUse_day())));

        // Concatenating with "" makes a String, so setText shows the id instead of treating the
        // int as a resource id.
        viewHolder.mTvTaskId.setText("" + taskDetailBean.getTask_id());

    }


    /**
     * Label class 1 or 2 creates the adapter with that class. Any other value leaves the adapter
     * null. The flexbox manager wraps labels into rows, and disabling vertical scroll keeps the
     * list from scrolling inside the card.
     */
    public void initLabel(RecyclerView mRecyclerView, int labelClass, List<String> data) {
        LabelAdapter mLabelAdapter = null;
        switch (labelClass) {
            case 1://系统标注
                mLabelAdapter = new LabelAdapter(this, data, 1);
                break;


            case 2://自定义标注
                mLabelAdapter = new LabelAdapter(this, data, 2);
                break;

            default:

                break;
        }
        FlexboxLayoutManager mFlexBoxManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(mFlexBoxManager);
        mRecyclerView.setAdapter(mLabelAdapter);

    }

    /**
     * Type 0 is green, 1 and 3 are red, 2 is yellow. Any other value leaves the view's background
     * as it was.
     */
    private void setLimitBackground(View view, int type) {
        switch (type) {
            case 0:
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_green));
                break;
            case 1:
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
            case 2:
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_yellow));
                break;
            case 3:
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
            default:
        }
    }
}
