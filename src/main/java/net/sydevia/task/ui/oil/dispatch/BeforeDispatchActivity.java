/*
 * Shows one dispatch task on a map, in one of two modes chosen by the "is_from_history" extra. In
 * history mode it inflates a compact panel, asks the presenter for the finished task's detail, and
 * updateViewHistory fills the panel and draws the recorded tracks and markers. In live mode it
 * inflates a scrollable bottom sheet, asks the presenter for the current detail, and updateView
 * fills the sheet. updateView also sets isDoing from dispatch_status, and that flag drives button
 * labels, which route showMap draws on each location change, where navigation points, and which
 * command path is sent. initTitle must run before initExtraFrameLayout, because it creates
 * mPresenter and reads taskBean and isFromHistory, which the layout step uses. EventBus messages
 * on the main thread move the flow on to the check-record screen or trigger a refresh.
 */
package net.sydevia.task.ui.oil.dispatch;

import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.BitmapDescriptor;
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
import net.sydevia.task.data.ConfigBean;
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
import net.sydevia.task.ui.oil.webview.LastOrderActivityNew;
import net.sydevia.task.utils.DensityUtil;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.TimeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views registered with this activity as their click listener are routed through onClick, which
 * switches on the view id.
 */
public class BeforeDispatchActivity extends BaseMapActivity<BeforeDispatchActivityPre> implements View.OnClickListener {

    /**
     * Bound only in live mode, so it stays null when the screen is opened from history.
     */
    private TextView tvTimeTop;

    /**
     * 是否是调度中
     */
    public boolean isDoing = false;
    /**
     * Passed as "car_detail_task_type" when the car plate is tapped, whatever the real task type
     * of mData is.
     */
    public static final int TASK_TYPE = 0;

    private LinearLayout mBottomContainer;
    private LinearLayout llShowControl;
    private RecyclerView rvList;
    private LinearLayout mBottomContent0;
    private TextView mBottomContent0Left;
    private TextView mBottomContent0Right;
    private LinearLayout mBottomContent1;
    private TextView mBottomContent1Left;
    private TextView mBottomContent1Right;
    private RelativeLayout mBottomContent2;
    private TextView mBottomContent2Left;
    private TextView mBottomContent2Right;
    private RelativeLayout mBottomContent3;
    private TextView mBottomContent3Left;
    private TextView mBottomContent3Right;
    private RelativeLayout mBottomContent4;
    private TextView mBottomContent4Left;
    private TextView mBottomContent4Right;
    private RelativeLayout mBottomContent5;
    private TextView mBottomContent5Left;
    private TextView mBottomContent5Right;
    private RelativeLayout mBottomContent6;
    private TextView mBottomContent6Left;
    private TextView mBottomContent6Right;
    private TextView mBottomTv1;
    private TextView mBottomTv2;
    private RelativeLayout mUpContent1;
    private TextView mUpContent1Left;
    private TextView mUpContent1Right;
    private RelativeLayout mUpContent2;
    private TextView mUpContent2Left;
    private TextView mUpContent2Right;
    private RelativeLayout mUpContent3;
    private TextView mUpContent3Left;
    private TextView mUpContent3Right;
    private TextView mBottomAlone;
    private LinearLayout mScanPhotoContainer;
    private LinearLayout mScanPhotoContainer0;
    private TextView mSendTime;
    private TextView mChangeNetPoint;
    private TextView mTvLimit0;
    private TextView mTvLimit1;
    private RelativeLayout mBottomContentCarType;
    private TextView mBottomContentCarTypeLeft;
    private TextView mBottomContentCarTypeRight;
    private RecyclerView mRvLabelSystem;
    private RecyclerView mRvLabelCustom;
    private TextView mTaskIdRight;
    private NestedScrollView mNestedScrollview;
    private LinearLayout mBeginReceiveContainer;
    private TextView mTvBeginReceive;
    private Switch mSwitchToggle;

    public static final int REQUEST_DISPATCH_TO_CHECK_ORDER = 1;

    /**
     * Deserialized from the "data" extra in initTitle; stays null when the intent carries no
     * extras, and initView then sends no request.
     */
    TaskBean taskBean;

    private LinearLayout historyRelativeLayout;
    /**
     * 历史上面显示
     */
    private TextView mHistoryLeft3;
    private TextView mHistoryRight0;
    private TextView mHistoryRight1;
    private TextView mHistoryRight2;
    private TextView mHistoryRight3;
    private TextView mHistoryRight4;
    private TextView mHistoryRight5;
    private TextView mHistoryRight6;

    private TextView mHistoryTaskId;

    private int task_id = 0;
    /**
     * Set by updateViewHistory; showHistoryMapLine reads its tracks and its start and arrive
     * locations.
     */
    private TaskHistoryDetailBean mTaskHistoryDetailBean;

    /**
     * Exists only in history mode; viewComplete wires its shrink callback.
     */
    private ShrinkLayout shrinkLayout;
    private int mShrinkLayoutHeight;
    private LinearLayout llContainer;
    /**
     * Root of the live bottom sheet; stays null in history mode.
     */
    private RelativeLayout linearLayout;
    /**
     * Updated only through carLocationChange; showMap and live navigation use it, so it is null
     * until the first car position arrives.
     */
    private LatLng mCarLatLng;
    /**
     * Compared in controlTopView against currentTimeMillis divided by 1000, so it holds seconds,
     * not milliseconds.
     */
    private long mEndTime;
    private boolean isFromHistory = false;
    private CommonCustomDialog showPayTypeDialog;
    /**
     * Latest live task detail; null until updateView receives a non-null bean, which is why most
     * click handlers check it first.
     */
    private TaskDetailBean mData;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Reused on every history redraw: it is cleared first, so repeated calls do not append
     * duplicate points.
     */
    private List<LatLng> getCarTack = new ArrayList<>();
    private List<LatLng> sendCarTack = new ArrayList<>();
    /**
     * Scratch list handed to setVisible; its order must match the visibility array passed with it,
     * so each caller clears and refills it.
     */
    private List<View> views = new ArrayList<>();
    /**
     * 图片弹窗是否显示
     */
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Set when the Bluetooth icon starts a connection; onActivityResult for request code 600 reads
     * it, shows the connect dialog once and clears it.
     */
    private boolean isConnectedBlue = false;
    /**
     * Held in a field so the dialog's own callback can dismiss it after the user answers.
     */
    private CommonCustomDialog mDialog;
    private CommonCustomDialog mOilWashDialog;
    private FrameLayout mScrollBottomContainer;
    public ImageView mBluetooth;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Registers for EventBus, then builds the presenter, then reads the extras. A missing intent
     * or bundle only shows a toast and returns, leaving taskBean null and isFromHistory false.
     */
    @Override
    public void initTitle(FNTopBar topBar) {
        EventBusTools.register(this);
        mPresenter = new BeforeDispatchActivityPre(this, ui, this);
        topBar.initBarAll("调度任务详情", R.mipmap.back, R.mipmap.more_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK before finishing so the caller can tell that the back button
                // closed this screen.
                setResult(RESULT_OK);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current isDoing so the overflow menu is built for the task's present
                // state.
                mPresenter.initMore(topBar.getRightView(), isDoing);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
                return;
            } else {
                taskBean = (TaskBean) bundle.getSerializable("data");
                // Defaults to false, so without the flag the live layout is used.
                isFromHistory = bundle.getBoolean("is_from_history", false);
            }
        } else {
            MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void initExtraFrameLayout(FrameLayout frameTop, FrameLayout frameBottom) {
        // Needs isFromHistory and mPresenter from initTitle; both layouts share the top control
        // list, but only the live one binds the time text and the Bluetooth icon.
        if (isFromHistory) {
            // History views do not follow the user: the my-location layer, the navigation button
            // and the reset button are turned off.
            aMap.setMyLocationEnabled(false);
            topBar.initBarRight(this, "调度任务详情", R.mipmap.back);
            ivNavigation.setVisibility(View.GONE);
            View topView = LayoutInflater.from(this).inflate(R.layout.layout_extra_top, null);
            frameTop.addView(topView);
            frameTop.setVisibility(View.VISIBLE);
            topView.findViewById(R.id.ll_show_time).setVisibility(View.GONE);
            rvList = (RecyclerView) topView.findViewById(R.id.rv_list);
            llShowControl = (LinearLayout) topView.findViewById(R.id.ll_show_control);
            // In history the control strip is shown at once, and its arrival-time row is hidden.
            llShowControl.setVisibility(View.VISIBLE);
            topView.findViewById(R.id.iv_dismiss).setOnClickListener(this);
            mPresenter.initControlList(rvList, llShowControl);
            historyRelativeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.chewu_dispatch_history_new, null);
            shrinkLayout = (ShrinkLayout) historyRelativeLayout.findViewById(R.id.shrinkLayout);
            frameBottom.addView(historyRelativeLayout);
            initContentViewHistory(historyRelativeLayout);
            // Views must be bound by initContentViewHistory before the history request is sent,
            // because its result writes into them.
            initViewHistory();
            ivLocationReset.setVisibility(View.GONE);
        } else {
            View topView = LayoutInflater.from(this).inflate(R.layout.layout_extra_top, null);
            frameTop.addView(topView);
            frameTop.setVisibility(View.VISIBLE);
            tvTimeTop = (TextView) topView.findViewById(R.id.tv_time);
            mSendTime = (TextView) topView.findViewById(R.id.send_time);
            mBluetooth = topView.findViewById(R.id.bluetooth);
            mBluetooth.setOnClickListener(this);
            rvList = (RecyclerView) topView.findViewById(R.id.rv_list);
            llShowControl = (LinearLayout) topView.findViewById(R.id.ll_show_control);
            topView.findViewById(R.id.iv_dismiss).setOnClickListener(this);
            mPresenter.initControlList(rvList, llShowControl);
            ivFindCar.setVisibility(View.VISIBLE);

            linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.map_bottom_scroll, null);
            llContainer = (LinearLayout) linearLayout.findViewById(R.id.ll_container);
            frameBottom.addView(linearLayout);
            // Binds the views and sets their listeners before initView sends the request whose
            // result fills them.
            initContentView(linearLayout);
            initView();
            // Fetches the config only when no dispatch config has been cached yet.
            if (ConfigBean.getDispatchData() == null) {
                ConfigBean.getConfigData();
            }
        }
        // Runs in both modes; it centres the camera on the user's last known position when there
        // is one.
        initMapDefault();
    }

    private void initViewHistory() {
        // Uses taskBean directly, so it relies on initTitle having read the "data" extra.
        int task_type = taskBean.getTask_type();
        int task_id = taskBean.getTask_id();
        mPresenter.sendRequestHistory(task_type, task_id);
    }

    public void initView() {
        if (taskBean != null) {
            int task_id = taskBean.getTask_id();
            // Sends 0 as the second argument, while onRestart sends the real task type for the
            // same request.
            mPresenter.sendRequest(task_id, 0);
        }
    }

    /**
     * Ignores a null bean. Otherwise it stores the detail and derives isDoing from it, then
     * switches the controls, the top time and the start or end command, and finally fills each
     * text row and the label lists.
     */
    public void updateView(TaskDetailBean taskDetailBean) {
        if (taskDetailBean == null) {
            return;
        }
        this.mData = taskDetailBean;
        // Stores the task id, task type and car id on the shared User object, so other code can
        // read the current task context.
        BlueLogCommonBean bean = new BlueLogCommonBean();
        bean.setTask_id(mData.getTask_id());
        bean.setTask_type(mData.getTask_type());
        bean.setCar_id(mData.getCar_id());
        User.get().setBlueLogCommonBean(bean);
        // A dispatch_status of exactly 1 counts as in progress; every other value shows the
        // pre-dispatch controls.
        isDoing = mData.getDispatch_status() == 1;
        if (isDoing) {
            pressBeginDispatchChange();
        } else {
            pressafterDispatchChange();
        }
        mPresenter.setControlAdapter(isDoing);
        showAttachTask();
        mPresenter.refreshArrive(tvTimeTop, mData.getArrive_time(), mSendTime);
        // The command path follows isDoing: "/car/end-task" while dispatching, "/car/start-task"
        // before it.
        TaskRequest.getStartCommands(isDoing ? "/car/end-task" : "/car/start-task", mData.getTask_id(),
                mData.getTask_type(), mData.getCar_info().getCar_id());
        mPresenter.setTaskDetailBean(mData);
        // The arrive place written here is replaced by the store name further down whenever
        // store_info is present.
        mUpContent1Right.setText(taskDetailBean.getArrive_place());
        mUpContent2Right.setText(taskDetailBean.getDispatch_reson());
        mBottomContent1Right.setText(taskDetailBean.getCar_plate() + "(" + taskDetailBean.getCar_info().getCar_color() + ")");
        if (mData.getCar_info() != null) {
            // The limit tag is shown only for non-empty content; otherwise its visibility is left
            // as the layout set it.
            if (!TextUtils.isEmpty(mData.getCar_info().getDrive_limit_content())) {
                mTvLimit1.setVisibility(View.VISIBLE);
                mTvLimit1.setText(mData.getCar_info().getDrive_limit_content());
                setLimitBackground(mTvLimit1, mData.getCar_info().getDrive_limit());
            }
            // Each label list is shown only when it has at least one entry, and hidden otherwise;
            // with no car_labels at all, both keep their previous state.
            if (mData.getCar_info().getCar_labels() != null) {
                if (mData.getCar_info().getCar_labels().getSystem() != null
                        && mData.getCar_info().getCar_labels().getSystem().size() > 0) {
                    mRvLabelSystem.setVisibility(View.VISIBLE);
                    List<String> system = mData.getCar_info().getCar_labels().getSystem();
                    initLabel(mRvLabelSystem, 1, system);
                } else {
                    mRvLabelSystem.setVisibility(View.GONE);
                }
                if (mData.getCar_info().getCar_labels().getCustom() != null
                        && mData.getCar_info().getCar_labels().getCustom().size() > 0) {
                    mRvLabelCustom.setVisibility(View.VISIBLE);
                    List<String> custom = mData.getCar_info().getCar_labels().getCustom();
                    initLabel(mRvLabelCustom, 2, custom);
                } else {
                    mRvLabelCustom.setVisibility(View.GONE);
                }
            }
        }
        if (mData.getCar_info() != null) {
            mBottomContentCarTypeRight.setText(mData.getCar_info().getCar_brand());
        }
        mBottomContent2Right.setText(StringHelper.getCarStatus(mData.getCar_info().getStatus()));
        // A null store name is shown as "-", so the row never reads "null".
        if (mData.getCar_info().getStore_name() == null) {
            mBottomContent3Right.setText("-");
        } else {
            mBottomContent3Right.setText(mData.getCar_info().getStore_name());
        }
        mBottomContent4Right.setText(mData.getCar_info().getAddress());
        // Numbers are joined with "km" through string concatenation, so a value of 12.5 shows as
        // "12.5km".
        mBottomContent5Right.setText(mData.getCar_info().getRemile() + "km");
        mBottomContent6Right.setText(mData.getCar_info().getOdometer() + "km");
        // ORs in the underline flag so the paint's existing flags are kept; the underlined plate
        // opens car detail through initCarNumber.
        mBottomContent1Right.getPaint().setFlags(mBottomContent1Right.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        initCarNumber(mData);
        if (mData.getStore_info() != null) {
            mUpContent1Right.setText(mData.getStore_info().getStore_name());
        }

        // Prefixing "" makes this the String overload of setText; passing the int alone would make
        // setText treat it as a resource id.
        mTaskIdRight.setText("" + mData.getTask_id());
        showBeginReceiveContainer(mData);
    }

    /**
     * Returns early when the bean or its car info is null.
     */
    public void showBeginReceiveContainer(TaskDetailBean data) {
        if (data == null || data.getCar_info() == null) {
            return;
        }
        // Only car statuses 9 and 13 show the receive toggle. Status 13 checks the switch and 9
        // leaves it unchecked, and the label text follows the same two values.
        if (data.getCar_info().getStatus() != 9 && data.getCar_info().getStatus() != 13) {
            mBeginReceiveContainer.setVisibility(View.GONE);
        } else {
            mBeginReceiveContainer.setVisibility(View.VISIBLE);
            mSwitchToggle.setChecked(data.getCar_info().getStatus() == 13);
            mTvBeginReceive.setText(data.getCar_info().getStatus() == 9 ? "调度不接单" : "调度可接单");
        }
    }

    /**
     * labelType 1 or 2 is forwarded to LabelAdapter; any other value leaves the adapter null, so
     * the RecyclerView gets no adapter.
     */
    public void initLabel(RecyclerView labelRv, int labelType, List<String> custom) {
        LabelAdapter mLabelAdapter = null;
        switch (labelType) {
            case 1:
                mLabelAdapter = new LabelAdapter(this, custom, 1);
                break;
            case 2:
                mLabelAdapter = new LabelAdapter(this, custom, 2);
                break;
        }
        // A wrapping flexbox lays the labels out as chips in rows; vertical scrolling is turned
        // off so the enclosing scroll view handles the gesture.
        labelRv.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        labelRv.setAdapter(mLabelAdapter);
    }

    /**
     * 0 绿   1红   2黄   3红
     */
    private void setLimitBackground(View mView, int progress) {
        // Values outside 0 to 3 leave the current background unchanged.
        switch (progress) {
            case 0:
                mView.setBackground(getResources().getDrawable(R.drawable.bg_limit_green));
                break;
            case 1:
                mView.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
            case 2:
                mView.setBackground(getResources().getDrawable(R.drawable.bg_limit_yellow));
                break;
            case 3:
                mView.setBackground(getResources().getDrawable(R.drawable.bg_limit_red));
                break;
        }
    }

    private void showAttachTask() {
        // When attach_task is null, the add-oil and wash-car entries keep their current
        // visibility.
        if (mData.getAttach_task() != null) {
            // Attached type 2 controls the add-oil entry and its divider line; type 1 controls the
            // wash-car entry and its line.
            if (mData.getAttach_task().contains(2)) {
                mAddOil.setVisibility(View.VISIBLE);
                mAddOilLine.setVisibility(View.VISIBLE);
            } else {
                mAddOil.setVisibility(View.GONE);
                mAddOilLine.setVisibility(View.GONE);
            }
            if (mData.getAttach_task().contains(1)) {
                mWashCar.setVisibility(View.VISIBLE);
                mWashCarLine.setVisibility(View.VISIBLE);
            } else {
                mWashCar.setVisibility(View.GONE);
                mWashCarLine.setVisibility(View.GONE);
            }
        }
    }

    private void initMapDefault() {
        if (User.get().getCurrentLatLng() != null) {
            mapManager.animateCamera(User.get().getCurrentLatLng());
        }
    }

    /**
     * Clears nothing and returns until updateView has stored mData. The store polygon is drawn
     * whenever store info exists.
     */
    private void showMap() {
        if (mData == null) {
            return;
        }
        LatLng startLatLng = User.get().getCurrentLatLng();
        LatLng carLatLng = mCarLatLng;
        LatLng storeLatLng = null;
        if (mData.getStore_info() != null) {
            storeLatLng = mData.getStore_info().getPointLatLng();
            showPolygon(mData.getStore_info().getPolygonLatlng());
        }
        // Before dispatch, the view frames the user, the car and the store, and the info window
        // sits on the user's location marker. During dispatch, it frames the car and the store,
        // and the window moves to takeMarker.
        if (!isDoing) {
            showCarIcon(carLatLng, R.mipmap.icon_car_checked_white);
            showRideRoute(startLatLng, carLatLng, true);
            showPointIcon(storeLatLng, R.mipmap.icon_point);
            showDriverRoute(carLatLng, storeLatLng, true);
            fitMapBound(100, 200, startLatLng, carLatLng, storeLatLng);
            showDisWindowInfo(MapHelper.getLocationMarker(aMap), startLatLng, carLatLng, mData.getCar_plate());
        } else {
            showPointIcon(storeLatLng, R.mipmap.icon_point);
            showCarIcon(carLatLng, R.mipmap.icon_car_checked_white);
            showDriverRoute(carLatLng, storeLatLng, true);
            showRideRoute(startLatLng, carLatLng, false);
            fitMapBound(100, 200, carLatLng, storeLatLng);
            showDisWindowInfo(takeMarker, carLatLng, storeLatLng, mData.getCar_plate());
        }
    }

    /**
     * The click listener captures the bean passed in; if it is null, CarDetailActivity starts with
     * an empty bundle.
     */
    private void initCarNumber(TaskDetailBean data) {
        mBottomContent1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(BeforeDispatchActivity.this, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                if (data != null) {
                    bundle.putInt("car_detail_task_id", data.getTask_id());
                    bundle.putInt("car_detail_car_id", data.getCar_id());
                    bundle.putInt("car_detail_task_type", TASK_TYPE);
                    bundle.putString("car_detail_title", data.getCar_plate());
                }
                i.putExtras(bundle);
                BeforeDispatchActivity.this.startActivity(i);
            }
        });
    }

    /**
     * The bean is dereferenced for its end time before the null check below, so the text rows are
     * filled only after controlTopView has run.
     */
    public void updateViewHistory(TaskHistoryDetailBean taskHistoryDetailBean) {
        this.mTaskHistoryDetailBean = taskHistoryDetailBean;
        mPresenter.setControlAdapterHistory();
        // controlTopView may hide the top strip once the task ended long enough ago.
        mEndTime = mTaskHistoryDetailBean.getEnd_time();
        controlTopView(mEndTime);
        if (mTaskHistoryDetailBean != null) {
            mHistoryRight0.setText(mTaskHistoryDetailBean.getCar_plate());
            mHistoryRight1.setText(mTaskHistoryDetailBean.getStart_place());
            mHistoryRight2.setText(mTaskHistoryDetailBean.getArrive_place());
            // This row is labelled "调度耗时" by initContentViewHistory and always shows "-".
            mHistoryRight3.setText("-");
            mHistoryRight4.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mHistoryRight5.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mHistoryRight6.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mHistoryTaskId.setText(mTaskHistoryDetailBean.getTask_id() + "");
        }
        showHistoryMapLine();
    }

    /**
     * Builds two polylines from the history bean: op_tack in lighter grey (153) and car_tack in
     * darker grey (102). Each location list is read as [longitude, latitude], so index 1 goes to
     * the latitude argument of LatLng. Entries with fewer than two values are skipped.
     */
    private void showHistoryMapLine() {

        if (getCarTack != null) {
            getCarTack.clear();
        }
        if (mTaskHistoryDetailBean != null && mTaskHistoryDetailBean.getOp_tack() != null) {
            List<TaskHistoryDetailBean.CarTackDetail> op_tack = mTaskHistoryDetailBean.getOp_tack();
            for (int i = 0; i < op_tack.size(); i++) {
                if (op_tack.get(i) != null && op_tack.get(i).getLocation() != null
                        && op_tack.get(i).getLocation().size() >= 2) {
                    getCarTack.add(new LatLng(op_tack.get(i).getLocation().get(1),
                            op_tack.get(i).getLocation().get(0)));
                    // Only the op_tack point at index 0 gets the my_location marker; if that first
                    // entry is unusable, no such marker is added.
                    if (i == 0) {
                        if (op_tack.get(i).getLocation().size() >= 2) {
                            addMarker(new LatLng(op_tack.get(0).getLocation().get(1),
                                    op_tack.get(0).getLocation().get(0)), R.mipmap.my_location);
                        }
                    }
                }
            }
        }
        // The polyline is added even when the list is empty; a later redraw adds new polylines and
        // does not remove earlier ones.
        aMap.addPolyline((new PolylineOptions()).addAll(getCarTack).width(10).color(Color.argb(255, 153, 153, 153)));
        if (sendCarTack != null) {
            sendCarTack.clear();
        }
        if (mTaskHistoryDetailBean != null && mTaskHistoryDetailBean.getCar_tack() != null) {
            List<TaskHistoryDetailBean.CarTackDetail> car_tack = mTaskHistoryDetailBean.getCar_tack();
            for (int i = 0; i < car_tack.size(); i++) {
                if (car_tack.get(i) != null && car_tack.get(i).getLocation() != null
                        && car_tack.get(i).getLocation().size() >= 2) {
                    sendCarTack.add(new LatLng(car_tack.get(i).getLocation().get(1),
                            car_tack.get(i).getLocation().get(0)));
                }
            }
        }
        aMap.addPolyline((new PolylineOptions()).addAll(sendCarTack).width(10).color(Color.argb(255, 102, 102, 102)));

        // The start location gets the get_location marker and is also where the camera is moved,
        // provided it has at least two values.
        List<Float> startLocation = mTaskHistoryDetailBean.getStart_location();
        if (startLocation != null && startLocation.size() >= 2) {
            addMarker(new LatLng(startLocation.get(1), startLocation.get(0)), R.mipmap.get_location);
        }
        List<Float> arriveLocation = mTaskHistoryDetailBean.getArrive_location();
        if (arriveLocation != null && arriveLocation.size() >= 2) {
            addMarker(new LatLng(arriveLocation.get(1), arriveLocation.get(0)), R.mipmap.delivery_location);
        }
        if (startLocation != null && startLocation.size() >= 2) {
            LatLng latLng = new LatLng(startLocation.get(1), startLocation.get(0));
            mapManager.animateCamera(latLng);
        }
    }

    /**
     * Decodes the drawable resource into a bitmap on every call; the marker is flat and cannot be
     * dragged.
     */
    public void addMarker(LatLng latlng, int id) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.draggable(false);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), id));
        markerOptions.icon(des);
        markerOptions.setFlat(true);
        aMap.addMarker(markerOptions);
    }

    /**
     * endTime and the current time are both in seconds. For example, endTime 1000 and now 1700
     * give 1000 + 600 = 1600 < 1700, so the top strip is hidden. Otherwise nothing is changed, so
     * the strip is never re-shown here.
     */
    public void controlTopView(long endTime){
        long curSend = System.currentTimeMillis() / 1000;
        if ((endTime + 10 * 60) < curSend) {
            layoutTop.setVisibility(View.GONE);
        }
    }

    private void initContentViewHistory(LinearLayout linearLayout) {
        // Binds the history panel's rows; labels other than the fourth come from the layout.
        mHistoryLeft3 = (TextView) linearLayout.findViewById(R.id.history_left_3);
        mHistoryRight0 = (TextView) linearLayout.findViewById(R.id.history_right_0);
        mHistoryRight1 = (TextView) linearLayout.findViewById(R.id.history_right_1);
        mHistoryRight2 = (TextView) linearLayout.findViewById(R.id.history_right_2);
        mHistoryRight3 = (TextView) linearLayout.findViewById(R.id.history_right_3);
        mHistoryRight4 = (TextView) linearLayout.findViewById(R.id.history_right_4);
        mHistoryRight5 = (TextView) linearLayout.findViewById(R.id.history_right_5);
        mHistoryRight6 = (TextView) linearLayout.findViewById(R.id.history_right_6);
        mHistoryTaskId = (TextView) linearLayout.findViewById(R.id.tv_history_task_id);
        mHistoryLeft3.setText("调度耗时");
    }

    /**
     * Binds every view of the live sheet, sets the fixed labels and attaches all click listeners.
     * It must finish before updateView runs, because updateView writes into these fields.
     */
    private void initContentView(RelativeLayout linearLayout) {
        mUpContent1Left = (TextView) linearLayout.findViewById(R.id.up_content_1_left);
        mUpContent1Right = (TextView) linearLayout.findViewById(R.id.up_content_1_right);
        mUpContent2Left = (TextView) linearLayout.findViewById(R.id.up_content_2_left);
        mUpContent2Right = (TextView) linearLayout.findViewById(R.id.up_content_2_right);
        mUpContent3Left = (TextView) linearLayout.findViewById(R.id.up_content_3_left);
        mUpContent3Right = (TextView) linearLayout.findViewById(R.id.up_content_3_right);
        mBottomContent0Left = (TextView) linearLayout.findViewById(R.id.bottom_content_0_left);
        mBottomContent0Right = (TextView) linearLayout.findViewById(R.id.bottom_content_0_right);
        mBottomContent1Left = (TextView) linearLayout.findViewById(R.id.bottom_content_1_left);
        mBottomContent1Right = (TextView) linearLayout.findViewById(R.id.bottom_content_1_right);
        mBottomContent2Left = (TextView) linearLayout.findViewById(R.id.bottom_content_2_left);
        mBottomContent2Right = (TextView) linearLayout.findViewById(R.id.bottom_content_2_right);
        mBottomContent3Left = (TextView) linearLayout.findViewById(R.id.bottom_content_3_left);
        mBottomContent3Right = (TextView) linearLayout.findViewById(R.id.bottom_content_3_right);
        mBottomContent4Left = (TextView) linearLayout.findViewById(R.id.bottom_content_4_left);
        mBottomContent4Right = (TextView) linearLayout.findViewById(R.id.bottom_content_4_right);
        mBottomContent5Left = (TextView) linearLayout.findViewById(R.id.bottom_content_5_left);
        mBottomContent5Right = (TextView) linearLayout.findViewById(R.id.bottom_content_5_right);
        mBottomContent6Left = (TextView) linearLayout.findViewById(R.id.bottom_content_6_left);
        mBottomContent6Right = (TextView) linearLayout.findViewById(R.id.bottom_content_6_right);
        mChangeNetPoint = (TextView) linearLayout.findViewById(R.id.change_net_point);
        mBottomAlone = (TextView) linearLayout.findViewById(R.id.bottom_alone);
        mBottomTv1 = (TextView) linearLayout.findViewById(R.id.bottom_tv1);
        mBottomTv2 = (TextView) linearLayout.findViewById(R.id.bottom_tv2);
        mBottomContainer = (LinearLayout) linearLayout.findViewById(R.id.bottom_container);
        mUpContent1 = (RelativeLayout) linearLayout.findViewById(R.id.up_content_1);
        mUpContent2 = (RelativeLayout) linearLayout.findViewById(R.id.up_content_2);
        mUpContent3 = (RelativeLayout) linearLayout.findViewById(R.id.up_content_3);
        mBottomContent0 = (LinearLayout) linearLayout.findViewById(R.id.bottom_content_0);
        mBottomContent1 = (LinearLayout) linearLayout.findViewById(R.id.bottom_content_1);
        mBottomContent2 = (RelativeLayout) linearLayout.findViewById(R.id.bottom_content_2);
        mBottomContent3 = (RelativeLayout) linearLayout.findViewById(R.id.bottom_content_3);
        mBottomContent4 = (RelativeLayout) linearLayout.findViewById(R.id.bottom_content_4);
        mBottomContent5 = (RelativeLayout) linearLayout.findViewById(R.id.bottom_content_5);
        mBottomContent6 = (RelativeLayout) linearLayout.findViewById(R.id.bottom_content_6);
        mScanPhotoContainer0 = (LinearLayout) linearLayout.findViewById(R.id.scan_photo_container_0);
        mScanPhotoContainer = (LinearLayout) linearLayout.findViewById(R.id.scan_photo_container);
        mTvLimit0 = linearLayout.findViewById(R.id.tv_limit_0);
        mTvLimit1 = linearLayout.findViewById(R.id.tv_limit_1);
        mBottomContentCarType = linearLayout.findViewById(R.id.bottom_content_car_type);
        mBottomContentCarTypeLeft = linearLayout.findViewById(R.id.bottom_content_car_type_left);
        mBottomContentCarTypeRight = linearLayout.findViewById(R.id.bottom_content_car_type_right);
        mRvLabelSystem = linearLayout.findViewById(R.id.rv_label_system);
        mRvLabelCustom = linearLayout.findViewById(R.id.rv_label_custom);
        mTaskIdRight = linearLayout.findViewById(R.id.task_id_right);
        mNestedScrollview = linearLayout.findViewById(R.id.nestedscroll);
        mBeginReceiveContainer = linearLayout.findViewById(R.id.begin_receive_container);
        mTvBeginReceive = linearLayout.findViewById(R.id.tv_begin_receive);
        mSwitchToggle = linearLayout.findViewById(R.id.switchToggle);
        // By the time onClick runs, the Switch has already toggled, so isChecked gives the new
        // state, and the dialog asks to confirm that state. On cancel only the dialog is
        // dismissed.
        mSwitchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchToggle.isChecked()) {
                    showSetDispatchDialog("确定调度可接单？", mSwitchToggle);
                } else {
                    showSetDispatchDialog("确定调度不接单？", mSwitchToggle);
                }
            }
        });
        mBottomContentCarType.setVisibility(View.VISIBLE);
        mBottomContentCarTypeLeft.setText("车型");

        mUpContent1Left.setText(getResources().getText(R.string.network));
        mUpContent2Left.setText(getResources().getText(R.string.control_cause));
        mBottomContent1Left.setText(getResources().getText(R.string.car_number_simple));
        mBottomContent2Left.setText(getResources().getText(R.string.state));
        mBottomContent3Left.setText(getResources().getText(R.string.network));
        mBottomContent4Left.setText(getResources().getText(R.string.location));
        mBottomContent5Left.setText(getResources().getText(R.string.xuhang));
        mBottomContent6Left.setText(getResources().getText(R.string.mileage));

        mBottomTv2.setText("解锁车辆");
        mBottomTv1.setText("无需调度");
        mBottomAlone.setVisibility(View.GONE);

        // Before dispatch, tapping unlocks with inspection, through pressBeginDispatch(true).
        // During dispatch, an open add-oil record (id > 0) asks for confirmation first, then an
        // open wash record does. With neither open, it goes straight to pressBeginDispatch(false).
        // For example, add-oil id 5 and clean id 3 show only the add-oil prompt.
        mBottomTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoing) {
                    pressBeginDispatch(true);
                } else {
                    if (mData.getLoading_add_oil_id() > 0) {
                        showAddOilOrWashDialog("确定加油记录已完成？", 0);
                    } else if (mData.getLoading_clean_id() > 0) {
                        showAddOilOrWashDialog("确定洗车记录已完成？", 1);
                    } else {
                        pressBeginDispatch(false);
                    }
                }
            }
        });
        mBottomTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    // Passes the task id as a string, an empty second field and type 2 to the
                    // presenter's end-task dialog.
                    mPresenter.showChangeTaskDialog(mData.getTask_id() + "", "", "提示信息", 2, "结束任务原因");
                }
            }
        });
        mChangeNetPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                mPresenter.showChangeNetPointDialog(mData.getTask_id() + "", mData.getTask_type() + "");
            }
        });

        // mData is read without a null check; this entry is shown only by showAttachTask, which
        // runs after mData is set.
        mWashCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("task_id", mData.getTask_id());
                bundle.putInt("car_id", mData.getCar_id());
                bundle.putInt("task_type", mData.getTask_type());
                // Marks the wash screen as opened from this screen with the value 3.
                bundle.putInt("wash_from_where", 3);
                mPresenter.switchTo(WashCarTaskActivity.class, bundle);
            }
        });
        mAddOil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_history",false);
                bundle.putInt("task_id", mData.getTask_id());
                bundle.putInt("car_id", mData.getCar_id());
                bundle.putInt("task_type", mData.getTask_type());
                // Forwards the car's oil number and tank size so the add-oil screen can show them.
                bundle.putString("oil_num", mData.getCar_info().getOil_num());
                bundle.putInt("oil_box_size", mData.getCar_info().getOil_box_size());
                mPresenter.switchTo(AddOilActivity.class, bundle);
            }
        });

        // Initial state: bottom_content_0 is hidden, while the button container and the
        // recent-order row are shown; the list order matches the array below.
        views.add(mBottomContent0);
        views.add(mBottomContainer);
        views.add(mUpContent3);
        setVisible(views, new int[]{View.GONE, View.VISIBLE, View.VISIBLE});
        mScanPhotoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.getCar_info() != null) {
                    // Shows the car's address photos; an empty list only produces a toast inside
                    // showPayType.
                    showPayType(mData.getCar_info().getAddress_img());
                }
            }
        });
        mUpContent3Left.setText("最近订单");
        mUpContent3Right.setText("查看");
        mUpContent3Right.getPaint().setFlags(mUpContent3Right.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mScanPhotoContainer0.setVisibility(View.VISIBLE);
        mScanPhotoContainer0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    // Shows the task's own photos in the same pager dialog.
                    showPayType(mData.getTask_img());
                }
            }
        });

        // The nested scroll view acts as the bottom sheet; its peek height is set later in
        // viewComplete.
        bottomSheetBehavior = BottomSheetBehavior.from(mNestedScrollview);
    }

    /**
     * On confirm it sends the Switch's current state as 1 (checked) or 0, provided mData exists;
     * on either answer the dialog is dismissed.
     */
    private void showSetDispatchDialog(String content, View switchToggle) {
        mDialog = DialogHelper.Companion.showCommonDialog(this, "提示", content, "取消", "确认", new BooleanCallback() {
            @Override
            public void onSuccess(boolean t) {
                if (t) {
                    if(mData != null){
                        mPresenter.changeToggle(mData.getTask_id(),mData.getCar_id(),
                                ((Switch)switchToggle).isChecked() ? 1 : 0);
                    }
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * Both types run the same confirm action, pressBeginDispatch(false), and differ only in the
     * message passed in; any other type shows no dialog.
     */
    private void showAddOilOrWashDialog(String content, int type) {
        switch (type) {
            case 0:
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", content, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean t) {
                        if (t) {
                            pressBeginDispatch(false);
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
            case 1:
                mOilWashDialog = DialogHelper.Companion.showCommonDialog(this, "提示", content, "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean t) {
                        if (t) {
                            pressBeginDispatch(false);
                        }
                        mOilWashDialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * canInspect and "is_from_use_car_finish_task" are always opposite, so one flag tells the
     * car-condition screen whether it is starting or ending. The car's Bluetooth MAC goes under
     * "data", and "from_where" is 2.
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
        bundle.putBoolean("is_from_use_car_finish_task", !canInspect);
        bundle.putInt("car_id", mData.getCar_id());
        bundle.putString("data", mData.getCar_info().blueAvilableMac());
        bundle.putInt("from_where", 2);

        SwitchHelper.startCarCondition(BeforeDispatchActivity.this, bundle);
    }

    /**
     * Tag 1103 opens the check-record screen for mData. Tag 1109 refreshes the detail only when
     * tag2 equals this task's id as a string and the data is the string "0", for example tag2 "42"
     * with task id 42.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pressBeginDispatchCallback(BaseEventMsg msg) {
        if (msg.getTag1() == 1103) {
            goToCheckRecordActivity(mData);
        } else if (msg.getTag1() == 1102) {
            Log.i("youzhao", "11111 connect");
        } else if (msg.getTag1() == 1102) {
            mPresenter.sendRequest(mData.getTask_id(), 0);
            Log.i("youzhao", "22222 connect");
        }else if(1109 == msg.getTag1()){
            String result = (String)msg.getData();
            if(msg.getTag2().equals(mData.getTask_id()+"")
                    && "0".equals(result)){
                mPresenter.sendRequest(mData.getTask_id(),mData.getTask_type());
            }
        }
    }
    /**
     * Switches the icon to its disconnected image; the icon exists only in live mode, hence the
     * null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blueDisconnect(BlueToothDisconnect disconnect){
        if (mBluetooth != null) {
            mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    /**
     * Sends the end-task command first, then opens CheckRecordActivity with the car's oil number,
     * odometer, address, MAC, plate, task id and task type.
     */
    private void goToCheckRecordActivity(TaskDetailBean data) {
        TaskRequest.getStartCommands("/car/end-task", data.getTask_id(),
                data.getTask_type(), data.getCar_info().getCar_id());
        Intent i = new Intent(BeforeDispatchActivity.this, CheckRecordActivity.class);
        Bundle b = new Bundle();
        String oil_num = data.getCar_info().getOil_num();
        float odometer = data.getCar_info().getOdometer();
        String address = data.getCar_info().getAddress();
        b.putString("oil_num", oil_num);
        b.putFloat("odometer", odometer);
        b.putString("car_address", address);
        b.putString("mac", data.getCar_info().blueAvilableMac());
        b.putInt("task_id", data.getTask_id());
        b.putInt("task_type", data.getTask_type());
        b.putString("car_plate", data.getCar_plate());
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Switches the sheet to in-dispatch mode: the main button reads "结束调度", the change-net-point
     * button is shown and the secondary button is hidden.
     */
    private void pressBeginDispatchChange() {
        mBottomTv2.setText("结束调度");
        if (mChangeNetPoint.getVisibility() != View.VISIBLE) {
            mChangeNetPoint.setVisibility(View.VISIBLE);
        }
        if (mBottomTv1.getVisibility() != View.GONE) {
            mBottomTv1.setVisibility(View.GONE);
        }
        // The scratch list is emptied so its two entries line up with the two-value visibility
        // array.
        if (views.size() > 0) {
            views.clear();
        }
        views.add(mChangeNetPoint);
        views.add(ivFindCar);
        setVisible(views, new int[]{View.VISIBLE, View.VISIBLE});
        // Both state switches ask the presenter to connect Bluetooth with true; an icon tap passes
        // false instead.
        mPresenter.connectBluetooth(true);
    }

    /**
     * Restores the pre-dispatch labels and hides change-net-point; the find-car icon stays visible
     * in both states.
     */
    private void pressafterDispatchChange() {
        mBottomTv2.setText("解锁车辆");
        mBottomTv1.setText("无需调度");
        if (mChangeNetPoint.getVisibility() != View.GONE) {
            mChangeNetPoint.setVisibility(View.GONE);
        }
        if (views.size() > 0) {
            views.clear();
        }
        views.add(mChangeNetPoint);
        views.add(ivFindCar);
        setVisible(views, new int[]{View.GONE, View.VISIBLE});
        mPresenter.connectBluetooth(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 600 is handled here. On RESULT_OK it shows the connect dialog if an
        // icon tap is pending, creates the helper if it is missing, and connects. On any other
        // result it runs the helper's stored callback, if one is set.
        if (requestCode == 600) {
            if (resultCode == Activity.RESULT_OK) {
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

    /**
     * Applies visi[i] to views.get(i), skipping null views and views already in that state, so
     * visi needs at least as many entries as the list. For example, [change-net-point, find-car]
     * with [GONE, VISIBLE] hides only the first.
     */
    private void setVisible(List<View> views, int[] visi) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) == null) {
                continue;
            }
            if (views.get(i).getVisibility() != visi[i]) {
                views.get(i).setVisibility(visi[i]);
            }
        }
    }

    /**
     * The dialog is built once and reused; each call installs a fresh ScanPhotoAdapter over the
     * given URLs. A null or empty list only shows a toast and leaves the dialog closed.
     */
    private void showPayType(List<String> urls) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(this).setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(500)
                    .build();
        }
        ViewPager viewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        List<View> viewList = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            viewPager.setAdapter(new ScanPhotoAdapter(this, urls, null));
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses only after the dialog has been created and shown at least once.
     */
    private void hidePayType() {
        if (showPayTypeDialog != null && mIsPayTypeDialogShow) {
            showPayTypeDialog.dismiss();
        }
    }

    /**
     * In live mode the sheet peeks at 158dp. In history mode the shrink callback animates between
     * the panel's measured height, captured here after layout, and 158dp in either direction.
     */
    @Override
    public void viewComplete() {
        if (!isFromHistory) {
            bottomSheetBehavior.setPeekHeight(DensityUtil.dip2px(this, 158));
        } else {
            final int height = shrinkLayout.getMeasuredHeight();
            final int scrollHeignt = DensityUtil.dip2px(this, 158);
            //设置缩小回调
            shrinkLayout.setShrinkCallbcak(new BooleanCallback() {
                @Override
                public void onSuccess(boolean t) {
                    if (t) {
                        shrinkLayout.shrinkAnimator(scrollHeignt, height, false);
                    } else {
                        shrinkLayout.shrinkAnimator(height, scrollHeignt, false);
                    }
                }
            });
        }
        // Runs in both modes after the layout is complete.
        initIconPlace(210);
    }

    /**
     * Every location update redraws the map from the current mData, the user's position and
     * mCarLatLng.
     */
    @Override
    public void onLocationChange(Location location) {
        showMap();
    }

    /**
     * Only stores the position; the next location change uses it when showMap redraws.
     */
    public void carLocationChange(LatLng mLatLng) {
        mCarLatLng = mLatLng;
    }

    /**
     * Refetches the detail when returning from another screen, such as add-oil or check-record, so
     * the sheet shows the latest state; nothing is sent before the first detail has arrived.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mData != null) {
            mPresenter.sendRequest(mData.getTask_id(), mData.getTask_type());
        }
    }

    /**
     * Disconnects only when the adapter is enabled and a device is connected, then unregisters
     * from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()
                && BluetoothHelper.get(this).isConnected()) {
            if (BluetoothHelper.get(this) != null && BluetoothHelper.get(this).getBlueToothInstance(this) != null) {
                BluetoothHelper.get(this).getBlueToothInstance(this).disconnectBluetooth();
            }
        }
        EventBusTools.unRegister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bluetooth:
                // When already connected, tapping offers to disconnect; otherwise it starts a
                // connection and sets isConnectedBlue so onActivityResult shows the connect dialog
                // afterwards.
                if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()
                        && BluetoothHelper.get(this).isConnected()) {
                    mPresenter.showDisConnectBluDialog();
                } else {
                    mPresenter.connectBluetooth(false);
                    isConnectedBlue = true;
                }
                break;
            case R.id.iv_dismiss:
                llShowControl.setVisibility(View.GONE);
                break;
            case R.id.iv_find_car:
                mPresenter.findCar();
                break;
            case R.id.iv_navigation:
                // Before dispatch it navigates from the user to the car; during dispatch it
                // navigates to taskBean's arrive point.
                if (!isDoing) {
                    goNavigation(User.get().getCurrentLatLng(), mCarLatLng, true);
                } else {
                    goNavigation(User.get().getCurrentLatLng(), taskBean.getArriveLatLng(), false);
                }
                break;
            case R.id.up_content_3_right:
                // Opens the recent-order screen for the car plate of mData.
                Intent i = new Intent(BeforeDispatchActivity.this, LastOrderActivityNew.class);
                i.putExtra("car_plate", mData.getCar_plate());
                startActivity(i);
                break;
        }
    }
}
