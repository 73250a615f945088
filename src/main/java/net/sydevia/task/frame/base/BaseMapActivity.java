/*
 * Abstract base for map screens: it inflates a shared map layout, binds its views, starts the AMap
 * MapView and wraps the map in a MapManager, then hands the title bar and the top and bottom
 * overlay frames to subclass hooks. Subclasses draw through helpers that keep one field per
 * marker, polyline or polygon, so each new draw replaces or moves the previous object instead of
 * stacking copies. Location arrives as a sticky event bus message and is passed to
 * onLocationChange, and the first window focus triggers viewComplete once. Automatic camera
 * fitting stops after the map is moved following a fit, and onDestroy releases the map, the
 * manager, the bus registration and any presenter.
 */
package net.sydevia.task.frame.base;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RidePath;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.MapHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.map.MapManager;
import net.sydevia.task.frame.common.map.RouteLineListener;
import net.sydevia.task.frame.common.map.window.DispatchAdapter;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.DensityUtil;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 :    地图Activity基类
 */
public abstract class BaseMapActivity<T extends BasePresenter> extends BaseActivity {


    /**
     * Taken from the MapView in initView, and only when still null; every map helper below assumes
     * it is set.
     */
    public AMap aMap;     //高德地图的所有Api
    /**
     * Created in initMap before the info window adapter is attached to it; all drawing and route
     * searches go through it, and it is destroyed in onDestroy.
     */
    public MapManager mapManager;

    @BindView(R.id.topBar)
    public FNTopBar topBar;     //标题（包括标题栏下面的一条线）

    @BindView(R.id.mapView)
    MapView mapView;         //高德MapView

    @BindView(R.id.layoutTop)
    public FrameLayout layoutTop;   //上层顶部布局（左上角、中，右上角）

    @BindView(R.id.layoutBottom)
    public FrameLayout layoutBottom;       //上层底部布局（左下角、中、右下角）

    @BindView(R.id.tv_add_oil)
    public TextView tvAddOil;               //加油

    @BindView(R.id.tv_input_time)
    public EditText tvInputTime;

    @BindView(R.id.tv_wash_car)
    public TextView tvWashCar;

    @BindView(R.id.ll_show_right)
    public LinearLayout llShowRight;              //显示右侧追逃布局

    @BindView(R.id.iv_navigation)
    public ImageView ivNavigation;

    @BindView(R.id.iv_add_oil)
    public ImageView mAddOil;
    @BindView(R.id.add_oil_line)
    public View mAddOilLine;              //加油线

    @BindView(R.id.iv_wash_car)
    public ImageView mWashCar;
    @BindView(R.id.wash_car_line)
    public View mWashCarLine;                   //洗车线

    @BindView(R.id.go_add_oil)
    LinearLayout mGoAddOil;

    @BindView(R.id.go_wash_car)
    LinearLayout mGoWashCar;

    @BindView(R.id.iv_find_car)
    public ImageView ivFindCar;

    @BindView(R.id.tv_input_time_wash)
    public EditText tvInputTimeWash;

    @BindView(R.id.iv_location_reset)
    public ImageView ivLocationReset;     //手动定位

    @BindView(R.id.rl_icon)
    public RelativeLayout rlIcon;


    /**
     * Not assigned in this class; if a subclass sets it, onDestroy passes this activity to its
     * destory method.
     */
    protected T mPresenter;

    public boolean hasInitLocation = false;

    /**
     * Starts true and is switched off by the camera listener once a fit has run; nothing in this
     * class sets it back, so after the map moves following a fit, fitMapBound returns without
     * moving the camera.
     */
    private boolean canFit = true;


    @Override
    public void updataUI(int code, String msg, Object obj) {

    }

    //View已经加载完毕
    public abstract void viewComplete();

    /**
     * The steps run in a fixed order: the layout must be set before binding, views must be bound
     * before mapView is used, mapView.onCreate must run before getMap, and initMap must create
     * mapManager before the window adapter is set on it.
     */
    @Override //初始化布局
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_base_map);

        ButterKnife.bind(this);

        // Registering here means a sticky location event that was already posted is delivered to
        // dealEventMsg right away.
        EventBusTools.register(this);

        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //初始化地图上的相关操作
        initMap();
        //初始化标题
        initTitle(topBar);
        //初始化上下额外的布局
        initExtraFrameLayout(layoutTop, layoutBottom);

        mapManager.setWindowAdapter(new DispatchAdapter(this));
    }

    //初始化地图上的相关操作
    private void initMap() {
        //创建MapManager
        mapManager = new MapManager(this, aMap, true);
        //给地图设置滑动回调
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            // Called as the camera moves; once fitMapBound has set hasFit, any movement disables
            // later fits, while movement before any fit leaves fitting on.
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //判断移动地图之后，不进行自动聚焦
                if (hasFit) {
                    canFit = false;
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });
    }

    /**
     * Sticky with priority 100, so on registration it also receives the last stored event of this
     * type, on the main thread. Only tag 1007 is handled, and its data must be a Location or the
     * cast throws; all other tags are ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void dealEventMsg(BaseEventMsg event) {
        switch (event.getTag1()) {
            case 1007: // 定位信息回调
                onLocationChange((Location) event.getData());
                break;
            default:
                break;
        }
    }

    /**
     * Subclass hook fed by dealEventMsg with each location event.
     */
    public abstract void onLocationChange(Location loc);

    @Override
    public void clickView(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_location_reset:
                // Recenters the camera on the user's current position as held by User.
                mapManager.animateCamera(User.get().getCurrentLatLng());
                break;
            default:
                break;
        }
    }

    //导航
    public void goNavigation(LatLng startLatLng, LatLng endLatLng, boolean useGoogle) {
        // Both ends are required; if either is null only a toast is shown and no navigation page
        // opens.
        if (startLatLng != null && endLatLng != null)
            CommonUtils.gotoNaviPage(this, startLatLng, endLatLng, useGoogle);
        else
            MToast.makeText(this, "起始点坐标为空", 0).show();
    }

    /**
     * Holds the latest ride route line so each new result replaces the old one on the map.
     */
    public Polyline takeLine;

    //划线骑行Path
    public void drawRideRoute(final LatLng startLatLng, final LatLng endLatLng) {
        // The search answers through the listener, and the previous line is removed only when the
        // new path arrives, so the old route stays visible until then. The path is cast to
        // RidePath, which relies on the ride search delivering that type.
        mapManager.startRideRouteSearch(startLatLng, endLatLng, true, new RouteLineListener() {
            @Override
            public void onCalculateFinish(int speed, int durance, int distance, Path path) {
                RidePath ridePath = (RidePath) path;
                if (takeLine != null) {
                    takeLine.remove();
                }
                takeLine = mapManager.drawRideLine(startLatLng, endLatLng, ridePath);
            }
        });
    }

    /**
     * Latest driving route line for the delivery route; replaced on each result from
     * drawDriverRoute and removed by showDriverRoute with showRoute false.
     */
    public Polyline sendLine;

    //划线行驶Path
    public void drawDriverRoute(final LatLng startLatLng, final LatLng endLatLng) {
        mapManager.startDriverRouteSearch(startLatLng, endLatLng, true, new RouteLineListener() {
            @Override
            public void onCalculateFinish(int speed, int durance, int distance, Path path) {
                DrivePath drivePath = (DrivePath) path;
                if (sendLine != null) {
                    sendLine.remove();
                }
                sendLine = mapManager.drawDriverLine(startLatLng, endLatLng, drivePath);
            }
        });
    }

    /**
     * A separate driving route line for the fuel route, so it and sendLine can be on the map at
     * the same time.
     */
    public Polyline oilLine;

    //划线行驶Path
    public void drawOilDriverRoute(final LatLng startLatLng, final LatLng endLatLng) {
        mapManager.startDriverRouteSearch(startLatLng, endLatLng, true, new RouteLineListener() {
            @Override
            public void onCalculateFinish(int speed, int durance, int distance, Path path) {
                DrivePath drivePath = (DrivePath) path;
                if (oilLine != null) {
                    oilLine.remove();
                }
                oilLine = mapManager.drawDriverLine(startLatLng, endLatLng, drivePath);
            }
        });
    }


    /**
     * 块状线路追送任务
     */
    public void showDriverRoute(LatLng startLatLng, LatLng endLatLng, boolean showRoute) {
        // With showRoute true, a null endpoint makes the call do nothing; with false, the current
        // line is removed but the field keeps its reference.
        if (showRoute) {
            if (startLatLng != null && endLatLng != null) {
                drawDriverRoute(startLatLng, endLatLng);
            }
        } else {
            if (sendLine != null) {
                sendLine.remove();
            }
        }
    }

    /**
     * 加油划线路
     */
    public void showOilDriverRoute(LatLng startLatLng, LatLng endLatLng, boolean showRoute) {
        if (showRoute) {
            if (startLatLng != null && endLatLng != null) {
                drawOilDriverRoute(startLatLng, endLatLng);
            }
        } else {
            if (oilLine != null) {
                oilLine.remove();
            }
        }
    }


    /**
     * 查询骑行信息
     */
    public void showRideRoute(LatLng startLatLng, LatLng endLatLng, boolean showRoute) {
        if (showRoute) {
            if (startLatLng != null && endLatLng != null) {
                drawRideRoute(startLatLng, endLatLng);
            }
        } else {
            if (takeLine != null) {
                takeLine.remove();
            }
        }
    }

    /**
     * Single combined marker; each call with a position removes the old one and draws a new one,
     * and a null position leaves it untouched.
     */
    public Marker takeSendMarker;

    /**
     * 追送用合成一个marker
     */
    public void showTakeSendMarker(LatLng latLng, int res) {
        if (latLng != null) {
            if (takeSendMarker != null) {
                takeSendMarker.remove();
                takeSendMarker = mapManager.drawMarker(latLng, res);
            } else {
                takeSendMarker = mapManager.drawMarker(latLng, res);
            }
        }
    }

    /**
     * takeMarker and sendMarker are shared: showTakeMarker and showSendMarker remove and redraw
     * them, while showCarIcon and showPointIcon only move them if they already exist, so whichever
     * method created the marker decides its icon.
     */
    public Marker takeMarker;
    public Marker sendMarker;
    Marker oilMarker;

    /**
     * 追送用合成一个marker
     */
    public Marker showTakeMarker(LatLng latLng, int res) {
        if (latLng != null) {
            if (takeMarker != null) {
                takeMarker.remove();
                takeMarker = mapManager.drawMarker(latLng, res);
            } else {
                takeMarker = mapManager.drawMarker(latLng, res);
            }
        }
        // Returns the current marker, which is null if no position has been given yet.
        return takeMarker;
    }

    public Marker showSendMarker(LatLng latLng, int res) {
        if (latLng != null) {
            if (sendMarker != null) {
                sendMarker.remove();
                sendMarker = mapManager.drawMarker(latLng, res);
            } else {
                sendMarker = mapManager.drawMarker(latLng, res);
            }
        }
        return sendMarker;
    }

    /**
     * Moves the existing takeMarker and keeps its icon, so res only matters when the marker is
     * first created with drawMarkerCenter.
     */
    public Marker showCarIcon(LatLng latLng, int res) {
        if (latLng != null) {
            if (takeMarker != null) {
                takeMarker.setPosition(latLng);
            } else {
                takeMarker = mapManager.drawMarkerCenter(latLng, res);
            }
        }
        return takeMarker;
    }

    public Marker showOilIcon(LatLng latLng, int res) {
        if (latLng != null) {
            if (oilMarker != null) {
                oilMarker.setPosition(latLng);
            } else {
                oilMarker = mapManager.drawMarkerCenter(latLng, res);
            }
        }
        return oilMarker;
    }

    public Marker showPointIcon(LatLng latLng, int res) {
        if (latLng != null) {
            if (sendMarker != null) {
                sendMarker.setPosition(latLng);
            } else {
                sendMarker = mapManager.drawMarkerCenter(latLng, res);
            }
        }
        return sendMarker;
    }

    /**
     * One polygon reused across calls: the first non-null list draws it, and later lists replace
     * its points.
     */
    private Polygon pointPolygon;

    public Polygon showPolygon(List<LatLng> polygonList) {
        if (polygonList != null) {
            if (pointPolygon == null) {
                pointPolygon = mapManager.drawPolygon(polygonList);
            } else {
                pointPolygon.setPoints(polygonList);
            }
        }
        return pointPolygon;
    }

    /**
     * 移除marker
     */
    public void removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * Set by the first fit that runs; from then on, camera movement clears canFit.
     */
    private boolean hasFit;

    //自动聚焦
    public void fitMapBound(int padding, int durance, LatLng... arrayLatLng) {
        // Once the map has been moved after a fit, callers can no longer pull the camera back
        // automatically.
        if (!canFit) {
            return;
        }
        // Null points inside the array are skipped, so for example the arguments (a, null, b) fit
        // just a and b.
        if (arrayLatLng != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : arrayLatLng) {
                if (latLng != null) {
                    builder.include(latLng);
                }
            }
            // The padding value fills the first two padding arguments, and the last two are fixed
            // at 250 and 900; durance is the animation length given to animateCamera.
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), padding, padding, 250, 900);
            aMap.animateCamera(update, durance, null);
            hasFit = true;
        }
    }

    //需要在子类中重写
    public abstract void initTitle(FNTopBar titleBar);

    //初始化左 上、中 上、右 上部分布局  和 左 下、中 下、右 下部分的布局
    public abstract void initExtraFrameLayout(FrameLayout layoutTop, FrameLayout layoutBottom);

    /**
     * 显示信息窗口
     */
    public void showWindowInfo(Marker marker, String info) {
        mapManager.showInfoWindow(marker, info);
    }

    /**
     * 显示startLatLng 到endLatLng 的加上标题的距离
     */
    public void showDisWindowInfo(Marker marker, LatLng startLatLng, LatLng endLatLng, String info) {
        // An empty info shows no window at all. With both points, the distance is divided by 1000
        // and formatted with the "0.0" pattern, so 2345 becomes 2.345 before formatting, and the
        // window reads info, two spaces, then the number and km. With a missing point, only info
        // is shown.
        if (!TextUtils.isEmpty(info)) {
            if (startLatLng != null && endLatLng != null) {
                float distance = MapHelper.getLineDistance(startLatLng, endLatLng);
                String dis = StringHelper.getNumberDot((distance / 1000), "0.0") + "km";
                mapManager.showInfoWindow(marker, info + "  " + dis);
            } else {
                mapManager.showInfoWindow(marker, info);
            }
        }
    }


    /**
     * Sets the bottom margin of the icon group from a dp value converted to pixels for this
     * screen; the cast requires rlIcon to sit inside a RelativeLayout.
     */
    public void initIconPlace(int dp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlIcon.getLayoutParams();
        params.bottomMargin = DensityUtil.dip2px(this, dp);
        rlIcon.setLayoutParams(params);
    }

    /**
     * Guards viewComplete so it fires only the first time the window gains focus.
     */
    boolean hasGetFocus = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !hasGetFocus) {
            hasGetFocus = true;
            viewComplete();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * MapView keeps its own state and must be given the bundle explicitly.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tears down in order: the map view, the manager, the bus registration, then the presenter if
     * one was set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mapManager.onDestroy();
        EventBusTools.unRegister(this);
        if (mPresenter != null) {
            mPresenter.destory(this);
        }
    }


}
