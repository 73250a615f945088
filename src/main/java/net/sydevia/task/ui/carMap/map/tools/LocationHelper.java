package net.sydevia.task.ui.carMap.map.tools;

import net.sydevia.task.ui.carMap.map.location.LocationManager;

/**
 * 高德定位的错误码解释
 */
public class LocationHelper {

    /**
     * Maps a location error code to a user-facing message. Permission, network and
     * location-service errors get specific texts, and any other code, including ERROR_CODE_OTHER,
     * gets the general advice to check all three.
     */
    public static String getReason(int code) {
        String reason = "请检查网络，定位服务和定位相关权限";
        if (code== LocationManager.LocationListener.ERROR_CODE_PERMISSION) {
            reason = "只有同意了定位权限才能正常使用呦~";
        } else if (code==LocationManager.LocationListener.ERROR_CODE_WIFI) {
            reason = "网络异常导致定位失败，请检查是否开启了网络";
        } else if(code==LocationManager.LocationListener.ERROR_CODE_WIFI_GPS){
            reason = "定位服务异常导致定位失败，请检查是否开启了定位服务";
        }
        return reason;
    }
}
