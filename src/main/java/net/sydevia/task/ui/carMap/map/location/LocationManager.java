/*
 * Contract for a location source with create and destroy, start and stop, listener registration,
 * the latest fix and its validity. Listeners receive a code together with a Location.
 */
package net.sydevia.task.ui.carMap.map.location;

import android.location.Location;

public interface LocationManager {
    void create();
    void destroy();
    void startLocation();
    void stopLocation();
    void addLocationListener(LocationListener locationListener);
    void removeLocationListener(LocationListener locationListener);
    boolean isLocationValid();
    Location getLastestLocation();
    /**
     * 定位sdk的错误码
     */
    int getErrorCode();

    interface LocationListener {
        /**
         * LocationHelper.getReason picks its user message from the first three of these codes.
         * Every other code falls through to its default message.
         */
        int ERROR_CODE_PERMISSION=12;
        int ERROR_CODE_WIFI=4;
        int ERROR_CODE_WIFI_GPS=13;
        int ERROR_CODE_OTHER=1;
        void onLocationChange(int code,Location location);
    }
}
