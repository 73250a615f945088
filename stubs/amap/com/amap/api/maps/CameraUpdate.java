// Stand-in for the AMap SDK (map): a camera change made by CameraUpdateFactory and applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    CameraPosition position;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int left, right, top, bottom;

    CameraUpdate() {
    }
}
