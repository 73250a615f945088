/*
 * Turns a walking path from the route search into map overlays. The constructor only converts the
 * two end points; nothing is drawn until addToMap, which builds one polyline per WalkStep and puts
 * every polyline and marker it adds into private lists. removeFromMap empties those lists, so the
 * next addToMap starts afresh. setNodeIconVisibility only takes effect if called before addToMap.
 */
package net.sydevia.task.ui.carMap.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route on the map: one line per step, a marker at each step start (unless hidden by
 * setNodeIconVisibility) and markers at both ends. Subclasses change the look through the
 * protected methods; removeFromMap takes away everything added.
 */
public class WalkRouteOverlay {
    /**
     * Protected so subclasses can read the ends; addStartAndEndMarker places its two markers here.
     */
    protected LatLng startPoint;
    protected LatLng endPoint;
    private final AMap aMap;
    private final WalkPath walkPath;
    /**
     * Every polyline added through addPolyLine, so removeFromMap can take it off the map.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Station and end markers added through addStationMarker and addStartAndEndMarker.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Read only inside addToMap, so changing it later leaves markers already on the map as they
     * are.
     */
    private boolean nodeIconVisible = true;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        aMap = amap;
        walkPath = path;
        // Only swaps LatLonPoint for LatLng; no coordinate conversion is done, so the ends stay in
        // the system the route search returned.
        startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        endPoint = new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void addToMap() {
        for (WalkStep step : walkPath.getSteps()) {
            // getWalkColor and getRouteWidth are asked once per step, so an override changes every
            // step alike.
            PolylineOptions line = new PolylineOptions().color(getWalkColor()).width(getRouteWidth());
            for (LatLonPoint point : step.getPolyline()) {
                line.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            // A step with no points gets no station marker, but its empty line is still added. For
            // a 3-step path: 3 polylines, up to 3 station markers, then 2 end markers, so up to 5
            // markers.
            if (nodeIconVisible && !line.getPoints().isEmpty()) {
                addStationMarker(new MarkerOptions().position(line.getPoints().get(0)));
            }
            addPolyLine(line);
        }
        // The end markers are added after all the steps.
        addStartAndEndMarker();
    }

    public void removeFromMap() {
        for (Polyline line : polylines) {
            line.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing the lists makes a second call do nothing.
        polylines.clear();
        markers.clear();
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    protected int getWalkColor() {
        return Color.parseColor("#6db74d");
    }

    protected float getRouteWidth() {
        return 18f;
    }

    protected void addStartAndEndMarker() {
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint)));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint)));
    }

    protected void addStationMarker(MarkerOptions options) {
        markers.add(aMap.addMarker(options));
    }

    protected void addPolyLine(PolylineOptions options) {
        polylines.add(aMap.addPolyline(options));
    }
}
