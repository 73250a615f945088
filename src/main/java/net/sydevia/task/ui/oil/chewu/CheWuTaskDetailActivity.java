/*
 * Shows one vehicle-service task on a map screen in one of two modes, chosen by the
 * "is_from_history" intent extra. In live mode it asks the presenter for the task detail; the
 * presenter hands the result back through updateView, which fills the bottom sheet, recomputes
 * isStart, starts a Bluetooth connection and redraws the map. In history mode it asks for the
 * history record instead; updateViewHistory fills a summary panel and draws the recorded tracks
 * and markers. initTitle must run before initExtraFrameLayout, because it creates mPresenter and
 * reads taskBean and isFromHistory, and every later step depends on those. The fields taskBean,
 * detailTask, isStart and mCarLatLng are shared by showMap, the button handlers and onClick.
 */
package net.sydevia.task.ui.oil.chewu;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.BlueToothDisconnect;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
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
import net.sydevia.task.frame.widget.MapTopLayout;
import net.sydevia.task.frame.widget.ShrinkLayout;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.cardetail.LabelAdapter;
import net.sydevia.task.ui.oil.webview.LastOrderActivityNew;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.DensityUtil;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.TimeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that drives the task-detail map screen through ChewuTaskDetailActivityPre. It is also
 * the click listener for the views whose ids are handled in onClick.
 */
public class CheWuTaskDetailActivity extends BaseMapActivity<ChewuTaskDetailActivityPre> implements View.OnClickListener {

    private FrameLayout mScrollBottomContainer;
    private TextView mUpContent1Left;
    private TextView mUpContent1Right;
    private TextView mUpContent2Left;
    private TextView mUpContent2Right;
    private TextView mUpContent3Left;
    private TextView mUpContent3Right;
    private TextView mBottomContent0Left;
    private TextView mBottomContent0Right;
    private TextView mBottomContent1Left;
    private TextView mBottomContent1Right;
    private TextView mBottomContent2Left;
    private TextView mBottomContent2Right;
    private TextView mBottomContent3Left;
    private TextView mBottomContent3Right;
    private TextView mBottomContent4Left;
    private TextView mBottomContent5Left;
    private TextView mBottomContent5Right;
    private TextView mBottomContent6Left;
    private TextView mBottomContent6Right;
    private TextView mBottomContent4Right;
    private TextView upContent2NameLeft;
    private TextView upContent2NameRight;
    private TextView upContent2PhoneLeft;
    private TextView upContent2PhoneRight;
    private TextView mBottomAlone;
    private TextView mBottomTv1;
    private TextView mBottomTv2;
    private View bottom_line;
    private RelativeLayout mUpContent1;
    private RelativeLayout mUpContent2;
    private RelativeLayout mUpContent3;
    private RelativeLayout upContent2Name;
    private RelativeLayout upContent2Phone;
    private LinearLayout mBottomContent0;
    private LinearLayout mBottomContent1;
    private RelativeLayout mBottomContent2;
    private RelativeLayout mBottomContent3;
    private RelativeLayout mBottomContent4;
    private RelativeLayout mBottomContent5;
    private RelativeLayout mBottomContent6;
    private LinearLayout mBottomContainer;
    private TextView changeNetPoint;
    private RelativeLayout mBottomContentCarType;
    private TextView mBottomContentCarTypeLeft;
    private TextView mBottomContentCarTypeRight;
    /**
     * Holds the call-confirmation dialog so that its own callback can dismiss it after either
     * choice.
     */
    private CommonCustomDialog mDialog;
    /**
     * Holds the add-oil or wash confirmation dialog so that its callback can dismiss it. Each new
     * prompt replaces the previous reference.
     */
    private CommonCustomDialog mOilWashDialog;
    private List<String> photoList;
    private LinearLayout scan_photo_container_0;
    private LinearLayout mscanPhotoContainer;
    private TextView mTvLimit0;
    private TextView mTvLimit1;
    private RecyclerView mRvLabelSystem;
    private RecyclerView mRvLabelCustom;
    private TextView mTaskIdRight;
    /**
     * Car position. It is written only by carLocationChange and stays null until then. showMap and
     * the navigation click read it.
     */
    private LatLng mCarLatLng;

    @Override
    public void initTitle(final FNTopBar topBar) {
        // The presenter is created first because the menu click, initExtraFrameLayout and every
        // button handler call into it.
        mPresenter = new ChewuTaskDetailActivityPre(this, ui, this);
        topBar.initBarAll("车务任务详情",
                R.mipmap.back, R.mipmap.more_content,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isStart is read when the menu is clicked, not when the listener is
                        // built. The menu therefore reflects the value that the latest updateView
                        // set.
                        mPresenter.showMore(topBar.getRightView(), isStart, taskBean.getRear_type());
                    }
                });
        // Registration lets dealMsg and blueDisconnect receive events. onDestroy unregisters.
        EventBusTools.register(this);
        Intent intent = getIntent();
        taskBean = (TaskBean) intent.getSerializableExtra("data");
        if (taskBean != null) {
            // Starting state taken from the intent. Rear status 2 or 3 gives true and any other
            // value gives false. updateView overwrites it from fresh detail data.
            isStart = taskBean.getRear_status() == 2 || taskBean.getRear_status() == 3;
            // The rear type is turned into a String by appending "" before it is looked up. The
            // result replaces the fixed title set just above.
            topBar.getTextTitle().setText(StringHelper.getRearTaskType(taskBean.getRear_type() + ""));
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The flag stays false when there are no extras or the key is missing, and false
            // selects live mode.
            isFromHistory = bundle.getBoolean("is_from_history", false);
        }
    }

    private LinearLayout llContainer, historyRelativeLayout;
    private RecyclerView rvList;
    public LinearLayout llShowControl;
    private TextView tvTimeTop;
    public ImageView mBluetooth;
    private RelativeLayout linearLayout;
    private ShrinkLayout shrinkLayout;
    private TextView mHistoryLeft3, mHistoryRight0, mHistoryRight1, mHistoryRight2, mHistoryRight3,
            mHistoryRight4, mHistoryRight5, mHistoryRight6, mHistoryTaskId;
    private int state = 1;
    private boolean isFromHistory = false;
    /**
     * Switches views and routes between the before-start and after-start layouts in
     * changeStatusShow and showMap. It also picks the navigation target in onClick.
     */
    public boolean isStart = false;
    private TaskBean taskBean;
    private int mShrinkLayoutHeight;
    /**
     * Assigned only in live mode by initContentView. viewComplete touches it only on the live
     * branch.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private NestedScrollView mNestedScrollview;
    private TextView mSendTime;

    @Override
    public void initExtraFrameLayout(FrameLayout content, FrameLayout bottom) {
        // History branch. It turns off the my-location layer, swaps in a top bar that has only a
        // back button, hides navigation and location reset, adds the control-list overlay and the
        // history panel, and then requests the record.
        if (isFromHistory) {
            aMap.setMyLocationEnabled(false);
            topBar.initBarRight(this, "车务任务详情", R.mipmap.back);
            ivNavigation.setVisibility(View.GONE);
            View top_extra = LayoutInflater.from(this).inflate(R.layout.layout_extra_top, null);
            content.addView(top_extra);
            content.setVisibility(View.VISIBLE);
            // The time row is hidden because history mode has no live arrival timer to show.
            top_extra.findViewById(R.id.ll_show_time).setVisibility(View.GONE);
            rvList = (RecyclerView) top_extra.findViewById(R.id.rv_list);
            llShowControl = (LinearLayout) top_extra.findViewById(R.id.ll_show_control);
            llShowControl.setVisibility(View.VISIBLE);
            top_extra.findViewById(R.id.iv_dismiss).setOnClickListener(this);
            mPresenter.initControlList(rvList, llShowControl);

            historyRelativeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.chewu_dispatch_history_new, null);
            shrinkLayout = historyRelativeLayout.findViewById(R.id.shrinkLayout);
            bottom.addView(historyRelativeLayout);
            // History views are bound before the request is sent, because updateViewHistory writes
            // into them.
            initContentViewHistory(historyRelativeLayout);
            initViewHistory();
            ivLocationReset.setVisibility(View.GONE);
        } else {
            // Live branch. A MapTopLayout supplies the time text, send time, Bluetooth icon and
            // control list.
            viewTop = new MapTopLayout(this);
            content.addView(viewTop);
            content.setVisibility(View.VISIBLE);
            viewTop.showTimeLayout(true);
            tvTimeTop = viewTop.findViewById(R.id.tv_time);
            mSendTime = viewTop.findViewById(R.id.send_time);

            mBluetooth = viewTop.findViewById(R.id.bluetooth);
            mBluetooth.setOnClickListener(this);
            mPresenter.initControlList(viewTop.getRvList(), viewTop.getLlShowControl());

            linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.map_bottom_scroll, null);
            llContainer = (LinearLayout) linearLayout.findViewById(R.id.ll_container);
            bottom.addView(linearLayout);
            // initContentView must run before initView: the detail response fills these views, and
            // changeStatusShow reads them.
            initContentView(linearLayout);
            initView();
        }
    }

    /**
     * Set only in live mode and null in history mode.
     */
    MapTopLayout viewTop;

    /**
     * Centers the camera on the user's last known position when one exists, then requests the task
     * detail. The result arrives in updateView. taskBean must be non-null here.
     */
    public void initView() {
        LatLng userlocation = User.get().getCurrentLatLng();
        if (userlocation != null) {
            mapManager.animateCamera(userlocation);
        }
        mPresenter.getTaskDetail(taskBean.getTask_id(), taskBean.getTask_type());
    }

    /**
     * Requests the history record. The arguments are type then id, the reverse of the
     * getTaskDetail order used for live mode.
     */
    private void initViewHistory() {
        int task_type = taskBean.getTask_type();
        int task_id = taskBean.getTask_id();
        mPresenter.sendRequestHistory(task_type, task_id);
    }

    private void initContentViewHistory(LinearLayout bottom) {
        mHistoryLeft3 = (TextView) bottom.findViewById(R.id.history_left_3);
        mHistoryRight0 = (TextView) bottom.findViewById(R.id.history_right_0);
        mHistoryRight1 = (TextView) bottom.findViewById(R.id.history_right_1);
        mHistoryRight2 = (TextView) bottom.findViewById(R.id.history_right_2);
        mHistoryRight3 = (TextView) bottom.findViewById(R.id.history_right_3);
        mHistoryRight4 = (TextView) bottom.findViewById(R.id.history_right_4);
        mHistoryRight5 = (TextView) bottom.findViewById(R.id.history_right_5);
        mHistoryRight6 = (TextView) bottom.findViewById(R.id.history_right_6);
        mHistoryTaskId = (TextView) bottom.findViewById(R.id.tv_history_task_id);
        // The third history row's label is replaced at runtime. Its value is always "-" in
        // updateViewHistory.
        mHistoryLeft3.setText("车务处理耗时");
    }

    /**
     * Binds the live bottom-sheet views, sets fixed labels and default visibility, and attaches
     * listeners. The button handlers read detailTask, which stays null until the first updateView.
     */
    private void initContentView(RelativeLayout bottom) {
        //网点
        mUpContent1Left = (TextView) bottom.findViewById(R.id.up_content_1_left);
        mUpContent1Right = (TextView) bottom.findViewById(R.id.up_content_1_right);
        //调度理由
        mUpContent2Left = (TextView) bottom.findViewById(R.id.up_content_2_left);
        mUpContent2Right = (TextView) bottom.findViewById(R.id.up_content_2_right);
        //最近订单
        mUpContent3Left = (TextView) bottom.findViewById(R.id.up_content_3_left);
        mUpContent3Right = (TextView) bottom.findViewById(R.id.up_content_3_right);
        mBottomContent0Left = (TextView) bottom.findViewById(R.id.bottom_content_0_left);
        mBottomContent0Right = (TextView) bottom.findViewById(R.id.bottom_content_0_right);
        //车牌号
        mBottomContent1Left = (TextView) bottom.findViewById(R.id.bottom_content_1_left);
        mBottomContent1Right = (TextView) bottom.findViewById(R.id.bottom_content_1_right);
        //车辆状态
        mBottomContent2Left = (TextView) bottom.findViewById(R.id.bottom_content_2_left);
        mBottomContent2Right = (TextView) bottom.findViewById(R.id.bottom_content_2_right);
        mBottomContent3Left = (TextView) bottom.findViewById(R.id.bottom_content_3_left);
        mBottomContent3Right = (TextView) bottom.findViewById(R.id.bottom_content_3_right);
        //车辆位置
        mBottomContent4Left = (TextView) bottom.findViewById(R.id.bottom_content_4_left);
        mBottomContent4Right = (TextView) bottom.findViewById(R.id.bottom_content_4_right);
        mBottomContent5Left = (TextView) bottom.findViewById(R.id.bottom_content_5_left);
        mBottomContent5Right = (TextView) bottom.findViewById(R.id.bottom_content_5_right);
        mBottomContent6Left = (TextView) bottom.findViewById(R.id.bottom_content_6_left);
        mBottomContent6Right = (TextView) bottom.findViewById(R.id.bottom_content_6_right);
        // 运营名称电话
        upContent2NameRight = (TextView) bottom.findViewById(R.id.up_content_2_name_right);
        upContent2PhoneRight = (TextView) bottom.findViewById(R.id.up_content_2_phone_right);

        mBottomAlone = (TextView) bottom.findViewById(R.id.bottom_alone);
        mBottomTv1 = (TextView) bottom.findViewById(R.id.bottom_tv1);
        mBottomTv2 = (TextView) bottom.findViewById(R.id.bottom_tv2);
        bottom_line = bottom.findViewById(R.id.bottom_line);

        mBottomContainer = (LinearLayout) bottom.findViewById(R.id.bottom_container);
        mUpContent1 = (RelativeLayout) bottom.findViewById(R.id.up_content_1);
        mUpContent2 = (RelativeLayout) bottom.findViewById(R.id.up_content_2);
        mUpContent3 = (RelativeLayout) bottom.findViewById(R.id.up_content_3);

        upContent2Name = (RelativeLayout) bottom.findViewById(R.id.up_content_2_name);
        upContent2Phone = (RelativeLayout) bottom.findViewById(R.id.up_content_2_phone);

        mBottomContent0 = (LinearLayout) bottom.findViewById(R.id.bottom_content_0);
        mBottomContent1 = (LinearLayout) bottom.findViewById(R.id.bottom_content_1);
        mBottomContent2 = (RelativeLayout) bottom.findViewById(R.id.bottom_content_2);
        mBottomContent3 = (RelativeLayout) bottom.findViewById(R.id.bottom_content_3);
        mBottomContent4 = (RelativeLayout) bottom.findViewById(R.id.bottom_content_4);
        mBottomContent5 = (RelativeLayout) bottom.findViewById(R.id.bottom_content_5);
        mBottomContent6 = (RelativeLayout) bottom.findViewById(R.id.bottom_content_6);

        changeNetPoint = (TextView) bottom.findViewById(R.id.change_net_point);
        mBottomContentCarType = (RelativeLayout) bottom.findViewById(R.id.bottom_content_car_type);
        mBottomContentCarTypeLeft = (TextView) bottom.findViewById(R.id.bottom_content_car_type_left);
        mBottomContentCarTypeRight = (TextView) bottom.findViewById(R.id.bottom_content_car_type_right);

        scan_photo_container_0 = (LinearLayout) bottom.findViewById(R.id.scan_photo_container_0);
        mscanPhotoContainer = (LinearLayout) bottom.findViewById(R.id.scan_photo_container);

        //Limit
        mTvLimit0 = (TextView) bottom.findViewById(R.id.tv_limit_0);
        mTvLimit1 = (TextView) bottom.findViewById(R.id.tv_limit_1);

        mRvLabelSystem = (RecyclerView) bottom.findViewById(R.id.rv_label_system);
        mRvLabelCustom = (RecyclerView) bottom.findViewById(R.id.rv_label_custom);


        mTaskIdRight = (TextView) bottom.findViewById(R.id.task_id_right);
        mNestedScrollview = (NestedScrollView) bottom.findViewById(R.id.nestedscroll);
        // The sheet behavior is attached to the NestedScrollView here. Its peek height is set
        // later in viewComplete, once the views have been laid out.
        bottomSheetBehavior = BottomSheetBehavior.from(mNestedScrollview);


        mUpContent1Left.setText(getResources().getText(R.string.network));
        mUpContent2Left.setText("任务描述");
        mBottomContent1Left.setText(getResources().getText(R.string.car_number_simple));
        mBottomContent2Left.setText(getResources().getText(R.string.state));
        mBottomContent4Left.setText(getResources().getText(R.string.location));
        // For this task kind the car-type and description rows are shown. Rows 0, 3, 5 and 6 are
        // hidden.
        mBottomContentCarType.setVisibility(View.VISIBLE);
        mBottomContentCarTypeLeft.setText("车型");


        mUpContent2.setVisibility(View.VISIBLE);
        mBottomContent0.setVisibility(View.GONE);
        mBottomContent3.setVisibility(View.GONE);
        mBottomContent5.setVisibility(View.GONE);
        mBottomContent6.setVisibility(View.GONE);

        mBottomTv1.setText("车辆上线");
        mBottomTv2.setText("车辆送修");
        mBottomAlone.setText("解锁车辆");
        changeNetPoint.setText("去网点");

        // The store name stays hidden until updateView makes it visible and fills it.
        mUpContent1Right.setVisibility(View.GONE);
        mUpContent3.setVisibility(View.VISIBLE);
        mUpContent3Left.setText("最近订单");
        mUpContent3Right.setText("查看");
        // The underline flag is added to the paint's existing flags, which are kept.
        mUpContent3Right.getPaint().setFlags(mUpContent3Right.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Applies the intent's isStart before any detail arrives. Its showMap call draws nothing
        // while detailTask is null.
        changeStatusShow();
        changeNetPoint.setOnClickListener(this);

        // Unlock passes false to openCarCondition, while the online path passes true.
        mBottomAlone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCarCondition(false);
            }
        });
        // Online button. A pending add-oil record (id > 0) is confirmed first, then a pending
        // cleaning record; with neither, the car goes online directly. Oil is checked first, so an
        // oil id of 12 and a clean id of 5 show only the oil prompt (type 0).
        mBottomTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailTask.getLoading_add_oil_id() > 0) {
                    showAddOilOrWashDialog("确定加油记录已完成？", 0, false);
                } else if (detailTask.getLoading_clean_id() > 0) {
                    showAddOilOrWashDialog("确定洗车记录已完成？", 1, false);
                } else {
                    //上线
                    mPresenter.openCarCondition(true);
                }
            }
        });
        // Repair button. It uses the same oil-then-cleaning check, but passes isGoMend true, so a
        // confirmation leads to showSendFixDialog instead of going online.
        mBottomTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailTask.getLoading_add_oil_id() > 0) {
                    showAddOilOrWashDialog("确定加油记录已完成？", 0, true);
                } else if (detailTask.getLoading_clean_id() > 0) {
                    showAddOilOrWashDialog("确定洗车记录已完成？", 1, true);
                } else {
                    //送修
                    mPresenter.showSendFixDialog();
                }
            }
        });

        // This runs after changeStatusShow, so the button container stays hidden until updateView
        // calls changeStatusShow again.
        mBottomContainer.setVisibility(View.GONE);

        // Opens the car's address images. It returns early if the detail or its car info has not
        // arrived yet.
        mscanPhotoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailTask == null || detailTask.getCar_info() == null) {
                    return;
                }
                List<String> address_img = detailTask.getCar_info().getAddress_img();
                showPayType(address_img);
            }
        });

        scan_photo_container_0.setVisibility(View.VISIBLE);
        // Opens the task's own images. It needs only detailTask to be set.
        scan_photo_container_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailTask == null) {
                    return;
                }
                List<String> address_img = detailTask.getTask_img();
                showPayType(address_img);
            }
        });
    }

    /**
     * Asks the user to confirm that the pending oil or wash record is done, then continues with
     * the action chosen by isGoMend. Type 0 and type 1 build the same dialog and outcome. Any
     * other type shows nothing.
     */
    private void showAddOilOrWashDialog(String msg, int type, boolean isGoMend) {
        switch (type) {
            case 0:
                // Confirming runs the deferred action. The dialog is dismissed whether the user
                // confirms or cancels.
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", msg, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            if (isGoMend) {
                                mPresenter.showSendFixDialog();
                            } else {
                                mPresenter.openCarCondition(true);
                            }
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
            case 1:
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", msg, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            if (isGoMend) {
                                mPresenter.showSendFixDialog();
                            } else {
                                mPresenter.openCarCondition(true);
                            }
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Toggles between the before-start and started layouts. Before start, find-car and unlock are
     * shown. After start, the store row, the button container and the go-to-store link are shown
     * instead. It ends by redrawing the map.
     */
    private void changeStatusShow() {
        ivFindCar.setVisibility(isStart ? View.GONE : View.VISIBLE);
        if (mUpContent1 != null) {
            mUpContent1.setVisibility(isStart ? View.VISIBLE : View.GONE);
        }

        // mBottomAlone is looked up again from the live sheet if it is still null, so the
        // visibility call below does not dereference null.
        if (linearLayout != null) {
            if (mBottomAlone == null) {
                mBottomAlone = (TextView) linearLayout.findViewById(R.id.bottom_alone);
            }
        }

        mBottomAlone.setVisibility(isStart ? View.GONE : View.VISIBLE);
        mBottomContainer.setVisibility(isStart ? View.VISIBLE : View.GONE);
        changeNetPoint.setVisibility(isStart ? View.VISIBLE : View.GONE);
        // Only for rear type 7 are the repair button and its divider hidden once started. Other
        // types keep whatever the layout or earlier code set.
        if (taskBean.getRear_type() == 7) {
            mBottomTv2.setVisibility(isStart ? View.GONE : View.VISIBLE);
            bottom_line.setVisibility(isStart ? View.GONE : View.VISIBLE);
        }
        showMap();
    }


    /**
     * Runs after layout. In live mode it fixes the sheet's collapsed height at 180dp. In history
     * mode it wires the shrink toggle using heights measured at this moment.
     */
    @Override
    public void viewComplete() {
        if (!isFromHistory) {
            bottomSheetBehavior.setPeekHeight(DensityUtil.dip2px(this, 180));
        } else {

            // The measured height is captured once. Content that later changes the panel's size
            // does not update it.
            final int mShrinkLayoutHeight1 = shrinkLayout.getMeasuredHeight();
            final int mScrollHeignt1 = DensityUtil.dip2px(this, 130);
            // On true, the animator gets (130dp, full height); otherwise it gets the reverse. For
            // example, at density 3 with a 600px panel, the pair is (390, 600) or (600, 390).
            shrinkLayout.setShrinkCallbcak(new BooleanCallback() {
                @Override
                public void onSuccess(boolean isShrined) {
                    if (isShrined) {
                        shrinkLayout.shrinkAnimator(mScrollHeignt1, mShrinkLayoutHeight1, false);
                    } else {
                        shrinkLayout.shrinkAnimator(mShrinkLayoutHeight1, mScrollHeignt1, false);
                    }
                }
            });
        }

        initIconPlace(230);
    }

    /**
     * Set to true each time the photo dialog is shown.
     */
    private boolean mIsPayTypeDialogShow = false;

    /**
     * Shows images in a pager dialog, or a toast when the list is empty. The list must be non-null
     * because size() is called on it. The dialog is built once and reused, and each call sets a
     * fresh adapter with the new list.
     */
    private void showPayType(List<String> list) {
        if (list.size() <= 0) {
            MToast.makeText(CheWuTaskDetailActivity.this, "当前没有图片", Toast.LENGTH_SHORT).show();
        } else {
            if (showPayTypeDialog == null) {
                showPayTypeDialog = new CommonCustomDialog.Builder(CheWuTaskDetailActivity.this)
                        .setView(R.layout.scan_photo_viewpager)
                        .setLightLev(0.6f)
                        .setGravity(Gravity.CENTER)
                        .setMatchWidth(true)
                        .setHeightDp(450)
                        .build();
            }

            ViewPager viewPager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
            viewPager.setAdapter(new ScanPhotoAdapter(CheWuTaskDetailActivity.this, list, null));
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        }
    }

    private void hidePayType() {
        if (showPayTypeDialog != null && mIsPayTypeDialogShow) {
            showPayTypeDialog.dismiss();
        }
    }

    private CommonCustomDialog showPayTypeDialog;

    /**
     * Redraws on every location update, so routes and the distance window follow the user.
     */
    @Override
    public void onLocationChange(Location location) {
        showMap();
    }

    /**
     * Draws nothing until detailTask is set. The store polygon is drawn whenever store info
     * exists. Before start, the view covers the user, car and store, with routes user→car and
     * car→store, and the info window sits on the user marker. After start, the bounds cover only
     * car and store, and the window shows car-to-store on takeMarker.
     */
    private void showMap() {
        if (detailTask != null) {
            LatLng userLatlng = User.get().getCurrentLatLng();
            LatLng carLatLng = mCarLatLng;
            // The store point is null when there is no store info. The drawing helpers below still
            // receive it.
            LatLng deliverLatLng = (detailTask.getStore_info() != null ? detailTask.getStore_info().getPointLatLng() : null);
            if (detailTask.getStore_info() != null) {
                showPolygon(detailTask.getStore_info().getPolygonLatlng());
            }
            if (!isStart) {
                showCarIcon(carLatLng, R.mipmap.icon_car_checked_white);
                showRideRoute(userLatlng, carLatLng, true);
                showPointIcon(deliverLatLng, R.mipmap.icon_point);
                showDriverRoute(carLatLng, deliverLatLng, true);
                fitMapBound(100, 200, userLatlng, carLatLng, deliverLatLng);
                showDisWindowInfo(MapHelper.getLocationMarker(aMap), userLatlng, carLatLng, detailTask.getCar_plate());
            } else {
                showPointIcon(deliverLatLng, R.mipmap.icon_point);
                showCarIcon(carLatLng, R.mipmap.icon_car_checked_white);
                showDriverRoute(carLatLng, deliverLatLng, true);
                showRideRoute(userLatlng, carLatLng, false);
                fitMapBound(100, 200, carLatLng, deliverLatLng);
                showDisWindowInfo(takeMarker, carLatLng, deliverLatLng, detailTask.getCar_plate());
            }
        }
    }

    /**
     * Only stores the position. The map shows it on the next showMap call, from a location change
     * or updateView.
     */
    public void carLocationChange(LatLng carLatLng) {
        mCarLatLng = carLatLng;
    }

    /**
     * Runs on the main thread with priority 100. Only tag1 1109 is handled: when tag2 equals this
     * task's id as text and the data is "2", the detail is fetched again. For task id 4521, tag2
     * must be "4521". The data is cast to String.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BaseEventMsg msg) {
        switch (msg.getTag1()) {
            case 1109:
                String state = (String) msg.getData();
                if (msg.getTag2().equals(taskBean.getTask_id() + "") && "2".equals(state)) {
                    mPresenter.getTaskDetail(taskBean.getTask_id(), taskBean.getTask_type());
                }
                break;
        }
    }


    /**
     * mBluetooth exists only in live mode, hence the null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blueDisconnect(BlueToothDisconnect bTD) {
        if (mBluetooth != null) {
            mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    /**
     * Set when a tap on the Bluetooth icon starts a connection. It is cleared after
     * onActivityResult shows the connect dialog, so the dialog appears once per tap.
     */
    private boolean isConnectedBlue = false;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
                if (BluetoothHelper.get(this).callBackListener != null) {
                    BluetoothHelper.get(this).callBackListener.callBack();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches on return from another screen so changes made there show up. This runs in
        // live mode only.
        if (taskBean != null && !isFromHistory) {
            mPresenter.getTaskDetail(taskBean.getTask_id(), taskBean.getTask_type());
        }
    }

    @Override
    protected void onDestroy() {
        // When the adapter is enabled and a device is connected, the connection is dropped before
        // EventBus is unregistered.
        super.onDestroy();
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {
            if (BluetoothHelper.get(CheWuTaskDetailActivity.this).isConnected()) {
                if (BluetoothHelper.get(CheWuTaskDetailActivity.this) != null && BluetoothHelper.get(CheWuTaskDetailActivity.this).getBlueToothInstance(CheWuTaskDetailActivity.this) != null) {
                    BluetoothHelper.get(CheWuTaskDetailActivity.this).getBlueToothInstance(CheWuTaskDetailActivity.this).disconnectBluetooth();
                }
            }
        }
        EventBusTools.unRegister(this);
    }

    private TaskDetailBean detailTask;

    /**
     * Receives the detail response. A null result shows a toast and leaves the views as they were.
     * Otherwise it publishes task and car ids for Bluetooth logging, recomputes isStart, connects
     * Bluetooth, refreshes layout, timer and controls, then fills every row.
     */
    public void updateView(TaskDetailBean detailTask) {
        this.detailTask = detailTask;
        if (this.detailTask != null) {
            BlueLogCommonBean blueLogCommonBean = new BlueLogCommonBean();
            blueLogCommonBean.setTask_id(detailTask.getTask_id());
            blueLogCommonBean.setTask_type(detailTask.getTask_type());
            blueLogCommonBean.setCar_id(detailTask.getCar_id());
            // The log bean is stored on User before connectBluetooth runs, so the connection can
            // find the current task.
            User.get().setBlueLogCommonBean(blueLogCommonBean);

            isStart = this.detailTask.getRear_status() == 2 || this.detailTask.getRear_status() == 3;
            // Runs on every successful load, including refetches from onRestart and dealMsg.
            mPresenter.connectBluetooth(true);
            changeStatusShow();
            mPresenter.refreshArrive(tvTimeTop, detailTask.getReceipt_time(), mSendTime);
            mPresenter.setControlAdapter(isStart);

            //下发理由
            mUpContent2Right.setText(detailTask.getDispatch_reson());
            //网点
            mUpContent1Right.setVisibility(View.VISIBLE);
            if (detailTask != null && detailTask.getStore_info() != null) {
                mUpContent1Right.setText(detailTask.getStore_info().getStore_name());
            }
            //车辆信息
            if (detailTask.getCar_info() != null) {
                // Plate followed by color in parentheses. Plate "X1" with color "red" gives
                // "X1(red)".
                mBottomContent1Right.setText(detailTask.getCar_plate() + "(" + detailTask.getCar_info().getCar_color() + ")");
                mBottomContent1Right.getPaint().setFlags(mBottomContent1Right.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The limit label is shown and colored only when the limit text is non-empty.
                if (!TextUtils.isEmpty(detailTask.getCar_info().getDrive_limit_content())) {
                    mTvLimit1.setVisibility(View.VISIBLE);
                    mTvLimit1.setText(detailTask.getCar_info().getDrive_limit_content());
                    setLimitBackground(mTvLimit1,detailTask.getCar_info().getDrive_limit());
                }

                mBottomContent2Right.setText(StringHelper.getCarStatus(detailTask.getCar_info().getStatus()));
                mBottomContent4Right.setText(detailTask.getCar_info().getAddress());
                mBottomContentCarTypeRight.setText(detailTask.getCar_info().getCar_brand());

                //label
                if (detailTask.getCar_info().getCar_labels() != null && detailTask.getCar_info().getCar_labels().getSystem() != null && detailTask.getCar_info().getCar_labels().getSystem().size() > 0) {
                    mRvLabelSystem.setVisibility(View.VISIBLE);
                    List<String> systemStrings = detailTask.getCar_info().getCar_labels().getSystem();
                    initLabel(mRvLabelSystem, 1, systemStrings);
                } else {
                    mRvLabelSystem.setVisibility(View.GONE);
                }

                if (detailTask.getCar_info().getCar_labels() != null && detailTask.getCar_info().getCar_labels().getCustom() != null && detailTask.getCar_info().getCar_labels().getCustom().size() > 0) {
                    mRvLabelCustom.setVisibility(View.VISIBLE);
                    List<String> customStrings = detailTask.getCar_info().getCar_labels().getCustom();
                    initLabel(mRvLabelCustom, 2, customStrings);
                } else {
                    mRvLabelCustom.setVisibility(View.GONE);
                }

            }

            // The plate click is rebound on each load, so it always opens the latest detail's car.
            initCarNumber(detailTask);
            //运营
            if (detailTask.getOp_info() != null) {
                upContent2Name.setVisibility(View.VISIBLE);
                upContent2Phone.setVisibility(View.VISIBLE);
                upContent2NameRight.setText(detailTask.getOp_info().getUsername());
                upContent2PhoneRight.setText(detailTask.getOp_info().getPhone());
                final String phone = detailTask.getOp_info().getPhone();
                upContent2PhoneRight.getPaint().setFlags(upContent2PhoneRight.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                upContent2PhoneRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog = DialogHelper.Companion.showCommonDialog(CheWuTaskDetailActivity.this, phone, "", "取消", "呼叫", new BooleanCallback() {
                            @Override
                            public void onSuccess(boolean isSuccess) {
                                if (isSuccess) {
                                    CommonUtils.callPhone(phone);
                                }
                                mDialog.dismiss();
                            }
                        });
                    }
                });
            }
            mTaskIdRight.setText(detailTask.getTask_id() + "");
        } else {
            MToast.makeText(this, "没有获取到数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches a LabelAdapter, passing type 1 or 2 through. The Flexbox manager lays labels out in
     * rows that wrap, and vertical scrolling is turned off so the list does not scroll on its own
     * inside the sheet.
     */
    public void initLabel(final RecyclerView recyclerView, int type, List<String> systemStrings) {
        LabelAdapter labelAdapter = null;
        switch (type) {
            case 1:
                labelAdapter = new LabelAdapter(this, systemStrings, 1);
                break;
            case 2:
                labelAdapter = new LabelAdapter(this, systemStrings, 2);
                break;
        }
        recyclerView.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(labelAdapter);
    }

    /**
     * Maps the limit code to a background: 0 green, 1 and 3 red, 2 yellow. Any other code leaves
     * the current background.
     */
    private void setLimitBackground(TextView textView , int limit){
        switch (limit) {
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


    private TaskHistoryDetailBean mTaskHistoryDetailBean;
    private long mEndTime;

    /**
     * Receives the history response. The history control adapter is set even when the result is
     * null, and then the method returns. Otherwise it may hide the top bar, fills the summary and
     * draws the tracks.
     */
    public void updateViewHistory(TaskHistoryDetailBean taskHistoryDetailBean) {
        mTaskHistoryDetailBean = taskHistoryDetailBean;
        mPresenter.setControlAdapterHistory();
        if (mTaskHistoryDetailBean == null) {
            return;
        }
        mEndTime = mTaskHistoryDetailBean.getEnd_time();
        controlTopView(mEndTime);
        if (mTaskHistoryDetailBean != null) {
            //车牌号
            mHistoryRight0.setText(mTaskHistoryDetailBean.getCar_plate());
            //取车位置
            mHistoryRight1.setText(mTaskHistoryDetailBean.getStart_place());
            //送车位置
            mHistoryRight2.setText(mTaskHistoryDetailBean.getArrive_place());
            //车务处理总耗时
            mHistoryRight3.setText("-");
            //取车时间
            mHistoryRight4.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            //结束时间
            mHistoryRight5.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            //派单时间
            mHistoryRight6.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            //任务id
            mHistoryTaskId.setText(mTaskHistoryDetailBean.getTask_id() + "");
        }
        showHistoryMapLine();
    }

    //历史地图路线
    private List<LatLng> getCarTack = new ArrayList<>();
    private List<LatLng> sendCarTack = new ArrayList<>();


    /**
     * Builds two polylines. The operator track is drawn in lighter gray and the car track in
     * darker gray. Each location is [longitude, latitude], so [116.4, 39.9] becomes LatLng(39.9,
     * 116.4). Entries that are null or have fewer than two values are skipped. Markers are then
     * added for pickup and delivery.
     */
    private void showHistoryMapLine() {
        if (getCarTack != null) {
            getCarTack.clear();
        }
        if (mTaskHistoryDetailBean != null && mTaskHistoryDetailBean.getOp_tack() != null) {
            List<TaskHistoryDetailBean.CarTackDetail> list = mTaskHistoryDetailBean.getOp_tack();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null || list.get(i).getLocation() == null || list.get(i).getLocation().size() < 2)
                    continue;
                getCarTack.add(new LatLng(list.get(i).getLocation().get(1), list.get(i).getLocation().get(0)));
                // The start marker is placed only when the first entry itself is valid. A skipped
                // first entry means no start marker.
                if (i == 0 && list.get(i).getLocation() != null && list.get(i).getLocation().size() >= 2) {
                    LatLng startLatLng = new LatLng(list.get(0).getLocation().get(1), list.get(0).getLocation().get(0));
                    addMarker(startLatLng, R.mipmap.my_location);
                }
            }
        }
        //地图添加指引线
        aMap.addPolyline(new PolylineOptions().addAll(getCarTack).width(10).color(Color.argb(255, 153, 153, 153)));

        if (sendCarTack != null) {
            sendCarTack.clear();
        }
        if (mTaskHistoryDetailBean != null && mTaskHistoryDetailBean.getCar_tack() != null) {
            List<TaskHistoryDetailBean.CarTackDetail> car_tack = mTaskHistoryDetailBean.getCar_tack();
            for (int i = 0; i < car_tack.size(); i++) {
                if (car_tack.get(i) == null || car_tack.get(i).getLocation() == null || car_tack.get(i).getLocation().size() < 2)
                    continue;
                sendCarTack.add(new LatLng(car_tack.get(i).getLocation().get(1), car_tack.get(i).getLocation().get(0)));
            }
        }
        //地图添加指引线
        aMap.addPolyline(new PolylineOptions().addAll(sendCarTack).width(10).color(Color.argb(255, 102, 102, 102)));

        //取车点
        List<Float> start_location = mTaskHistoryDetailBean.getStart_location();
        if (start_location != null && start_location.size() >= 2) {
            LatLng latLng = new LatLng(start_location.get(1), start_location.get(0));
            addMarker(latLng, R.mipmap.get_location);
        }

        //送车点
        List<Float> arrive_location = mTaskHistoryDetailBean.getArrive_location();
        if (arrive_location != null && arrive_location.size() >= 2) {
            LatLng latLng1 = new LatLng(arrive_location.get(1), arrive_location.get(0));
            addMarker(latLng1, R.mipmap.delivery_location);
        }

        // The camera centers on the pickup point when it is known.
        if (start_location != null && start_location.size() >= 2) {
            LatLng latLng1 = new LatLng(start_location.get(1), start_location.get(0));
            mapManager.animateCamera(latLng1);
        }
    }

    //地图添加点
    public void addMarker(LatLng latLng, int resId) {

        MarkerOptions markerOption1 = new MarkerOptions();
        markerOption1.position(latLng);
        markerOption1.draggable(false);//设置Marker不可拖动
        markerOption1.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), resId)));
        markerOption1.setFlat(true);
        aMap.addMarker(markerOption1);
    }

    //控制top的显示和隐藏
    public void controlTopView(long endTime) {
        long currentTime_sec = System.currentTimeMillis() / 1000;
        if (currentTime_sec > endTime + 10 * 60) {
            //结束超过10分钟 隐藏顶部控件
            layoutTop.setVisibility(View.GONE);
        }
    }

    //点击车牌号跳转车辆详情
    private void initCarNumber(final TaskDetailBean data) {
        mBottomContent1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(CheWuTaskDetailActivity.this, CarDetailActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("car_detail_task_id", data.getTask_id());
                bundle1.putInt("car_detail_car_id", data.getCar_id());
                bundle1.putInt("car_detail_task_type", data.getTask_type());
                bundle1.putString("car_detail_title", data.getCar_plate());
                intent1.putExtras(bundle1);
                startActivity(intent1);
            }
        });
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_navigation:
                if (!isStart) {
                    goNavigation(User.get().getCurrentLatLng(), mCarLatLng, true);
                } else {
                    goNavigation(User.get().getCurrentLatLng(), taskBean.getArriveLatLng(), false);
                }
                break;
            case R.id.iv_find_car:
                mPresenter.findCar();
                break;
            case R.id.up_content_3_right:
                Intent intent2 = new Intent(this, LastOrderActivityNew.class);
                // The last-order screen receives the current plate. detailTask must already be
                // loaded.
                intent2.putExtra("car_plate",detailTask.getCar_plate());
                startActivity(intent2);
                break;
            case R.id.change_net_point:
                mPresenter.goPointDialog();
                break;
            case R.id.bluetooth:
                if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()
                        && BluetoothHelper.get(CheWuTaskDetailActivity.this).isConnected()) {
                    mPresenter.showDisConnectBluDialog();
                } else {
                    mPresenter.connectBluetooth(false);
                    isConnectedBlue = true;
                }
                break;
        }
    }

}
