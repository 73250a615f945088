// Stand-in for the AMap SDK (map): map UI switches, only recorded.
package com.amap.api.maps;

/**
 * The flags are only stored: no control is drawn and no gesture changes, and the SDK's isXxx
 * getters are absent.
 */
public final class UiSettings {
    private boolean rotateGestures = true, tiltGestures = true, scaleByMapCenter, zoomControls = true,
            scaleControls, compass, myLocationButton;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        scaleByMapCenter = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
