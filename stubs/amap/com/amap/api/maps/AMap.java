// Stand-in for the AMap SDK (map): a model of the map (camera, markers, lines, polygons, my-location layer, listeners); no tiles.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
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

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final LocationSource.OnLocationChangedListener myLocationListener = this::onMyLocation;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerListener;
    private OnMapLoadedListener loadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled, located, trafficEnabled, customEnabled;
    private Marker myLocationMarker, infoMarker;
    private View infoView;
    private int mapType = MAP_TYPE_NORMAL;
    private String customStylePath;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if ((update.position != null && update.position.target == null)
                || (update.bounds != null && update.bounds.southwest.latitude > update.bounds.northeast.latitude)) {
            return;
        }
        if (update.position != null) {
            camera = update.position;
        } else if (update.bounds != null) {
            camera = fit(update);
        } else {
            camera = new CameraPosition(camera.target, update.zoom, camera.tilt, camera.bearing);
        }
        camera = new CameraPosition(camera.target, Math.max(3, Math.min(20, camera.zoom)), camera.tilt, camera.bearing);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    private CameraPosition fit(CameraUpdate u) {
        LatLngBounds b = u.bounds;
        double x1 = Projection.x(b.southwest.longitude), x2 = Projection.x(b.northeast.longitude);
        double y1 = Projection.y(b.northeast.latitude), y2 = Projection.y(b.southwest.latitude);
        LatLng centre = new LatLng(Projection.lat((y1 + y2) / 2), Projection.lng((x1 + x2) / 2));
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return new CameraPosition(centre, camera.zoom, camera.tilt, camera.bearing);
        }
        double w = Math.max(1, view.getWidth() - u.left - u.right), h = Math.max(1, view.getHeight() - u.top - u.bottom);
        double zoom = Math.log(Math.min(w / Math.max(x2 - x1, 1e-9), h / Math.max(y2 - y1, 1e-9))) / Math.log(2);
        return new CameraPosition(centre, (float) zoom, camera.tilt, camera.bearing);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    /**
     * The camera jumps once, after durationMs has passed on the main looper, and gives one
     * onCameraChange and one onCameraChangeFinish. The AMap SDK moves the camera smoothly and
     * reports changes along the way.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        Runnable end = () -> {
            moveCamera(update);
            if (callback != null) {
                callback.onFinish();
            }
        };
        if (durationMs <= 0) {
            end.run();
        } else {
            handler.postDelayed(end, durationMs);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(myLocationListener);
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
        if (!enabled && myLocationMarker != null) {
            myLocationMarker.remove();
            myLocationMarker = null;
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void onMyLocation(Location location) {
        if (!myLocationEnabled || location == null) {
            return;
        }
        LatLng at = new LatLng(location.getLatitude(), location.getLongitude());
        if (myLocationStyle.isMyLocationShowing()) {
            if (myLocationMarker == null) {
                myLocationMarker = addMarker(new MarkerOptions());
            }
            myLocationMarker.getOptions().icon(myLocationStyle.getMyLocationIcon())
                    .anchor(myLocationStyle.getAnchorU(), myLocationStyle.getAnchorV());
            myLocationMarker.setPosition(at);
        }
        int type = myLocationStyle.getMyLocationType();
        // No location type turns the map or the marker with the device's heading in this stub.
        // Types 2 to 4 only recentre the camera on each fix, whereas the AMap SDK also rotates the
        // rotate types.
        if ((type == MyLocationStyle.LOCATION_TYPE_LOCATE && !located) || (type >= 2 && type <= 4)) {
            moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(at, camera.zoom, camera.tilt, camera.bearing)));
        }
        located = true;
    }

    public void setMyLocationRotateAngle(float angle) {
        if (myLocationMarker != null) {
            myLocationMarker.setRotateAngle(angle);
        }
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMapCustomEnable(boolean enable) {
        customEnabled = enable;
    }

    public void setCustomMapStylePath(String path) {
        customStylePath = path;
    }

    /**
     * Traffic, map type and custom style are only stored in this stub and are never drawn. The
     * AMap SDK renders them on the map.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, this::infoWindow);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, polylines);
        polylines.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) {
                shown.add(m);
            }
        }
        return shown;
    }

    public void clear(boolean keepMyLocation) {
        infoWindow(infoMarker, false);
        markers.clear();
        polylines.clear();
        polygons.clear();
        if (keepMyLocation && myLocationMarker != null) {
            markers.add(myLocationMarker);
        } else {
            myLocationMarker = null;
        }
    }

    public void runOnDrawFrame() {
        view.invalidate();
    }

    void mapLoaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            BitmapDescriptor icon = m.getOptions().getIcon();
            // A marker with no icon can't be tapped here. The AMap SDK gives such a marker its
            // default icon.
            if (icon == null || m.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(m.getPosition());
            float left = p.x - icon.getWidth() * m.getOptions().getAnchorU();
            float top = p.y - icon.getHeight() * m.getOptions().getAnchorV();
            if (x >= left && x < left + icon.getWidth() && y >= top && y < top + icon.getHeight()) {
                if (markerListener == null || !markerListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return;
            }
        }
    }

    private void infoWindow(Marker marker, boolean show) {
        if (!show && marker != infoMarker) {
            return;
        }
        if (infoView != null) {
            view.removeView(infoView);
        }
        infoView = null;
        infoMarker = null;
        if (!show) {
            return;
        }
        View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (v == null && infoWindowAdapter != null) {
            v = infoWindowAdapter.getInfoContents(marker);
        }
        // Without an adapter view, only the snippet is shown, in a plain TextView. The AMap SDK's
        // default window shows the title as well.
        if (v == null && marker.getSnippet() != null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet());
            v = text;
        }
        if (v == null) {
            return;
        }
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Point p = projection.toScreenLocation(marker.getPosition());
        BitmapDescriptor icon = marker.getOptions().getIcon();
        float iconTop = icon == null ? 0 : icon.getHeight() * marker.getOptions().getAnchorV();
        v.setX(p.x - v.getMeasuredWidth() / 2f);
        v.setY(p.y - iconTop - v.getMeasuredHeight());
        view.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoView = v;
        infoMarker = marker;
    }
}
