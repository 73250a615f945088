/*
 * Shows one finished task on a map screen. The TaskBean passed as the "data" intent extra supplies
 * the task type and id for a history request to the presenter, and updateView takes the resulting
 * TaskHistoryDetailBean to fill the bottom panel and draw the tracks. The panel shows times,
 * addresses, plate, ratings or a cancel reason. initTitle must run before initExtraFrameLayout,
 * which uses the presenter and taskBean it sets. The top overlay holds a dismissable control list
 * and is hidden once the task ended over ten minutes ago or was cancelled.
 */
package net.sydevia.task.ui.history;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseMapActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.map.MapConverter;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.TimeUtil;

/**
 * 历史订单详情页
 */
public class OrderDetailHistoryActivity extends BaseMapActivity<OrderDetailHistoryPre> implements View.OnClickListener {


    private TextView mTvTime;
    private TextView mTvRealSendTime;
    private TextView mTvUseAddress, mTvLockAddress, mTvEvaluate, mTvEvaluateContent, mTvTaskEndTime, mTvTaskStartTime, mTvOrderStartTime, mTvCarPlate;
    private LinearLayout evaluate_container, evaluate_content_container;
    private TaskHistoryDetailBean mTaskHistoryDetailBean;
    private FNTopBar mTopbar;
    private LinearLayout cancel_container, llShowControl;
    private TextView tv_cancel, task_id;
    private LinearLayout shrinkLayout;
    private RatingBar mRbUseCar, mRbCar;
    private TextView mTvUseCar, mTvCar, mTvUseCarNoScore, mTvCarNoScore;

    /**
     * End time of the task in seconds, compared against the current time in controlTopView.
     */
    private long mEndTime;
    private TaskBean taskBean;
    private RecyclerView rvList;
    private Timer mTimer2;
    private TimerTask mTask2;
    /**
     * Points of the pickup track, rebuilt from op_tack on each showHistoryMapLine call;
     * sendCarTack does the same for car_tack.
     */
    private List<LatLng> getCarTack = new ArrayList<>();
    private List<LatLng> sendCarTack = new ArrayList<>();

    /**
     * Creates the presenter and reads the TaskBean from the "data" extra. If there is no intent it
     * only shows a toast and returns, leaving taskBean null when initview later reads it.
     */
    @Override
    public void initTitle(FNTopBar topbar) {
        mTopbar = topbar;
        topbar.initBar(this, "订单详情");
        mPresenter = new OrderDetailHistoryPre(this, ui, this);
        Intent intent = getIntent();
        if (intent == null) {
            MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        taskBean = (TaskBean) intent.getSerializableExtra("data");
        intent.getExtras();


    }


    /**
     * Asks the presenter for the history detail of the task identified by the type and id from
     * taskBean.
     */
    private void initview() {
        int task_type = taskBean.getTask_type();
        int task_id = taskBean.getTask_id();
        mPresenter.sendRequestHistory(task_type, task_id);
    }

    /**
     * Stores the detail and fills the bottom panel, then draws the map lines. It must run after
     * initWidget has assigned the widget fields, since they are used here without null checks.
     */
    public void updateView(TaskHistoryDetailBean taskHistoryDetailBe) {
        mTaskHistoryDetailBean = taskHistoryDetailBe;
        mPresenter.setControlAdapterHistory();
        mEndTime = mTaskHistoryDetailBean.getEnd_time();
        // Hides the top overlay if the task ended more than ten minutes ago.
        controlTopView(mEndTime);
        if (mTaskHistoryDetailBean != null) {
            mTvCarPlate.setText(mTaskHistoryDetailBean.getCar_plate());
            // Times are formatted as yyyy-MM-dd HH:mm:ss; end_time fills both the real send time
            // and the task end time.
            mTvTime.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getUse_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mTvRealSendTime.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mTvUseAddress.setText(mTaskHistoryDetailBean.getArrive_place());
            mTvLockAddress.setText(mTaskHistoryDetailBean.getStart_place());
            mTvTaskEndTime.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mTvTaskStartTime.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mTvOrderStartTime.setText(TimeUtil.timeFormat(mTaskHistoryDetailBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            // Once data arrives, the title "订单详情" is replaced by the text for the order type.
            mTopbar.setTitle(StringHelper.getOrderType(mTaskHistoryDetailBean.getOrder_type()));
            // A score of -1 means no rating, so the no-score label replaces the rating bar. The
            // send score goes to mRbUseCar and the use score to mRbCar.
            if (mTaskHistoryDetailBean.getEvaluate() != null) {
                if (mTaskHistoryDetailBean.getEvaluate().getSend_score() == -1) {
                    mTvUseCarNoScore.setVisibility(View.VISIBLE);
                    mRbUseCar.setVisibility(View.GONE);
                } else {
                    mTvUseCarNoScore.setVisibility(View.GONE);
                    mRbUseCar.setVisibility(View.VISIBLE);

                    mRbUseCar.setRating(mTaskHistoryDetailBean.getEvaluate().getSend_score());
                }
                mTvUseCar.setText(mTaskHistoryDetailBean.getEvaluate().getSend_message());
                if (mTaskHistoryDetailBean.getEvaluate().getUse_score() == -1) {
                    mTvCarNoScore.setVisibility(View.VISIBLE);
                    mRbCar.setVisibility(View.GONE);

                } else {
                    mTvCarNoScore.setVisibility(View.GONE);
                    mRbCar.setVisibility(View.VISIBLE);

                    mRbCar.setRating(mTaskHistoryDetailBean.getEvaluate().getUse_score());
                }
                mTvCar.setText(mTaskHistoryDetailBean.getEvaluate().getUse_message());
            } else {
                mTvUseCarNoScore.setVisibility(View.VISIBLE);
                mRbUseCar.setVisibility(View.GONE);
                mTvCarNoScore.setVisibility(View.VISIBLE);
                mRbCar.setVisibility(View.GONE);
            }


            // A non-empty cancel reason switches the panel to cancel mode, hiding the evaluation
            // rows and the top overlay. Nothing in this class makes them visible again.
            if (!TextUtils.isEmpty(mTaskHistoryDetailBean.getCancel_reason())) {
                cancel_container.setVisibility(View.VISIBLE);
                evaluate_content_container.setVisibility(View.GONE);
                evaluate_container.setVisibility(View.GONE);
                tv_cancel.setText(mTaskHistoryDetailBean.getCancel_reason());
                layoutTop.setVisibility(View.GONE);
            }
            // The string concatenation selects the CharSequence overload of setText; a bare int
            // there would be taken as a string resource id.
            task_id.setText(mTaskHistoryDetailBean.getTask_id() + "");
        }
        showHistoryMapLine();
    }

    /**
     * Draws the pickup track in lighter grey (153) and the delivery track in darker grey (102),
     * both 10 px wide, and then marks the start and arrival places. A polyline is added even when
     * its point list is empty.
     */
    private void showHistoryMapLine() {
        //取车轨迹画线
        if (getCarTack != null) {
            // Clearing resets only the point list; polylines added by an earlier call stay on the
            // map.
            getCarTack.clear();
        }
        if (mTaskHistoryDetailBean != null && mTaskHistoryDetailBean.getOp_tack() != null) {
            List<TaskHistoryDetailBean.CarTackDetail> op_tack = mTaskHistoryDetailBean.getOp_tack();
            for (int i = 0; i < op_tack.size(); i++) {
                // Each location holds longitude at index 0 and latitude at index 1, so the two are
                // swapped into LatLng(latitude, longitude). For example, [120.5, 30.2] becomes
                // LatLng(30.2, 120.5) before conversion. Entries with fewer than two values are
                // skipped.
                if (op_tack.get(i) != null && op_tack.get(i).getLocation() != null && op_tack.get(i).getLocation().size() >= 2) {
                    LatLng latLng = new LatLng(op_tack.get(i).getLocation().get(1), op_tack.get(i).getLocation().get(0));
                    LatLng gpsLatLng = MapConverter.changeGpsConverter(latLng);
                    getCarTack.add(gpsLatLng);
                    // Only the first op_tack entry gets the my_location marker. If that entry is
                    // null or too short, no marker is drawn, even when later points are valid.
                    if (i == 0 && op_tack.get(i).getLocation().size() >= 2) {
                        LatLng gpsLatLng1 = new LatLng(op_tack.get(0).getLocation().get(1), op_tack.get(0).getLocation().get(0));
                        LatLng destinationLatLng = MapConverter.changeGpsConverter(gpsLatLng1);
                        addMarker(destinationLatLng, R.mipmap.my_location);
                    }
                }
            }
        }
        aMap.addPolyline(new PolylineOptions().addAll(getCarTack)
                .width(10).color(Color.argb(255, 153, 153, 153)));

        //送车轨迹画线
        if (sendCarTack != null) {
            sendCarTack.clear();
        }
        if (mTaskHistoryDetailBean != null && mTaskHistoryDetailBean.getCar_tack() != null) {
            List<TaskHistoryDetailBean.CarTackDetail> car_tack = mTaskHistoryDetailBean.getCar_tack();
            for (int i = 0; i < car_tack.size(); i++) {
                // Same longitude-first swap and skip rule as the pickup track, but with no start
                // marker.
                if (car_tack.get(i) != null && car_tack.get(i).getLocation() != null && car_tack.get(i).getLocation().size() >= 2) {
                    LatLng latLng = new LatLng(car_tack.get(i).getLocation().get(1), car_tack.get(i).getLocation().get(0));
                    LatLng gpsLatLng = MapConverter.changeGpsConverter(latLng);
                    sendCarTack.add(gpsLatLng);
                }
            }
        }
        aMap.addPolyline(new PolylineOptions().addAll(sendCarTack)
                .width(10).color(Color.argb(255, 102, 102, 102)));

        //取还车位置更换标点
        List<Float> start_location = mTaskHistoryDetailBean.getStart_location();
        if (start_location != null && start_location.size() >= 2) {
            LatLng latLng = new LatLng(start_location.get(1), start_location.get(0));
            LatLng gpsLatLng = MapConverter.changeGpsConverter(latLng);
            addMarker(gpsLatLng, R.mipmap.get_location);
            mapManager.animateCamera(gpsLatLng);
        }
        List<Float> arrive_location = mTaskHistoryDetailBean.getArrive_location();
        if (arrive_location != null && arrive_location.size() >= 2) {
            LatLng latLng = new LatLng(arrive_location.get(1), arrive_location.get(0));
            LatLng gpsLatLng = MapConverter.changeGpsConverter(latLng);
            addMarker(gpsLatLng, R.mipmap.delivery_location);
        }
    }

    /**
     * Adds a flat, non-draggable marker whose icon is decoded from the given drawable resource on
     * every call.
     */
    public void addMarker(LatLng latLng, int drawable) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), drawable)));
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOption.setFlat(true);//设置marker平贴地图效果
        aMap.addMarker(markerOption);
    }

    /**
     * Compares the current time in seconds with endTime plus 600 s. For example, with endTime 1000
     * the overlay is hidden from second 1601 on and stays visible at 1600. It only ever hides the
     * overlay, never shows it.
     */
    public void controlTopView(long endTime) {
        long l = System.currentTimeMillis() / 1000;
        if (l > endTime + 10 * 60) {
            layoutTop.setVisibility(View.GONE);
        }
    }


    /**
     * Builds both overlays: the top view shows the control list with its time row hidden, and the
     * bottom view holds the detail panel. initWidget runs before initview, so the widget fields
     * exist before the request is sent.
     */
    @Override
    public void initExtraFrameLayout(FrameLayout topLayout, FrameLayout bottomLayout) {
        // The device's own location is not shown, and onLocationChange ignores updates as well.
        aMap.setMyLocationEnabled(false);
        //地图上层
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_extra_top, null);
        topLayout.addView(topView);
        topLayout.setVisibility(View.VISIBLE);
        topView.findViewById(R.id.ll_show_time).setVisibility(View.GONE);
        rvList = topView.findViewById(R.id.rv_list);
        llShowControl = topView.findViewById(R.id.ll_show_control);
        llShowControl.setVisibility(View.VISIBLE);
        // The dismiss icon is handled in onClick, which hides the control list.
        topView.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        mPresenter.initControlList(rvList, llShowControl);
        //地图底层
        View mapBottom = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_history, null);
        bottomLayout.addView(mapBottom);
        initWidget();
        initview();
        ivNavigation.setVisibility(View.GONE);
        ivLocationReset.setVisibility(View.GONE);
    }


    /**
     * Assigns the widget fields read by updateView; every lookup goes through layoutBottom.
     */
    private void initWidget() {
        mTvTime = (TextView) layoutBottom.findViewById(R.id.tv_time);
        mTvRealSendTime = (TextView) layoutBottom.findViewById(R.id.tv_real_send_time);
        mTvUseAddress = (TextView) layoutBottom.findViewById(R.id.tv_use_address);
        mTvLockAddress = (TextView) layoutBottom.findViewById(R.id.tv_lock_address);
        mTvEvaluate = (TextView) layoutBottom.findViewById(R.id.tv_evaluate);
        mTvEvaluateContent = (TextView) layoutBottom.findViewById(R.id.tv_evaluate_content);
        mTvTaskEndTime = (TextView) layoutBottom.findViewById(R.id.tv_task_end_time);
        mTvTaskStartTime = (TextView) layoutBottom.findViewById(R.id.tv_task_start_time);
        mTvOrderStartTime = (TextView) layoutBottom.findViewById(R.id.tv_order_start_time);
        mTvCarPlate = (TextView) layoutBottom.findViewById(R.id.tv_car_plate);
        evaluate_container = (LinearLayout) layoutBottom.findViewById(R.id.evaluate_container);
        evaluate_content_container = (LinearLayout) layoutBottom.findViewById(R.id.evaluate_content_container);
        cancel_container = (LinearLayout) layoutBottom.findViewById(R.id.cancel_container);
        tv_cancel = (TextView) layoutBottom.findViewById(R.id.tv_cancel);
        task_id = (TextView) layoutBottom.findViewById(R.id.tv_task_id);
        shrinkLayout = (LinearLayout) layoutBottom.findViewById(R.id.shrinkLayout);
        mRbUseCar = layoutBottom.findViewById(R.id.rb_use_car);
        mRbCar = layoutBottom.findViewById(R.id.rb_car);
        mTvUseCar = layoutBottom.findViewById(R.id.tv_use_car);
        mTvCar = layoutBottom.findViewById(R.id.tv_car);
        mTvUseCarNoScore = layoutBottom.findViewById(R.id.tv_use_car_no_score);
        mTvCarNoScore = layoutBottom.findViewById(R.id.tv_car_no_score);
    }


    @Override
    public void viewComplete() {
        initIconPlace(290);
    }


    /**
     * Only the dismiss icon is handled; other clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dismiss) {
            llShowControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationChange(Location location) {

    }
}
