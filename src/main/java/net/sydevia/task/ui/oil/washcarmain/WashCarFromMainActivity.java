/*
 * Shows the detail screen of one car-wash task over a map, together with the Bluetooth and control
 * actions that go with it. initTitle registers with the event bus, creates the WashCarFromMainPre
 * presenter and reads the intent extras. initExtraFrameLayout then builds one of two panels: a
 * history panel, or a live top bar with a scrollable bottom sheet. On the live path the presenter
 * loads the task detail and hands it back through updateView. updateView stores it in mData and
 * sets isDoing from the clean status. mData, isDoing and mCarLatLng then drive the map drawing on
 * each location change, the button actions, navigation and the action path sent with
 * getStartCommands. Event-bus messages and activity results adjust the screen, and onDestroy
 * disconnects Bluetooth and unregisters from the bus.
 */
package net.sydevia.task.ui.oil.washcarmain;

import android.content.Intent;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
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
import net.sydevia.task.frame.widget.ShrinkLayout;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.AddOilActivity;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.WashCarTaskActivity;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.cardetail.LabelAdapter;
import net.sydevia.task.ui.oil.checkrecord.CheckRecordActivity;
import net.sydevia.task.utils.DensityUtil;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onClick below handles the Bluetooth icon, the control-list dismiss button, navigation and
 * find-car taps by view id, for every view that uses this activity as its listener.
 */
public class WashCarFromMainActivity extends BaseMapActivity<WashCarFromMainPre> implements View.OnClickListener {

    public static final int REQUEST_DISPATCH_TO_CHECK_ORDER = 1;
    /**
     * Passed as car_detail_task_type when the car detail screen opens, so that screen always gets
     * 0 rather than the task's own type.
     */
    public static final int TASK_TYPE = 0;
    /**
     * Read from the intent in initTitle and used by initExtraFrameLayout to pick the panel, so
     * initTitle has to run first for the flag to take effect.
     */
    private boolean isFromHistory;
    private int task_id = 0;
    private int task_type = 0;
    private TextView mHistoryLeft3;
    private TextView mHistoryRight1;
    private TextView mHistoryRight2;
    private TextView mHistoryRight3;
    private TextView mHistoryRight4;
    private TextView mHistoryRight5;
    private TextView mHistoryRight6;
    private LinearLayout historyRelativeLayout;
    private TextView mUpContent1Left;
    private TextView mUpContent1Right;
    private TextView mUpContent2Left;
    private TextView mUpContent2Right;
    private TextView mBottomContent0Left;
    private TextView mBottomContent0Right;
    private TextView mBottomContent1Left;
    private TextView mBottomContent1Right;
    private TextView mBottomContent2Left;
    private TextView mBottomContent2Right;
    private TextView mBottomContent3Left;
    private TextView mBottomContent3Right;
    private TextView mBottomContent4Left;
    private TextView mBottomContent4Right;
    private TextView mBottomContent5Left;
    private TextView mBottomContent5Right;
    private TextView mBottomContent6Left;
    private TextView mBottomContent6Right;
    private RelativeLayout mBottomContentCarType;
    private TextView mBottomContentCarTypeLeft;
    private TextView mBottomContentCarTypeRight;
    private TextView mChangeNetPoint;
    private TextView mBottomAlone;
    private RelativeLayout mBottomContent2;
    private RelativeLayout mBottomContent3;
    private RelativeLayout mBottomContent4;
    private RelativeLayout mBottomContent5;
    private RelativeLayout mBottomContent6;
    private LinearLayout mBottomContent1;
    private LinearLayout mBottomContainer;
    private TextView mBottomTv1;
    private TextView mBottomTv2;
    /**
     * True when the loaded detail has clean_status 2. It selects the main button action, the map
     * drawing mode, the navigation target, the task action path and what the presenter's more menu
     * shows.
     */
    public boolean isDoing = false;
    public int alone_state = 0;
    /**
     * Latest task detail from the presenter. It is null before the first response and after a null
     * response, which is why the click handlers check it before use.
     */
    private TaskDetailBean mData;
    /**
     * Reused list paired index by index with an int array in setVisible. Each state change clears
     * and refills it, so entry i must always match array entry i.
     */
    private List<View> views = new ArrayList<View>();
    private RelativeLayout mUpContent1;
    private RelativeLayout mUpContent2;
    private LinearLayout mBottomContent0;
    private LinearLayout mScanPhotoContainer;
    /**
     * Built on the first photo tap and reused for later taps; only the ViewPager adapter is
     * replaced each time.
     */
    private CommonCustomDialog showPayTypeDialog;
    private CommonCustomDialog mOilWashDialog;
    /**
     * Set once the photo dialog has been shown; hidePayType dismisses the dialog only when this
     * flag is set.
     */
    private boolean mIsPayTypeDialogShow = false;
    private ShrinkLayout shrinkLayout;
    private View line;

    /**
     * Task passed in the intent under "data". initView takes the id and type for the first request
     * from it, and in-progress navigation takes its arrive point from it.
     */
    TaskBean taskBean;

    public ImageView mBluetooth;
    public TextView mSendTime;
    private TextView upTitle;
    private RecyclerView rvList;
    private LinearLayout llShowControl;
    private TextView mTvLimit0;
    private TextView mTvLimit1;
    private RelativeLayout linearLayout;
    /**
     * Car position pushed in through carLocationChange; stays null until the first call, and is
     * read by initMapDefault and car navigation.
     */
    private LatLng mCarLatLng;
    private RelativeLayout mTaskIdContainer;
    private NestedScrollView mNestedScrollview;
    /**
     * Bottom-sheet behaviour of the nested scroll view; viewComplete gives it its peek height.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout llContainer;
    private RecyclerView mRvLabelSystem;
    private RecyclerView mRvLabelCustom;
    private FrameLayout mScrollBottomContainer;
    private int mShrinkLayoutHeight;
    /**
     * Set when a Bluetooth icon tap starts a connection. On a successful result for request 600 it
     * makes the connect dialog show once, and is then reset.
     */
    private boolean isConnectedBlue = false;
    /**
     * Turned on when the end-task event (tag 1103) arrives.
     */
    public boolean isFinishTask;
    public TextView tvTimeTop;
    private RelativeLayout upContent1;
    private RelativeLayout upContent2;
    private int car_id;

    /**
     * Sets up the top bar: back returns RESULT_OK and closes the screen, and "more" passes the
     * current isDoing to the presenter's menu.
     */
    @Override
    public void initTitle(FNTopBar vTopBar) {
        // Paired with unRegister in onDestroy; without it the @Subscribe methods below receive no
        // events.
        EventBusTools.register(this);
        // The presenter must exist before initExtraFrameLayout, which calls initControlList,
        // sendRequest and sendRequestHistory on it.
        mPresenter = new WashCarFromMainPre(this, ui, this);
        vTopBar.initBarAll("洗车任务详情"
                , R.mipmap.back
                , R.mipmap.more_content
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.initMore(vTopBar.getRightView(), isDoing);
                    }
                });
        // With no extras, isFromHistory stays false and taskBean stays null, so the live panel is
        // built but initView sends no request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromHistory = bundle.getBoolean("is_from_history", false);
            taskBean = (TaskBean) bundle.getSerializable("data");
        }
    }

    /**
     * Builds either the history panel or the live panels. On the live path initContentView must
     * run before initView, because the response reaches updateView, which writes into the views
     * bound there.
     */
    @Override
    public void initExtraFrameLayout(final FrameLayout topLayout, final FrameLayout bottomLayout) {

        if (isFromHistory) {
            historyRelativeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.chewu_dispatch_history_new, null);
            shrinkLayout= historyRelativeLayout.findViewById(R.id.shrinkLayout);
            LinearLayout.LayoutParams shrinkLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The shrink layout gets a fixed height of 98 dp, converted to pixels for the screen,
            // instead of wrapping its content.
            shrinkLayoutParams.height = DensityUtil.dip2px(this, 98);
            shrinkLayout.setLayoutParams(shrinkLayoutParams);
            bottomLayout.addView(historyRelativeLayout);
            initContentViewHistory(historyRelativeLayout);
            initViewHistory();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_extra_top, null);
            topLayout.addView(view);
            topLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_show_time).setVisibility(View.VISIBLE);
            mSendTime = view.findViewById(R.id.send_time);
            // The time container is made visible while the send-time text inside it starts hidden.
            mSendTime.setVisibility(View.GONE);
            mBluetooth = view.findViewById(R.id.bluetooth);
            mBluetooth.setOnClickListener(this);
            rvList = view.findViewById(R.id.rv_list);
            llShowControl = view.findViewById(R.id.ll_show_control);
            view.findViewById(R.id.iv_dismiss).setOnClickListener(this);
            // The presenter fills rvList and may show llShowControl; the iv_dismiss tap handled in
            // onClick hides that container again.
            mPresenter.initControlList(rvList, llShowControl);

            linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.map_bottom_scroll, null);
            bottomLayout.addView(linearLayout);
            initContentView(linearLayout);
            initView();
            ivFindCar.setVisibility(View.VISIBLE);
        }
        // The camera moves to the user only when a current location is already known; otherwise
        // the map keeps its default view.
        if (User.get().getCurrentLatLng() != null) {
            mapManager.animateCamera(User.get().getCurrentLatLng());
        }
    }

    /**
     * Delegates the history load to the presenter; updateViewHistory has an empty body, so this
     * activity itself writes nothing into the history views.
     */
    private void initViewHistory() {
        mPresenter.sendRequestHistory();
    }

    /**
     * Sends the first detail request using the id and type of the intent's task. Nothing is
     * requested when taskBean is null.
     */
    public void initView() {
        if (taskBean != null) {
            int task_id = taskBean.getTask_id();
            int task_type = taskBean.getTask_type();
            mPresenter.sendRequest(task_id, task_type);
        }
    }

    /**
     * Presenter callback carrying the task detail. mData is assigned before the null check, so a
     * null response also clears earlier data, which the click handlers then see.
     */
    public void updateView(TaskDetailBean data) {
        mData = data;
        if (mData == null) {
            MToast.makeText(this, "获取数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stores the current task id, type and car id on the shared User object, where other code
        // can read the task being worked on.
        BlueLogCommonBean blueLogCommonBean = new BlueLogCommonBean();
        blueLogCommonBean.setTask_id(data.getTask_id());
        blueLogCommonBean.setTask_type(data.getTask_type());
        blueLogCommonBean.setCar_id(data.getCar_id());
        User.get().setBlueLogCommonBean(blueLogCommonBean);
        // Only clean_status 2 counts as in progress. Any other value, for example 0 or 1, gives
        // the not-started layout and start action.
        isDoing = data.getClean_status() == 2;
        if (isDoing) {
            pressBeginDispatchChange();
        } else {
            pressafterDispatchChange();
        }
        mPresenter.setControlAdapter(isDoing);
        car_id = data.getCar_id();
        // For example, a detail with clean_status 1 gives "/car/start-task" and one with 2 gives
        // "/car/end-task". It is sent only when car_info exists, because the car id is read from
        // it.
        String task_action = !isDoing ? "/car/start-task" : "/car/end-task";
        if (mData.getCar_info() != null) {
            TaskRequest.getStartCommands(task_action, mData.getTask_id(), mData.getTask_type(), mData.getCar_info().getCar_id());
        }
        mPresenter.setTaskDetailBean(mData);
        mUpContent1Right.setText(data.getArrive_place());
        mUpContent2Right.setText(data.getDispatch_reson());
        mBottomContent1Right.setText(data.getCar_plate());
        if (data.getCar_info() != null) {
            // The limit tag is shown only for non-empty content, and setLimitBackground picks its
            // colour from drive_limit.
            if (!TextUtils.isEmpty(data.getCar_info().getDrive_limit_content())) {
                mTvLimit1.setVisibility(View.VISIBLE);
                mTvLimit1.setText(data.getCar_info().getDrive_limit_content());
                setLimitBackground(mTvLimit1, data.getCar_info().getDrive_limit());
            }
            mBottomContentCarTypeRight.setText(data.getCar_info().getCar_brand());
            // Each label list is shown only when labels exist and the list is non-empty. System
            // labels use adapter mode 1 and custom labels use mode 2.
            if (data.getCar_info().getCar_labels() != null && data.getCar_info().getCar_labels().getSystem() != null && data.getCar_info().getCar_labels().getSystem().size() > 0) {
                mRvLabelSystem.setVisibility(View.VISIBLE);
                List<String> labels = data.getCar_info().getCar_labels().getSystem();
                initLabel(mRvLabelSystem, 1, labels);
            } else {
                mRvLabelSystem.setVisibility(View.GONE);
            }
            if (data.getCar_info().getCar_labels() != null && data.getCar_info().getCar_labels().getCustom() != null && data.getCar_info().getCar_labels().getCustom().size() > 0) {
                mRvLabelCustom.setVisibility(View.VISIBLE);
                List<String> labels = data.getCar_info().getCar_labels().getCustom();
                initLabel(mRvLabelCustom, 2, labels);
            } else {
                mRvLabelCustom.setVisibility(View.GONE);
            }
        // These rows are still inside the car_info null check, so when car_info is null they keep
        // whatever text they had before.
        mBottomContent2Right.setText(StringHelper.getCarStatus(data.getCar_info().getStatus()));
        // Only a null store name becomes "-"; an empty string is shown as it is.
        if (data.getCar_info().getStore_name() == null) {
            mBottomContent3Right.setText("-");
        } else {
            mBottomContent3Right.setText(data.getCar_info().getStore_name());
        }
        mBottomContent4Right.setText(data.getCar_info().getAddress());
        // A number followed by "km". For example, an odometer of 1234.5f is shown as "1234.5km",
        // since a float concatenates with its decimal part.
        mBottomContent5Right.setText(data.getCar_info().getRemile() + "km");
        mBottomContent6Right.setText(data.getCar_info().getOdometer() + "km");
        }
        // The underline flag is added to the paint's existing flags, which are kept.
        mBottomContent1Right.getPaint().setFlags(mBottomContent1Right.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The click listener is bound again on every update, so the car detail screen opens with
        // the latest data rather than the first data.
        initCarNumber(mData);
        // The order-number row is filled with the task id even though the container holding the
        // task id is hidden.
        mTaskIdContainer.setVisibility(View.GONE);
        mBottomContent0Right.setText(data.getTask_id() + "");
    }

    public void updateViewHistory() {

    }

    /**
     * The type picks the adapter mode: 1 for system labels, 2 for custom labels. Any other type
     * leaves the adapter null, and that null is what the RecyclerView gets.
     */
    public void initLabel(RecyclerView view, int type, List<String> strings) {
        LabelAdapter labelAdapter = null;
        switch (type) {
            case 1://系统标签
                labelAdapter = new LabelAdapter(this, strings, 1);
                break;
            case 2://自定义标签
                labelAdapter = new LabelAdapter(this, strings, 2);
                break;
        }
        // Labels flow left to right and wrap onto new rows. Vertical scrolling is turned off so
        // the list doesn't scroll on its own inside the sheet's nested scroll view.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        view.setLayoutManager(flexboxLayoutManager);
        view.setAdapter(labelAdapter);
    }

    /**
     * Maps drive_limit to a background: 0 gives green, 1 and 3 give red, 2 gives yellow. Other
     * values leave the current background as it is.
     */
    private void setLimitBackground(View view, int index) {
        switch (index) {
            case 0://正常
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_green));
                break;
            case 1://禁用
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
            case 2://限行
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_yellow));
                break;
            case 3:
                view.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
        }
    }

    /**
     * Redraws the map on each location change and does nothing until detail is loaded. The arrive
     * point and fence polygon come from store_info; when it is missing, arrive_loc is passed on as
     * null.
     */
    private void initMapDefault() {
        if (mData == null) {
            return;
        }
        LatLng my_loc = User.get().getCurrentLatLng();
        LatLng car_loc = mCarLatLng;
        LatLng arrive_loc = null;
        if (mData.getStore_info() != null) {
            arrive_loc = mData.getStore_info().getPointLatLng();
            List<LatLng> polygonLatlng = mData.getStore_info().getPolygonLatlng();
            showPolygon(polygonLatlng);//画电子围栏
        }
        // Not started: the route runs from the user to the car and from the car to the
        // destination, the view fits all three points, and the info window sits on the location
        // marker. In progress: the view fits the car and the destination only, and the info window
        // sits on takeMarker.
        if (!isDoing) {
            showCarIcon(car_loc, R.mipmap.icon_car_checked_white);
            showPointIcon(arrive_loc, R.mipmap.icon_point);
            drawRideRoute(my_loc, car_loc);
            drawDriverRoute(car_loc, arrive_loc);
            fitMapBound(100, 200, my_loc, car_loc, arrive_loc);
            Marker marker = MapHelper.getLocationMarker(aMap);
            showDisWindowInfo(marker, my_loc, car_loc, mData.getCar_plate());
        } else {
            showPointIcon(arrive_loc, R.mipmap.icon_point);
            showCarIcon(car_loc, R.mipmap.icon_car_checked_white);
            showDriverRoute(car_loc, arrive_loc, true);
            showRideRoute(my_loc, car_loc, false);
            fitMapBound(100, 200, car_loc, arrive_loc);
            showDisWindowInfo(takeMarker, car_loc, arrive_loc, mData.getCar_plate());
        }
    }

    /**
     * Captures the detail passed in, so each call replaces the listener with one that opens the
     * car detail for that task and car.
     */
    private void initCarNumber(final TaskDetailBean data) {
        mBottomContent1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WashCarFromMainActivity.this, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("car_detail_task_id", data.getTask_id());
                bundle.putInt("car_detail_car_id", data.getCar_id());
                bundle.putInt("car_detail_task_type", TASK_TYPE);
                bundle.putString("car_detail_title", data.getCar_plate());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the history text views and sets only the label of the third row here; the right-hand
     * values are not set in this activity.
     */
    private void initContentViewHistory(LinearLayout relativeLayout) {
        mHistoryLeft3 = relativeLayout.findViewById(R.id.history_left_3);
        mHistoryRight1 = relativeLayout.findViewById(R.id.history_right_1);
        mHistoryRight2 = relativeLayout.findViewById(R.id.history_right_2);
        mHistoryRight3 = relativeLayout.findViewById(R.id.history_right_3);
        mHistoryRight4 = relativeLayout.findViewById(R.id.history_right_4);
        mHistoryRight5 = relativeLayout.findViewById(R.id.history_right_5);
        mHistoryRight6 = relativeLayout.findViewById(R.id.history_right_6);
        mHistoryLeft3.setText("调度耗时");
    }

    /**
     * Binds the bottom-sheet views, sets the fixed row labels, wires the buttons, and sets the
     * starting visibility before any detail has loaded.
     */
    private void initContentView(RelativeLayout relativeLayout) {
        mUpContent1Left = relativeLayout.findViewById(R.id.up_content_1_left);
        mUpContent1Right = relativeLayout.findViewById(R.id.up_content_1_right);
        mUpContent2Left = relativeLayout.findViewById(R.id.up_content_2_left);
        mUpContent2Right = relativeLayout.findViewById(R.id.up_content_2_right);
        mBottomContent0Left = relativeLayout.findViewById(R.id.bottom_content_0_left);
        mBottomContent0Right = relativeLayout.findViewById(R.id.bottom_content_0_right);
        mBottomContent1Left = relativeLayout.findViewById(R.id.bottom_content_1_left);
        mBottomContent1Right = relativeLayout.findViewById(R.id.bottom_content_1_right);
        mBottomContent2Left = relativeLayout.findViewById(R.id.bottom_content_2_left);
        mBottomContent2Right = relativeLayout.findViewById(R.id.bottom_content_2_right);
        mBottomContent3Left = relativeLayout.findViewById(R.id.bottom_content_3_left);
        mBottomContent3Right = relativeLayout.findViewById(R.id.bottom_content_3_right);
        mBottomContent4Left = relativeLayout.findViewById(R.id.bottom_content_4_left);
        mBottomContent4Right = relativeLayout.findViewById(R.id.bottom_content_4_right);
        mBottomContent5Left = relativeLayout.findViewById(R.id.bottom_content_5_left);
        mBottomContent5Right = relativeLayout.findViewById(R.id.bottom_content_5_right);
        mBottomContent6Left = relativeLayout.findViewById(R.id.bottom_content_6_left);
        mBottomContent6Right = relativeLayout.findViewById(R.id.bottom_content_6_right);

        mBottomContentCarType = relativeLayout.findViewById(R.id.bottom_content_car_type);
        mBottomContentCarTypeLeft = relativeLayout.findViewById(R.id.bottom_content_car_type_left);
        mBottomContentCarTypeRight = relativeLayout.findViewById(R.id.bottom_content_car_type_right);

        mChangeNetPoint = relativeLayout.findViewById(R.id.change_net_point);
        mBottomAlone = relativeLayout.findViewById(R.id.bottom_alone);
        mBottomTv1 = relativeLayout.findViewById(R.id.bottom_tv1);
        mBottomTv2 = relativeLayout.findViewById(R.id.bottom_tv2);

        mBottomContainer = relativeLayout.findViewById(R.id.bottom_container);
        mUpContent1 = relativeLayout.findViewById(R.id.up_content_1);
        mUpContent2 = relativeLayout.findViewById(R.id.up_content_2);
        mBottomContent0 = relativeLayout.findViewById(R.id.bottom_content_0);
        mBottomContent1 = relativeLayout.findViewById(R.id.bottom_content_1);
        mBottomContent2 = relativeLayout.findViewById(R.id.bottom_content_2);
        mBottomContent3 = relativeLayout.findViewById(R.id.bottom_content_3);
        mBottomContent4 = relativeLayout.findViewById(R.id.bottom_content_4);
        mBottomContent5 = relativeLayout.findViewById(R.id.bottom_content_5);
        mBottomContent6 = relativeLayout.findViewById(R.id.bottom_content_6);
        mScanPhotoContainer = relativeLayout.findViewById(R.id.scan_photo_container);
        line = relativeLayout.findViewById(R.id.line);
        upTitle = relativeLayout.findViewById(R.id.up_title);
        mTvLimit0 = relativeLayout.findViewById(R.id.tv_limit_0);
        mTvLimit1 = relativeLayout.findViewById(R.id.tv_limit_1);
        mTaskIdContainer = relativeLayout.findViewById(R.id.task_id_container);
        mNestedScrollview = relativeLayout.findViewById(R.id.nestedscroll);
        bottomSheetBehavior = BottomSheetBehavior.from(mNestedScrollview);
        llContainer = relativeLayout.findViewById(R.id.ll_container);
        mRvLabelSystem = relativeLayout.findViewById(R.id.rv_label_system);
        mRvLabelCustom = relativeLayout.findViewById(R.id.rv_label_custom);
        mUpContent1Left.setText(getResources().getText(R.string.network));
        mUpContent2Left.setText(getResources().getText(R.string.control_cause));
        mBottomContent1Left.setText(getResources().getText(R.string.car_number_simple));
        mBottomContent2Left.setText(getResources().getText(R.string.state));
        mBottomContent3Left.setText(getResources().getText(R.string.network));
        mBottomContent4Left.setText(getResources().getText(R.string.location));
        mBottomContent5Left.setText(getResources().getText(R.string.xuhang));
        mBottomContent6Left.setText(getResources().getText(R.string.mileage));
        mBottomContent0Left.setText("订单号");
        mBottomContentCarType.setVisibility(View.VISIBLE);
        mBottomContentCarTypeLeft.setText("车型");

        mBottomAlone.setText("解锁车辆");
        // Not started: the car condition screen opens with canInspect true. In progress: a task
        // with a loading_clean_id above 0 asks for confirmation first; otherwise the screen opens
        // directly with canInspect false.
        mBottomAlone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDoing) {
                    pressBeginDispatch(true);
                } else {
                    if (mData != null && mData.getLoading_clean_id() > 0) {
                        showAddOilOrWashDialog("确定洗车记录已完成？", 0);
                    } else {
                        pressBeginDispatch(false);
                    }
                }
            }
        });

        mChangeNetPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                } else {
                    // The task id and type are handed to the presenter as strings, for example
                    // "42" and "0".
                    mPresenter.showChangeNetPointDialog(mData.getTask_id() + "", mData.getTask_type() + "");
                }
            }
        });

        // The wash and add-oil buttons come from the base activity and open their screens through
        // the presenter with no extras.
        mWashCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.switchTo(WashCarTaskActivity.class,null);
            }
        });

        mAddOil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.switchTo(AddOilActivity.class,null);
            }
        });
        // The eleven views line up with the eleven-entry array below, so at first only the
        // order-number row and the find-car button are visible.
        views.add(mBottomContent0);
        views.add(mBottomContainer);
        views.add(mAddOil);
        views.add(mAddOilLine);
        views.add(mWashCar);
        views.add(mWashCarLine);
        views.add(upTitle);
        views.add(mUpContent1);
        views.add(mUpContent2);
        views.add(line);
        views.add(ivFindCar);
        setVisible(views, new int[]{View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE});
        //其他图片布局
        mScanPhotoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayType();
            }
        });


    }

    /**
     * Flags 0 and 1 build the same confirm dialog, and any other flag shows nothing. The dialog is
     * kept in mOilWashDialog so its callback can dismiss it after either choice.
     */
    private void showAddOilOrWashDialog(String text, int flag) {
        switch (flag) {
            case 0:
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", text, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean selectLeft) {
                        // Only selectLeft true goes on to the car condition screen with canInspect
                        // false; the other choice just closes the dialog.
                        if (selectLeft) {
                            pressBeginDispatch(false);
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
            case 1:
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", text, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean selectLeft) {
                        if (selectLeft) {
                            pressBeginDispatch(false);
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Opens the car condition screen for this task, with from_where 3. It requires
     * mData.getCar_info() to be non-null, because the Bluetooth MAC is read from it.
     */
    private void pressBeginDispatch(boolean canInspect) {
        if (mData == null) {
            MToast.makeText(this, "数据获取错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("canInspect", canInspect);
        bundle.putInt("id", mData.getTask_id());
        bundle.putInt("type", mData.getTask_type());
        bundle.putInt("car_id", mData.getCar_id());
        bundle.putBoolean("is_from_use_car_finish_task", false);
        bundle.putString("data", mData.getCar_info().blueAvilableMac());
        bundle.putInt("from_where", 3);
        SwitchHelper.startCarCondition(this, bundle);
    }

    /**
     * Runs on the main thread so it can touch views. Tag 1103 sends end_task through the presenter
     * and marks the task finished, tag 1102 shows find-car, and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pressBeginDispatchCallback(BaseEventMsg baseEventMsg) {
        if (baseEventMsg.getTag1() == 1103) {
            mPresenter.carControl("end_task");
            isFinishTask = true;
    } else if (baseEventMsg.getTag1() == 1102) {
            ivFindCar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mBluetooth exists only on the live path, so on the history path the disconnect icon change
     * is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blueDisconnect(BlueToothDisconnect baseEventMsg) {
        if (mBluetooth != null) {
            mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    /**
     * Sends the end-task commands, then opens the check record screen with the car's oil,
     * odometer, address, MAC and plate. car_info must be non-null here.
     */
    private void goToCheckRecordActivity(TaskDetailBean mData) {
        String task_action = "/car/end-task";
        TaskRequest.getStartCommands(task_action, mData.getTask_id(), mData.getTask_type(), mData.getCar_info().getCar_id());
        Intent intent = new Intent(WashCarFromMainActivity.this, CheckRecordActivity.class);
        Bundle bundle = new Bundle();
        String oil_num = mData.getCar_info().getOil_num();
        float odometer = mData.getCar_info().getOdometer();
        String address = mData.getCar_info().getAddress();
        bundle.putString("oil_num", oil_num);
        bundle.putFloat("odometer", odometer);
        bundle.putString("car_address", address);
        bundle.putString("mac", mData.getCar_info().blueAvilableMac());
        bundle.putInt("task_id", mData.getTask_id());
        bundle.putInt("task_type", mData.getTask_type());
        bundle.putString("car_plate",mData.getCar_plate());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * In-progress layout: gives the main button its end-task text, hides the change-net-point
     * button, and builds a six-entry list in which only find-car stays visible. It then asks the
     * presenter to connect Bluetooth.
     */
    private void pressBeginDispatchChange() {
        mBottomAlone.setText("结束任务");
        if (mChangeNetPoint.getVisibility() != View.GONE) {
            mChangeNetPoint.setVisibility(View.GONE);
        }

        // Clearing restarts the indices at 0 so they match the six-entry array; if the list kept
        // growing, setVisible would index past the array.
        if (views.size() > 0) {
            views.clear();
        }
        views.add(mChangeNetPoint);
        views.add(mAddOil);
        views.add(mAddOilLine);
        views.add(mWashCar);
        views.add(mWashCarLine);
        views.add(ivFindCar);
        setVisible(views, new int[]{View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE});
        //检测是否需要连接蓝牙
        mPresenter.connectBluetooth(true);
    }

    /**
     * Not-started layout: the same visibility and Bluetooth request as the in-progress one, but
     * the main button's text is left unchanged.
     */
    private void pressafterDispatchChange() {
        if (mChangeNetPoint.getVisibility() != View.GONE) {
            mChangeNetPoint.setVisibility(View.GONE);
        }
        if (views.size() > 0) {
            views.clear();
        }
        views.add(mChangeNetPoint);
        views.add(mAddOil);
        views.add(mAddOilLine);
        views.add(mWashCar);
        views.add(mWashCarLine);
        views.add(ivFindCar);
        setVisible(views, new int[]{View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE});
        //检测是否需要连接蓝牙
        mPresenter.connectBluetooth(true);
    }

    /**
     * Handles only request 600. On RESULT_OK it shows the pending connect dialog, makes sure the
     * helper exists, and connects. Any other result calls the helper's registered callback, if
     * there is one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 600://改变蓝牙状态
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
                break;
        }
    }

    /**
     * Applies isVisible[i] to views.get(i), skipping null views and views already in that state.
     * The array must be at least as long as the list.
     */
    private void setVisible(List<View> views, int[] isVisible) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) != null && views.get(i).getVisibility() != isVisible[i]) {
                views.get(i).setVisibility(isVisible[i]);
            }
        }
    }

    /**
     * The dialog is built once: centred, full width, 320 dp tall, with a 0.6 light level. Missing
     * detail or an empty or null image list ends in a toast and no dialog. When mData exists,
     * car_info must be non-null.
     */
    private void showPayType() {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(320)
                    .build();
        }
        ViewPager viewPager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        List<String> list = new ArrayList<>();

        if (mData == null) {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            return;
        }
        list = mData.getCar_info().getAddress_img();
        if (list == null || list.size() <= 0) {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            return;
        }
        ScanPhotoAdapter scanPhotoAdapter = new ScanPhotoAdapter(this, list, null);
        viewPager.setAdapter(scanPhotoAdapter);
        showPayTypeDialog.show();
        mIsPayTypeDialogShow = true;
    }

    /**
     * Dismisses only a dialog that was built and has been shown at least once.
     */
    private void hidePayType() {
        if (showPayTypeDialog != null && mIsPayTypeDialogShow) {
            showPayTypeDialog.dismiss();
        }
    }

    /**
     * Sets the bottom sheet's collapsed height to 148 dp and places the base activity's map icons
     * using 210.
     */
    @Override
    public void viewComplete() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(DensityUtil.dip2px(this, 148));
        }
        initIconPlace(210);

    }

    /**
     * Every location update triggers a full map redraw from the current mData, isDoing and
     * mCarLatLng.
     */
    @Override
    public void onLocationChange(Location location) {
        initMapDefault();
    }

    /**
     * Only stores the position; the map shows it at the next location change.
     */
    public void carLocationChange(LatLng latLng) {
        mCarLatLng = latLng;
    }

    /**
     * Requests the detail again when the screen comes back, so updateView refreshes the state and
     * the layout; nothing is requested before the first detail has loaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mData != null) {
            mPresenter.sendRequest(mData.getTask_id(), mData.getTask_type());
        }
    }

    /**
     * Disconnects only when the adapter is enabled and a device is connected. It dereferences
     * BluetoothHelper.blueToothInstance directly, so that instance must already be set. It then
     * unregisters from the event bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {
            if (BluetoothHelper.get(this).isConnected()) {
                if (BluetoothHelper.get(this) != null) {
                    if (BluetoothHelper.get(this).getBlueToothInstance(this) != null) {
                        BluetoothHelper.get(this).getBlueToothInstance(this).disconnectBluetooth();
                    }
                }
            }
        }
        EventBusTools.unRegister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bluetooth:
                // Connected: asks whether to disconnect. Otherwise it starts a connection and sets
                // isConnectedBlue, so that a successful result for request 600 shows the connect
                // dialog.
                if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()
                        && BluetoothHelper.get(this).isConnected()) {
                    mPresenter.showDisConnectBluDialog();
                } else {
                    mPresenter.connectBluetooth(false);
                    isConnectedBlue = true;
                }
                break;
            case R.id.iv_dismiss://取消按钮,隐藏按钮弹框
                llShowControl.setVisibility(View.GONE);
                break;
            case R.id.iv_navigation:
                // Not started: navigation goes to the car. In progress: it goes to the task's
                // arrive point, so taskBean must be non-null in that branch.
                if (!isDoing) {
                    goNavigation(User.get().getCurrentLatLng(), mCarLatLng, true);
                } else {
                    goNavigation(User.get().getCurrentLatLng(), taskBean.getArriveLatLng(), false);
                }
                break;
            case R.id.iv_find_car:
                mPresenter.findCar();
                break;

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
