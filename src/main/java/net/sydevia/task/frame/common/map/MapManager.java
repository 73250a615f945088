/*
 * Wraps one AMap so that screens can show the device location, draw markers, polygons and route
 * lines, and request route searches. The constructor starts the shared LocationManager if needed
 * and styles the location dot. When canRefresh is set, it also installs a location source that
 * feeds LocationManager fixes into the map. After the map loads, sensor angle readings rotate the
 * dot until onDestroy pauses them. Route searches run asynchronously through
 * MyRouteSearchListener, whose RouteLineListener receives the first path, and drawRideLine or
 * drawDriverLine can turn such a path into a polyline.
 */
package net.sydevia.task.frame.common.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.helper.MapHelper;
import net.sydevia.task.ui.carMap.map.location.ISensorManager;
import net.sydevia.task.ui.carMap.map.impl.SensorManagerImpl;
import net.sydevia.task.frame.file.bitmap.BitmapIOUtils;
import net.sydevia.task.utils.DensityUtils;
import net.sydevia.task.utils.MLog;

public class MapManager {
    private AMap aMap;
    private Context mContext;
    /**
     * When false, this manager installs no location source of its own, so it does not feed fixes
     * to the map.
     */
    boolean canRefresh = false;
    private SensorManagerImpl mSensorManager;
    /**
     * Static and shared by every MapManager. It records which map's listener LocationManager
     * currently holds, so a map that deactivates does not clear another map's listener.
     */
    private static LocationSource.OnLocationChangedListener sActiveListener;

    public MapManager(Context context, AMap aMap, boolean canRefresh) {
        mContext = context;
        this.aMap = aMap;
        this.canRefresh = canRefresh;
        initLocationSetting();
    }

    private void initLocationSetting() {
        // LocationManager is a process-wide singleton, so only the first MapManager starts its
        // client.
        if (!LocationManager.get().hasCreate) {
            LocationManager.get().onCreate();
        }
        if (canRefresh) {
            refreshLocationListener();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, R.mipmap.my_location)))//设置小蓝点的图标
                .radiusFillColor(Color.TRANSPARENT)
                .strokeColor(Color.TRANSPARENT);
        // A centre anchor keeps the icon's middle on the fix, which matters because the sensor
        // angle rotates the icon.
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.myLocationType(1);
        // 3000 ms, the same interval that LocationManager requests from its client.
        myLocationStyle.interval(3000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        UiSettings uiSettings = aMap.getUiSettings();

        // Rotation and tilt gestures are off, so the map stays upright while
        // setMyLocationRotateAngle turns only the location icon.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);

        mSensorManager = new SensorManagerImpl();
        // Sensor updates start only after the map has loaded. The sensor is resumed here and
        // paused by onDestroy.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                MLog.d("------------onMapLoaded------------------");
                mSensorManager.addSensorListener(new ISensorManager.SensorListener() {
                    @Override
                    public void onSensorChanged(float dgree) {
                        aMap.setMyLocationRotateAngle(dgree);
                    }
                });
                mSensorManager.resume();
            }
        });
    }

    /**
     * Stops the sensor updates that onMapLoaded started, when the map's screen is destroyed.
     */
    public void onDestroy() {
        mSensorManager.pause();
    }

    /**
     * Replaces the map's location source. The map calls activate when it wants updates, and the
     * listener it passes goes to LocationManager, which forwards each good fix to it. If another
     * MapManager calls this, the single LocationManager slot moves to the newer map.
     */
    public void refreshLocationListener() {

        aMap.setLocationSource(new LocationSource() {


            private OnLocationChangedListener mListener;

            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                MLog.e("activate onLocationChangedListener:" + onLocationChangedListener);
                mListener = onLocationChangedListener;
                sActiveListener = onLocationChangedListener;
                LocationManager.get().addOnLocationChangeListener(onLocationChangedListener);
            }

            @Override
            public void deactivate() {
                // Clears the single shared listener only while it still belongs to this map.
                if (mListener != null && sActiveListener == mListener) {
                    LocationManager.get().removeLocationChangeListener();
                    sActiveListener = null;
                }
                // mListener is cleared in every case, so a later deactivate on this source does
                // nothing.
                mListener = null;
            }
        });
    }


    public void animateCamera(LatLng latLng) {
        // Sets zoom 17 with zero tilt and bearing, animated over 200 ms; each call resets the zoom
        // rather than keeping the current one.
        CameraPosition position = new CameraPosition(latLng, 17f, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
        aMap.animateCamera(cameraUpdate, 200, null);
    }

    public void setZoom(float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        aMap.moveCamera(cameraUpdate);
    }

    public Marker drawMarker(LatLng latLng, int iconRes) {
        return drawMarker(latLng, iconRes, null, false);
    }

    public Marker drawMarkerCenter(LatLng latLng, int iconRes) {
        return drawMarker(latLng, iconRes, null, true);
    }

    public Marker drawMarkerObject(LatLng latLng, int iconRes, Object object, boolean isCenter) {
        return drawMarker(latLng, iconRes, null, object, isCenter);
    }

    public Marker drawMarker(LatLng latLng, int iconRes, String markerStr, boolean isCenter) {
        return drawMarker(latLng, iconRes, markerStr, null, isCenter);
    }

    /**
     * Draws the icon and an optional title into a view, which becomes the marker's bitmap; the
     * title is hidden when markerStr is null or empty. isCenter puts the anchor at the icon's
     * middle; otherwise the anchor is at the bottom centre, so the tip of a pin sits on latLng. A
     * non-null object is attached so click handlers can read it back.
     */
    public Marker drawMarker(LatLng latLng, int iconRes, String markerStr, Object object, boolean isCenter) {
        View view = View.inflate(mContext, R.layout.layout_marker_icon_title, null);
        TextView textView = view.findViewById(R.id.tv_txt);
        ImageView imageView = view.findViewById(R.id.iv_marker);
        imageView.setImageResource(iconRes);
        if (!TextUtils.isEmpty(markerStr)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(markerStr);
        } else {
            textView.setVisibility(View.GONE);
        }

        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(view))
                .draggable(false));
        if (object != null) {
            marker.setObject(object);
        }
        if (isCenter) {
            marker.setAnchor(0.5f, 0.5f);
        } else {
            marker.setAnchor(0.5f, 1);
        }
        return marker;
    }


    public void addMarkerClickListener(AMap.OnMarkerClickListener onMarkerClickListener) {
        // The map holds one click listener, so this replaces any earlier one.
        aMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    public void moveCentre() {
    }


    public Polyline drawRideLine(LatLng startlatlng, LatLng endLatLng, RidePath ridePath) {
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(startlatlng);
        List<LatLng> allSteps = new ArrayList<>();
        //显示
        for (int i = 0; i < ridePath.getSteps().size(); i++) {
            RideStep dStep = ridePath.getSteps().get(i);
            List<LatLonPoint> stepPoints = dStep.getPolyline();
            for (int j = 0; j < stepPoints.size(); j++) {
                allSteps.add(MapConverter.convertToLatLng(stepPoints.get(j)));
            }
        }
        latLngs.addAll(allSteps);
        latLngs.add(endLatLng);

        BitmapDescriptor mOverWayBitTexture = BitmapDescriptorFactory.fromResource(R.drawable.line_texture1);
        return aMap.addPolyline(new PolylineOptions().setUseTexture(true)
                .setCustomTexture(mOverWayBitTexture)
                .addAll(latLngs)
                .width(DensityUtils.dip2px(mContext, 20))
                .color(Color.parseColor("#00c659")));
    }

    /**
     * Builds the same point list as drawRideLine, then colours it by traffic. Each TMC entry of
     * every step adds one texture, chosen by its status, for each segment of its own polyline, and
     * integers maps the running segment number to that texture.
     */
    public Polyline drawDriverLine(LatLng startlatlng, LatLng endLatLng, DrivePath drivePath) {
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(startlatlng);
        List<LatLng> allSteps = new ArrayList<>();
        List<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        List<TMC> tmcList = new ArrayList<>();
        //显示
        for (int i = 0; i < drivePath.getSteps().size(); i++) {
            DriveStep dStep = drivePath.getSteps().get(i);
            tmcList.addAll(dStep.getTMCs());
            List<LatLonPoint> stepPoints = dStep.getPolyline();
            for (int j = 0; j < stepPoints.size(); j++) {
                allSteps.add(MapConverter.convertToLatLng(stepPoints.get(j)));
            }
        }
        latLngs.addAll(allSteps);
        latLngs.add(endLatLng);
        // j counts segments across all TMC entries. Example: TMCs with 3 and 2 points give
        // textures t1, t1, t2 and indices 0, 1, 2.
        int j = 0;

        // 每段路况对应一张纹理，按线段序号建立索引
        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < tmcList.size(); i++) {
            TMC tmc = tmcList.get(i);
            BitmapDescriptor mOverWayBitTexture = MapHelper.getTrafficBitmapDescriptor(tmc.getStatus());
            List<LatLonPoint> tmcPoints = tmc.getPolyline();
            // k starts at 1 because n points form n - 1 segments; a TMC with fewer than two points
            // adds nothing.
            for (int k = 1; k < tmcPoints.size(); k++) {
                bitmapDescriptors.add(mOverWayBitTexture);
                integers.add(j);
                j++;

            }
        }


        return aMap.addPolyline(new PolylineOptions()
                .setCustomTextureList(bitmapDescriptors)
                .setCustomTextureIndex(integers)
                .setUseTexture(true)
                .addAll(latLngs)
                .width(DensityUtils.dip2px(mContext, 20))
                .color(Color.parseColor("#00c659")));
    }


    /**
     * The search is asynchronous; the result goes to a new listener created with this manager's Context.
     */
    public void startRideRouteSearch(LatLng startlatlng, LatLng endLatLng, boolean draw, RouteLineListener routeLineListener) {
        // Each call creates a new RouteSearch and listener, so concurrent searches each report to
        // their own RouteLineListener.
        RouteSearch mRouteSearch = new RouteSearch(mContext);
        MyRouteSearchListener myRouteSearchListener = new MyRouteSearchListener(mContext);
        myRouteSearchListener.draw = draw;
        myRouteSearchListener.routeLineListener = routeLineListener;
        mRouteSearch.setRouteSearchListener(myRouteSearchListener);

        LatLonPoint mStartPoint = new LatLonPoint(startlatlng.latitude, startlatlng.longitude);
        LatLonPoint mEndPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    /**
     * Follows the same steps as startRideRouteSearch, but the driving result goes to
     * onDriveRouteSearched.
     */
    public void startDriverRouteSearch(LatLng startlatlng, LatLng endLatLng, boolean draw, RouteLineListener routeLineListener) {
        RouteSearch mRouteSearch = new RouteSearch(mContext);
        MyRouteSearchListener myRouteSearchListener = new MyRouteSearchListener(mContext);
        myRouteSearchListener.draw = draw;
        myRouteSearchListener.routeLineListener = routeLineListener;
        mRouteSearch.setRouteSearchListener(myRouteSearchListener);

        LatLonPoint mStartPoint = new LatLonPoint(startlatlng.latitude, startlatlng.longitude);
        LatLonPoint mEndPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，
        // 第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);
    }


    public Polygon drawPolygon(List<LatLng> latLngList) {

        // Defaults to a stroke width of 6 and a fill in the stroke's orange with a low alpha in
        // the leading byte.
        return drawPolygon(latLngList, 6, "#10FF711B", "#ff711b");
    }


    public Polygon drawPolygon(List<LatLng> latLngList, float len, String fillColor, String strokeColor) {

        PolygonOptions options = new PolygonOptions();
        options.addAll(latLngList)
                .fillColor(Color.parseColor(fillColor))
                .strokeColor(Color.parseColor(strokeColor))
                .strokeWidth(len);
        return aMap.addPolygon(options);
    }


    public void setWindowAdapter(AMap.InfoWindowAdapter adapter) {
        // A null adapter is ignored, so the current adapter stays in place.
        if (adapter != null) {
            aMap.setInfoWindowAdapter(adapter);
        }
    }

    public void showInfoWindow(Marker marker, String msg) {
        // Does nothing for a null marker or empty text; the message goes into the snippet that the
        // info window shows.
        if (marker != null && !TextUtils.isEmpty(msg)) {
            marker.setSnippet(msg);
            marker.showInfoWindow();
        }
    }
}
