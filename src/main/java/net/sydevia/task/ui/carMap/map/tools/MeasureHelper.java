package net.sydevia.task.ui.carMap.map.tools;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class MeasureHelper {
    /**
     * Gives the straight-line distance between two coordinates, delegated to AMapUtils, which
     * measures in meters.
     */
    public static double calculateDistance(LatLng latLng1, LatLng latLng2) {
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }
}
