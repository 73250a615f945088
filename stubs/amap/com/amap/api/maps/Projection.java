// Stand-in for the AMap SDK (map): Web-Mercator projection around the camera target at the view centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * Unlike the SDK, the camera's bearing and tilt are ignored, so this is a flat, north-up
     * Mercator mapping.
     */
    public Point toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double s = Math.pow(2, c.zoom);
        return new Point((int) Math.round((x(latLng.longitude) - x(c.target.longitude)) * s + map.view.getWidth() / 2.0),
                (int) Math.round((y(latLng.latitude) - y(c.target.latitude)) * s + map.view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double s = Math.pow(2, c.zoom);
        return new LatLng(lat(y(c.target.latitude) + (point.y - map.view.getHeight() / 2.0) / s),
                lng(x(c.target.longitude) + (point.x - map.view.getWidth() / 2.0) / s));
    }

    static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    static double lng(double x) {
        return x / 256 * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256))));
    }
}
