/*
 * Declares the map operations the rest of the map package uses without touching the AMap SDK
 * directly. They cover camera control, conversion between screen points and coordinates, markers,
 * lines and polygons, walking routes, the traffic and my-location layers, and the screen location
 * picker. Results come back through the nested listener interfaces. Camera listeners are added and
 * removed through the manager, and walking-route calculations report through WalkLineListener.
 */
package net.sydevia.task.ui.carMap.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.List;

import net.sydevia.task.ui.carMap.map.impl.ScreenLocationPicker;

/**
 * 地图功能接口
 *
 */
public interface MapManager {

    void init();

    void clear();

    void setTrafficEnabled(boolean status);

    ScreenLocationPicker getLocationPicker();

    void setLocationLayerVisible(boolean visible);

    void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter);

    void moveToMyLocation();

    void calculateWalkTime(LatLng start, LatLng end, WalkLineListener onLineListener);

    void addOnMarkerClickListener(OnMarkerClickListener listener);

    void removeOnMarkerClickListener(OnMarkerClickListener listener);

    float getZoomLevel();

    void setZoomLevel(float level);

    void animateMapCamera(LatLng latLng, float level, int walkTime);

    LatLng getMapCenter();

    void setMapCenter(LatLng latLng, float level);

    void addCameraChangeListener(CameraChangeListener listener);

    void removeCameraChangeListener(CameraChangeListener listener);

    Point toScreenLocation(LatLng latLng);

    LatLng fromScreenLocation(Point point);

    /**
     * The varargs points are the ones the camera is fitted around; the overload below takes
     * separate width and height padding instead of a single value.
     */
    void fitMapBound(int padding, LatLng... latlngs);

    void fitMapBound(int paddingWidth, int paddingHeigt, LatLng... latlngs);

    List<Marker> getSreenMarker();

    void drawWalkRoute(LatLng start, LatLng end, WalkLineListener onLineListener);

    void clearWalkRoute();

    Marker drawMarker(LatLng latLng, Bitmap bitmap);

    Marker drawMarker(LatLng latLng, int drawable);

    void reDrawMarker(Marker marker, LatLng latLng, float rotate);

    void reDrawMarker(Marker marker, Bitmap bitmap);

    void addAllMarker(LatLng[] latLngs);

    Polyline drawLine(List<LatLng> latLngs, String lineColor, int baseOnDimenWidth, boolean isDotted);

    void zoomToSpan(List<LatLng> latLngs);

    Polygon drawPolygon(List<LatLng> latLngs, String fillColor, String strokeColor,int width);

    /**
     * Interface fields are implicitly public static final, so this fixed latitude/longitude point
     * is shared by every implementation and caller.
     */
    LatLng COUNTRY_CHINA = new LatLng(34.48593094, 104.45878906);

    public interface OnMarkerClickListener {
        /**
         * Marker 点击事件回调接口
         */
        boolean onMarkerClicked(Marker marker);

    }

    public interface WalkLineListener {
        void onCalculateFinish(int errCode, int pathIndex, int distance);
    }


    /**
     * onCameraChange is for in-between camera updates and onCameraChangeFinish for the final
     * position. ScreenLocationPicker uses them to hide its bubble while the map moves and to look
     * up an address once the camera settles.
     */
    public interface CameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
