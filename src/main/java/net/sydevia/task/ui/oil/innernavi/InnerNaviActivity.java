/*
 * Runs full-screen driving navigation with the AMap navigation SDK. initView reads the start and
 * end coordinates from the intent extras, binds the navi view and gets the shared AMapNavi
 * instance. The route is calculated only after the engine reports successful init, and GPS
 * guidance starts as soon as a route succeeds. The navi view receives the activity's create,
 * resume, pause and destroy calls. The engine is stopped and destroyed either when the user
 * cancels in the view or in onDestroy, whichever comes first. Most listener callbacks are left
 * empty.
 */
package net.sydevia.task.ui.oil.innernavi;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPoi;
import com.autonavi.tbt.TrafficFacilityInfo;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;

public class InnerNaviActivity extends BaseActivity<InnerNaviPre> {

    private String fromName;
    private String toName;
    private LatLng from;
    private LatLng to;
    private boolean isRide;
    /**
     * Filled by ButterKnife.bind(this) in initView through InnerNaviActivity_ViewBinding, and null
     * before that call.
     */
    @BindView(R.id.navi_view)
    AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binding looks navi_view up
        // in the window's decor view and throws if it is missing.
        setContentView(R.layout.activity_inner_navi);
        ButterKnife.bind(this);
        presenter = new InnerNaviPre(this, ui, this);
        // Without extras, from and to stay null and are still passed to NaviPoi once navigation
        // init succeeds.
        if (getIntent().getExtras() != null) {
            fromName = getIntent().getExtras().getString("from_name","");
            toName=getIntent().getExtras().getString("to_name","");
            fromName="";
            toName="";
            // The coordinates arrive as Parcelable LatLng extras under from_latlng and to_latlng.
            from = getIntent().getExtras().getParcelable("from_latlng");
            to = getIntent().getExtras().getParcelable("to_latlng");
        }
        mAMapNaviView.setAMapNaviViewListener(new AMapNaviViewListener() {
            @Override
            public void onNaviSetting() {

            }

            // Stopping, destroying and then nulling mAMapNavi here lets the null check in
            // onDestroy skip a second teardown. finish follows, so cancelling in the view closes
            // the screen.
            @Override
            public void onNaviCancel() {
                if(mAMapNavi!=null) {
                    mAMapNavi.stopNavi();
                    mAMapNavi.destroy();
                    mAMapNavi = null;
                }
                finish();
            }

            @Override
            public boolean onNaviBackClick() {
                return false;
            }

            @Override
            public void onNaviMapMode(int i) {
            }

            @Override
            public void onNaviTurnClick() {

            }

            @Override
            public void onNextRoadClick() {

            }

            @Override
            public void onScanViewButtonClick() {

            }

            @Override
            public void onLockMap(boolean b) {


            }

            @Override
            public void onNaviViewLoaded() {

            }

            @Override
            public void onMapTypeChanged(int i) {


            }

            @Override
            public void onNaviViewShowMode(int i) {

            }
        });

        // The navi view receives the saved state in its own onCreate, since AMap map views take
        // their lifecycle from the activity. Route setup starts only after the view and its
        // listener are in place.
        mAMapNaviView.onCreate(savedInstanceState);
        initCaleDriveRute();
    }
    /**
     * Route work is deferred. This method only takes the shared AMapNavi instance, turns on its
     * built-in voice and registers the listener. That listener's onInitNaviSuccess calculates the
     * route, and its route-success callbacks start guidance.
     */
    private void initCaleDriveRute(){
        mAMapNavi = AMapNavi.getInstance(this);
          mAMapNavi.setUseInnerVoice(true);
        mAMapNavi.addAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onInitNaviSuccess() {
                // strategy stays 0 if strategyConvert throws. The flags follow AMap's order (avoid
                // congestion, avoid highways, avoid tolls, prefer highways, multiple routes), so
                // only congestion avoidance is requested.
                int strategy = 0;
                try {
                    strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NaviPoi start = new NaviPoi(fromName, from, null);
                NaviPoi end = new NaviPoi(toName, to, null);
                // No waypoints are passed, so the route runs straight from start to end.
                mAMapNavi.calculateDriveRoute(start, end, null, strategy);
            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onTrafficStatusUpdate() {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onGetNavigationText(int i, String s) {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onEndEmulatorNavi() {

            }

            @Override
            public void onArriveDestination() {

            }

            // On a failed calculation nothing is done: guidance does not start and the screen
            // stays open.
            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void onReCalculateRouteForYaw() {

            }

            @Override
            public void onReCalculateRouteForTrafficJam() {

            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onGpsOpenStatus(boolean b) {

            }

            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {

            }

            @Override
            public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

            }

            @Override
            public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

            }

            @Override
            public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

            }

            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {

            }

            @Override
            public void hideCross() {

            }

            @Override
            public void showModeCross(AMapModelCross aMapModelCross) {

            }

            @Override
            public void hideModeCross() {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

            }

            @Override
            public void hideLaneInfo() {

            }

            // Both route-success overloads start GPS guidance rather than emulation, so navigation
            // begins as soon as the SDK calls either one.
            @Override
            public void onCalculateRouteSuccess(int[] ints) {
                mAMapNavi.startNavi(NaviType.GPS);

            }

            @Override
            public void notifyParallelRoad(int i) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

            }

            @Override
            public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

            }

            @Override
            public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

            }

            @Override
            public void onPlayRing(int i) {

            }

            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                mAMapNavi.startNavi(NaviType.GPS);
            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

            }

            @Override
            public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

            }

            @Override
            public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

            }

            // If init fails, no route is ever calculated, because calculation happens only in
            // onInitNaviSuccess.
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int id, String msg, Object obj) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void clickView(@NonNull View v) {

    }

    /**
     * Resume and pause are forwarded so the navi view follows the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    /**
     * The view is destroyed here, and mAMapNavi too unless onNaviCancel already destroyed it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
        }

    }

}
