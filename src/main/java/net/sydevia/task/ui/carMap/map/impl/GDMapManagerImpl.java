/*
 * Wraps an AMap map view behind the MapManager interface, so callers can move the camera, draw
 * markers, lines, polygons and walking routes, and convert between screen points and coordinates
 * without touching AMap directly. The constructor only captures the map and its UI settings. init
 * configures gestures, zoom and the custom style file, and creates the camera and marker-click
 * listener lists that the single AMap callbacks fan out to, so it must run before any listener is
 * added. Walking routes go through an asynchronous RouteSearch whose MSearchListener reports
 * distance and duration back and, when asked, replaces the route overlay held in
 * mWalkRouteOverlay. Location display links the LocationManager to the map's location layer and
 * turns sensor angles into rotation of the location icon.
 */
package net.sydevia.task.ui.carMap.map.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.file.bitmap.BitmapIOUtils;
import net.sydevia.task.ui.carMap.map.MapManager;
import net.sydevia.task.ui.carMap.map.location.ISensorManager;
import net.sydevia.task.ui.carMap.map.location.LocationManager;
import net.sydevia.task.utils.MLog;

/**
 * The drawing and camera methods use aMap as taken from the MapView in the constructor; only
 * zoomToSpan checks it for null again.
 */
public class GDMapManagerImpl implements MapManager {
    private MapView mMapView;
    /**
     * Package-private and handed out unchanged by getLocationPicker; this class never calls it
     * itself.
     */
    ScreenLocationPicker mScreenLocationPicker;
    private AMap aMap;

    private UiSettings mUISettings;
    /**
     * Remembered visibility of the location layer. moveToMyLocation re-enables the layer only
     * while this is true, and setLocationLayerVisible and the location-layer setup keep it in
     * step.
     */
    private boolean mShowLocationLayer = true;
    private boolean mInfoWindowEnable = true;

    /**
     * Created by init, not the constructor, so adding or removing a camera listener before init
     * throws NullPointerException; the marker-click list below follows the same rule.
     */
    private List<CameraChangeListener> mCameraChangeListeners;
    private Context mContext;
    private LocationManager mLocationManager;
    private ISensorManager mSensorManager;
    /**
     * Bridge registered with LocationManager while the map's location source is active; deactivate
     * removes it and sets it back to null.
     */
    private LocationManager.LocationListener mLocationListener;
    /**
     * The walking route currently drawn; a newly drawn route or clearWalkRoute removes the
     * previous one from the map.
     */
    private MWalkRouteOverlay mWalkRouteOverlay;
    private List<OnMarkerClickListener> mOnMarkerClickListeners;

    public GDMapManagerImpl(MapView mapView, ScreenLocationPicker screenLocationPicker, LocationManager locationManager, ISensorManager sensorManager) {
        // The application context is used throughout, for asset access, resource bitmaps, marker
        // layouts and route searches.
        this.mContext = BaseApplication.getApp();
        this.mLocationManager = locationManager;
        this.mSensorManager = sensorManager;
        this.mMapView = mapView;
        this.mScreenLocationPicker = screenLocationPicker;

        // The map and its UI settings are read once here and reused; nothing reassigns them later.
        this.aMap = mapView.getMap();
        mUISettings = aMap.getUiSettings();
    }

    @Override
    public void init() {
        // initMap runs first, so gestures, zoom and style are set before camera callbacks are
        // forwarded; the two listener lists come into being only through the calls that follow.
        initMap();
        initOnCameraChangeListener();
        initOnMarkerClickListener();
    }

    @Override
    public ScreenLocationPicker getLocationPicker() {
        return mScreenLocationPicker;
    }

    public void initOnMarkerClickListener() {
        mOnMarkerClickListeners = new ArrayList<>();
        // AMap keeps one marker click listener, so this one passes each click to every registered
        // OnMarkerClickListener in the order they were added.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    for (OnMarkerClickListener listener : mOnMarkerClickListeners) {
                        listener.onMarkerClicked(marker);
                    }
                    // Returning true tells AMap the click is handled, which skips its default
                    // marker behaviour even when no listener is registered; a null marker returns
                    // false and leaves the click to AMap.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void zoomToSpan(List<LatLng> level) {
        // A null or empty list leaves the camera where it is; otherwise the view jumps, without
        // animation, to fit all points with 200 pixels of padding.
        if (level != null && level.size() > 0) {
            if (aMap == null)
                return;
            LatLngBounds bounds = getLatLngBounds(level);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
        }
    }

    private LatLngBounds getLatLngBounds(List<LatLng> level) {
        // The bounds grow point by point, so the result is the smallest box containing every
        // coordinate; a single point gives a box of zero size.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < level.size(); i++) {
            b.include(level.get(i));
        }
        return b.build();
    }

    private void initOnCameraChangeListener() {
        mCameraChangeListeners = new ArrayList<>();
        // As with marker clicks, a single AMap camera listener forwards both in-progress and
        // finished camera moves to all registered CameraChangeListeners.
        AMap.OnCameraChangeListener listener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                for (CameraChangeListener cameraChangeListener : mCameraChangeListeners) {
                    cameraChangeListener.onCameraChange(cameraPosition);
                }
            }

            @Override//移动结束
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each finished move is logged with its target and zoom before the listeners run.
                MLog.d("=======================onCameraChangeFinish:" + cameraPosition.target + "---zoom:" + cameraPosition.zoom);
                for (CameraChangeListener cameraChangeListener : mCameraChangeListeners) {
                    cameraChangeListener.onCameraChangeFinish(cameraPosition);
                }
            }
        };
        aMap.setOnCameraChangeListener(listener);
    }

    /**
     * 初始化高德地图设置
     */
    private void initMap() {
        //普通地图，
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//地图图层选择为普通地图
        //地图手势设置
        mUISettings.setRotateGesturesEnabled(false);//是否允许地图通过手势视角变化
        // With rotation and tilt gestures off, bearing and tilt stay at zero, matching the camera
        // positions built elsewhere in this class.
        mUISettings.setTiltGesturesEnabled(false);//是否允许地图通过手势倾斜角度变化
        mUISettings.setGestureScaleByMapCenter(true);//设置是否以地图中心为中心缩放地图。如果设置为 false，地图将以用户双指之间的中心为缩放中心点。
        //地图UI设置
        mUISettings.setZoomControlsEnabled(false);//缩放控件
        mUISettings.setScaleControlsEnabled(true);//比例尺
        mUISettings.setCompassEnabled(false);//设置指南针
        mUISettings.setMyLocationButtonEnabled(false);//不显示定位按钮
        //地图缩放级别
        setZoomLevel(15);
        // The style file is copied and its path handed to the map before custom styling is
        // switched on.
        setMapCustomStyleFile(mContext);
        aMap.setMapCustomEnable(true);
    }


    /**
     * 加载本地款式文件，注意样式文件放到主目录的情况
     */
    public void setMapCustomStyleFile(Context context) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        try {
            // Reads the whole asset into one buffer sized from available(), then replaces any
            // earlier copy in the app's files directory, so the map reads the bytes just copied.
            inputStream = context.getAssets().open("style_extra.data"); //建议将该文件放置在assets文件夹下
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/style_extra.data");
            if (file.exists()) {
                file.delete();
            }//提前将要定制的地图样式数据写入到地图数据目录
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);//定制化的数据写入此目录
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The map reads the style from this copy in the files directory, not from the asset.
        aMap.setCustomMapStylePath(filePath + "/style_extra.data");
    }

    /**
     * 地图对windowInfo的适配
     */
    @Override
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        // Only a non-null adapter reaches the map, so passing null does not remove an adapter set
        // earlier; it only records that info windows are off.
        if (infoWindowAdapter != null) {
            //for marker info update
            this.aMap.setInfoWindowAdapter(infoWindowAdapter);
            mInfoWindowEnable = true;
        } else {
            mInfoWindowEnable = false;
        }
    }

    /**
     * 初始化地图定位图层（view）
     */
    private void initLocationLayer() {
        //设置定位监听
        aMap.setLocationSource(new LocationSource() {
            //提供给建图接口初始化定位点回调
            @Override
            public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
                // Each activation builds a fresh bridge that passes a location to the map only
                // when LocationManager reports type 0 with a non-null location; any other report
                // is dropped.
                mLocationListener = null;
                if (mLocationListener == null) {//地图定位资源初始化
                    mLocationListener = new LocationManager.LocationListener() {
                        @Override
                        public void onLocationChange(int locType, Location location) {
                            if (locType == 0 && location != null)
                                if (onLocationChangedListener != null)
                                    onLocationChangedListener.onLocationChanged(location);
                        }
                    };
                }
                //添加定位监听  把创建好的接口放在方法中
                mLocationManager.addLocationListener(mLocationListener);
            }

            //提供给建图接口处理自定义定位信息回调
            @Override
            public void deactivate() {
                //地图销毁时移除定位监听
                if (mLocationListener != null) {
                    // Removing before nulling keeps LocationManager from calling the bridge after
                    // the map stops its location layer.
                    mLocationManager.removeLocationListener(mLocationListener);
                }
                mLocationListener = null;
            }
        });
        //设置定位层样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location icon is decoded from a resource bitmap; the accuracy circle gets a zero,
        // that is transparent, fill and the given stroke colour.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, R.mipmap.sensor_icon)));//设置定位图标
        myLocationStyle.radiusFillColor(0);//设置填充颜色
        myLocationStyle.strokeColor(Color.parseColor("#4694d1"));//定位精度圈的边框颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // The flag matches the layer being enabled just below, so moveToMyLocation keeps the layer
        // on.
        mShowLocationLayer = true;
        /* myLocationStyle设置完并且生成后调用  修改显示样式*/
        aMap.setMyLocationEnabled(true);

        // Sensor updates are hooked up only once the map has loaded: each angle from the sensor
        // manager rotates the location icon, and then the sensor manager is resumed.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                MLog.d("------------onMapLoaded------------------");
                mSensorManager.addSensorListener(new ISensorManager.SensorListener() {
                    @Override
                    public void onSensorChanged(float theta) {
                        aMap.setMyLocationRotateAngle(theta);
                    }
                });
                mSensorManager.resume();
            }
        });
    }

    /**
     * 移动到最近一次定位的位置
     */
    @Override
    public void moveToMyLocation() {
        // Without a last known location nothing happens. Otherwise the two-argument
        // animateMapCamera is used, so 10 is an animation duration of 10 milliseconds and the
        // current zoom is kept, not set to 10.
        if (mLocationManager.getLastestLocation() != null) {
            Location lastestLocation = mLocationManager.getLastestLocation();
            animateMapCamera(new LatLng(lastestLocation.getLatitude(), lastestLocation.getLongitude()), 10);
            if (mShowLocationLayer) {
                aMap.setMyLocationEnabled(true);
            }
        }

    }

    /**
     * 步行线路规划（画步行线路）
     * 与 执行时长一起执行
     */
    @Override
    public void drawWalkRoute(LatLng startPos, LatLng endPos, WalkLineListener walkLineListener) {
        // Each call creates its own RouteSearch and MSearchListener, so several searches can be
        // pending at once; results arrive asynchronously, and a drawn result replaces whatever
        // route is on the map when it arrives.
        RouteSearch routeSearch = new RouteSearch(mContext);
        LatLonPoint startPoint = new LatLonPoint(startPos.latitude, startPos.longitude);
        LatLonPoint endPoint = new LatLonPoint(endPos.latitude, endPos.longitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        MSearchListener searchListener = new MSearchListener();
        // With draw set to true, the listener replaces the route overlay as well as reporting
        // distance and duration.
        searchListener.draw = true;
        searchListener.walkTimeListener = walkLineListener;
        routeSearch.setRouteSearchListener(searchListener);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(query);//开始搜算
    }

    /**
     * 步行线路规划（不画线）
     * 与 画线一起执行
     */
    @Override
    public void calculateWalkTime(LatLng startPos, LatLng endPos, WalkLineListener walkTimeListener) {
        // Same as drawWalkRoute except that draw is false, so only the callback fires and the map
        // is left unchanged.
        RouteSearch routeSearch = new RouteSearch(mContext);
        LatLonPoint startPoint = new LatLonPoint(startPos.latitude, startPos.longitude);
        LatLonPoint endPoint = new LatLonPoint(endPos.latitude, endPos.longitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        MSearchListener searchListener = new MSearchListener();
        searchListener.draw = false;
        searchListener.walkTimeListener = walkTimeListener;
        routeSearch.setRouteSearchListener(searchListener);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(query);//开始搜算
    }

    @Override
    public void clearWalkRoute() {
        // With no route drawn this does nothing; afterwards the field is null, so a repeat call
        // also does nothing.
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
            mWalkRouteOverlay = null;
        }
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        // Null in gives null out, here and in fromScreenLocation; otherwise the map's current
        // projection converts the value, so results change as the camera moves.
        if (latLng == null)
            return null;
        return this.aMap.getProjection().toScreenLocation(latLng);
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        if (point == null)
            return null;
        return this.aMap.getProjection().fromScreenLocation(point);
    }

    @Override
    public List<Marker> getSreenMarker() {
        // Returns the list AMap reports for markers currently on screen, with no further
        // filtering.
        List<Marker> markerList = aMap.getMapScreenMarkers();
        return markerList;
    }

    /**
     * Receives the result of one route search; only walking results are handled, and the bus,
     * drive and ride callbacks are empty.
     */
    public class MSearchListener implements RouteSearch.OnRouteSearchListener {
        private WalkLineListener walkTimeListener;
        private boolean draw = false;

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
            // Status passed to onCalculateFinish: 0 with distance and duration when a path exists,
            // 1 when the path list is empty, 2 when the result or its paths are null, and the
            // search code itself for any rCode other than 1000. Every failure reports zero
            // distance and duration.
            if (rCode == 1000) {
                if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                    if (walkRouteResult.getPaths().size() > 0) {
                        // Only the first path is used, both for drawing and for the reported
                        // figures.
                        WalkPath walkPath = walkRouteResult.getPaths().get(0);
                        if(draw){
                            //清除上一条路线
                            if (mWalkRouteOverlay != null) {
                                // The old overlay is removed before the new one is stored, so only
                                // the latest drawn route stays on the map.
                                mWalkRouteOverlay.removeFromMap();
                            }
                            //画线
                            mWalkRouteOverlay = new MWalkRouteOverlay(mContext,aMap, walkPath,walkRouteResult.getStartPos(),walkRouteResult.getTargetPos());
                            mWalkRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            mWalkRouteOverlay.addToMap();
                        }
                        //回调时间距离
                        if(walkTimeListener!=null){
                            // Distance and duration are truncated to int; for example, a distance
                            // of 1234.8 becomes 1234.
                            int dis = (int) walkPath.getDistance();
                            int dur = (int) walkPath.getDuration();
                            walkTimeListener.onCalculateFinish(0,dis,dur);
                        }
                    } else {
                        //没有可供选择的方案
                        MLog.e("步行路线搜索失败 path = null");
                        if (walkTimeListener != null) {
                            walkTimeListener.onCalculateFinish(1,0,0);
                        }
                    }
                } else {
                    MLog.e("步行路线搜索失败 result = null");
                    if (walkTimeListener != null) {
                        walkTimeListener.onCalculateFinish(2,0,0);
                    }
                }
            } else {
                MLog.e("步行路线搜索失败 errorCode:" + rCode);
                if (walkTimeListener != null) {
                    walkTimeListener.onCalculateFinish(rCode,0,0);
                }
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }

    public void getScreenInnerMarker() {
        aMap.getProjection();

    }

    public void setBounds(LatLngBounds bounds) {
        // Zero padding and zero duration, so the bounds fill the view edge to edge with no visible
        // animation.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        aMap.animateCamera(update, 0, null);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    @Override
    public void setLocationLayerVisible(boolean visible) {
        // The flag is stored first, so a later moveToMyLocation follows this choice.
        this.mShowLocationLayer = visible;
        if (true == visible) {
            /* 显示定位图层 */
            aMap.setMyLocationEnabled(true);
        } else {
            aMap.setMyLocationEnabled(false);
        }
    }

    @Override
    public void animateMapCamera(LatLng center, float level, int duration) {
        // Bearing and tilt are fixed at 0, so along with moving to the centre at the given zoom,
        // this resets any rotation or tilt.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, level, 0, 0));
        aMap.animateCamera(update, duration, null);
    }

    @Override
    public void setMapCenter(LatLng center, float level) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, level, 0, 0));
        // Same camera position as animateMapCamera, but applied instantly.
        aMap.moveCamera(update);
    }

    public void animateMapCamera(LatLng center, int duration) {
        // Keeps the current zoom by reading it back from the camera; moveToMyLocation relies on
        // this overload.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(center, getZoomLevel(), 0, 0));
        aMap.animateCamera(update, duration, null);
    }

    /**
     * 设置地图的缩放比例
     *
     * @param level 缩放级别
     */
    @Override
    public void setZoomLevel(float level) {
        // The zoom is animated, so a getZoomLevel call made straight after may still return the
        // old level.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(level));
    }

    /**
     * 获得地图的缩放级别
     */
    @Override
    public float getZoomLevel() {
        return aMap.getCameraPosition().zoom;
    }

    @Override
    public LatLng getMapCenter() {
        return aMap.getCameraPosition().target;
    }

    @Override
    public void addCameraChangeListener(CameraChangeListener listener) {
        // Duplicates are allowed: a listener added twice is called twice per event, and one remove
        // call drops only one entry.
        mCameraChangeListeners.add(listener);
    }

    @Override
    public void removeCameraChangeListener(CameraChangeListener listener) {
        mCameraChangeListeners.remove(listener);
    }

    @Override
    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListeners.add(listener);
    }

    @Override
    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListeners.remove(listener);
    }


    @Override
    public Polyline drawLine(List<LatLng> points, String color, int width, boolean dot) {
       // The colour string goes through Color.parseColor, which throws IllegalArgumentException
       // for text it cannot parse; dot switches to a dotted line.
       return this.aMap.addPolyline(new PolylineOptions().addAll(points).color(Color.parseColor(color)).width(width).setDottedLine(dot));
    }

    @Override
    public Polygon drawPolygon(List<LatLng> outerPoints, String fillColor, String strokeColor, int strokeWidth) {
        //构建多边形对象
        PolygonOptions polygonOption  = new PolygonOptions();
        // The points form the outer ring in the given order; the same parseColor rule applies to
        // both colours.
        polygonOption.addAll(outerPoints);
        //设置线的颜色
        polygonOption.strokeColor(Color.parseColor(strokeColor));
        //设置填充色
        polygonOption.fillColor(Color.parseColor(fillColor));
        //设置线的宽度
        polygonOption.strokeWidth(strokeWidth);
        return aMap.addPolygon(polygonOption);
    }


    @Override
    public Marker drawMarker(LatLng point, int icon) {

       // The resource is decoded into a new bitmap on every call, once for each marker drawn.
       return  this.aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, icon))).draggable(false));
    }

    /**
     * 自定义气泡
     */
    public Marker drawMarker(LatLng point, int icon,String address,boolean hasIntake,int nums,boolean hasleave) {
        // The layout is inflated fresh and turned into a bitmap by fromView, so the text and
        // visibility chosen here are fixed in the icon; changing them later needs a new marker or
        // icon.
        View view = View.inflate(mContext, R.layout.layout_mark_0, null);
        TextView tvAddress = view.findViewById(R.id.tv_mark);
        ImageView ivHeader = view.findViewById(R.id.iv_mark);
        TextView tvNums = view.findViewById(R.id.tv_mark_0);
        LinearLayout titleContainer = view.findViewById(R.id.title_container);
        //设置数量
        if (hasIntake) {
            // The count shows only when hasIntake is true; for example, nums 3 with hasIntake
            // false shows no number at all.
            if (tvNums.getVisibility() != View.VISIBLE)
                tvNums.setVisibility(View.VISIBLE);
            tvNums.setText(nums + "");
        } else {
            if (tvNums.getVisibility() != View.GONE)
                tvNums.setVisibility(View.GONE);
        }

        tvAddress.setText(address);//名称
        ivHeader.setImageResource(icon);//气泡状态
        // hasleave decides whether the status icon is visible; the icon resource is set either
        // way.
        if (hasleave) {
            if (ivHeader.getVisibility() != View.VISIBLE)
                ivHeader.setVisibility(View.VISIBLE);
        } else {
            if (ivHeader.getVisibility() != View.GONE)
                ivHeader.setVisibility(View.GONE);
        }
        Marker amapMarker = this.aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(view)).draggable(false));
        // Anchor (0.5, 1) puts the bottom centre of the bubble on the coordinate, so the bubble
        // sits above the point.
        amapMarker.setAnchor(0.5f, 1);
        return amapMarker;
    }

    /**
     * 扫车网点上自定义气泡  多加了一个缩放比判定显示
     */
    public Marker drawMarkerNetPoint(LatLng point, int icon, String address, boolean hasIntake, int nums, boolean hasleave, float zoom) {
        View view = View.inflate(mContext, R.layout.layout_mark_0, null);
        TextView tvAddress = view.findViewById(R.id.tv_mark);
        ImageView ivHeader = view.findViewById(R.id.iv_mark);
        TextView tvNums = view.findViewById(R.id.tv_mark_0);
        LinearLayout titleContainer = view.findViewById(R.id.title_container);
        //设置数量
        if (hasIntake) {
            if (tvNums.getVisibility() != View.VISIBLE)
                tvNums.setVisibility(View.VISIBLE);
            tvNums.setText(nums + "");
        } else {
            if (tvNums.getVisibility() != View.GONE)
                tvNums.setVisibility(View.GONE);
        }

        tvAddress.setText(address);//名称
        ivHeader.setImageResource(icon);//气泡状态
        if (hasleave) {
            if (ivHeader.getVisibility() != View.VISIBLE)
                ivHeader.setVisibility(View.VISIBLE);
        } else {
            if (ivHeader.getVisibility() != View.GONE)
                ivHeader.setVisibility(View.GONE);
        }

        // The title shows only above zoom 15: zoom 15 hides it and 15.5 shows it. Because the view
        // becomes a fixed bitmap, the title does not follow later zoom changes until the marker is
        // drawn again.
        if (zoom > 15) {
            if (titleContainer.getVisibility() != View.VISIBLE) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleContainer.getVisibility() != View.GONE) {
                titleContainer.setVisibility(View.GONE);
            }
        }

        Marker amapMarker = this.aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(view)).draggable(false));

        amapMarker.setAnchor(0.5f, 1);
        return amapMarker;
    }

    public Marker drawMarkerNew(LatLng point, int icon, String carNum, int power,int oil) {
        View view = View.inflate(mContext, R.layout.layout_marker_car, null);
        TextView tvAddress = view.findViewById(R.id.tv_mark);
        ImageView ivHeader = view.findViewById(R.id.iv_mark);
        ImageView ivPower = view.findViewById(R.id.iv_oil_power);
        //设置油电状态图标
        if (power == 1) {
            if (ivPower.getVisibility() != View.VISIBLE)
                ivPower.setVisibility(View.VISIBLE);
            if (oil == 1)
                ivPower.setImageResource(R.mipmap.car_status_new_power_oil);
            else
                ivPower.setImageResource(R.mipmap.car_status_new_power);
        } else {
            if (oil == 1){
                if (ivPower.getVisibility() != View.VISIBLE)
                    ivPower.setVisibility(View.VISIBLE);
                ivPower.setImageResource(R.mipmap.car_status_new_oil);
            }else{
                if (ivPower.getVisibility() != View.GONE)
                    ivPower.setVisibility(View.GONE);
            }
        }
        tvAddress.setText(carNum);//车牌号
        ivHeader.setImageResource(icon);//气泡状态
        Marker amapMarker = this.aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(view)).draggable(false));
        amapMarker.setAnchor(0.5f, 1);
        return amapMarker;
    }

    public Marker drawMarkerOpPerson(LatLng point, int icon) {
        View view = View.inflate(mContext, R.layout.layout_marker_car, null);
        TextView tvAddress = view.findViewById(R.id.tv_mark);
        ImageView ivHeader = view.findViewById(R.id.iv_mark);
        ImageView ivPower = view.findViewById(R.id.iv_oil_power);
        //只显示图标
        tvAddress.setVisibility(View.GONE);
        ivPower.setVisibility(View.GONE);

        ivHeader.setImageResource(icon);//气泡状态
        Marker amapMarker = this.aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(view)).draggable(false));
        amapMarker.setAnchor(0.5f, 1);
        return amapMarker;
    }

    @Override
    public Marker drawMarker(LatLng point, Bitmap icon) {
        return this.aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(icon)).draggable(false));
    }




    @Override
    public void addAllMarker(LatLng[] points) {

    }

    @Override
    public void clear() {
        // Passing true asks AMap to keep the my-location overlay while removing all other
        // overlays.
        this.aMap.clear(true);
    }

    public void reDrawMarker(Marker marker, int icon) {
        // Swaps only the icon; position, anchor and rotation stay as they were.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, icon));
        marker.setIcon(bitmapDescriptor);
    }

    @Override
    public void reDrawMarker(Marker marker, Bitmap bitmap) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public void reDrawMarker(Marker marker, LatLng latLng, float rotation) {
        // Moves and rotates the marker in place without changing its icon.
        marker.setPosition(latLng);
        marker.setRotateAngle(rotation);
    }

    /**
     * 最优显示当前区域范围 所有经纬度点
     */
    @Override
    public void fitMapBound(int padding, int duration, LatLng... param) {
        // A null array is ignored; otherwise the camera animates over duration to the box around
        // all points, with padding pixels on each side.
        if (param != null) {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (LatLng point : param) {
                b.include(point);
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b.build(), padding);
            aMap.animateCamera(update, duration, null);
        }
    }

    @Override
    public void fitMapBound(int padding, LatLng... param) {
        // Same bounds as the animated overload, applied instantly.
        if (param != null) {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (LatLng point : param) {
                b.include(point);
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b.build(), padding);
            aMap.moveCamera(update);
        }
    }

    /**
     * Exposes the raw AMap; changes made through it bypass the flags and listener lists kept here,
     * such as mShowLocationLayer.
     */
    public AMap getaMap() {
        return aMap;
    }

}
