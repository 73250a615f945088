/*
 * Builds full request URLs and handles network errors for the request layer. completeUrl puts the
 * base address from NetContract in front of the relative path and appends a query string of
 * device, app, network and location parameters, gathered fresh on each call. completeBaseUrl adds
 * only the base and "?". handleNetError can show a toast and returns false in every path.
 */
package net.sydevia.task.frame.network.other;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.map.MapConverter;
import net.sydevia.task.frame.config.GlobalConfig;
import net.sydevia.task.utils.NetworkUtil;
import net.sydevia.task.utils.PhoneInfoUtil;

/**
 * 内容：统一 请求应答 处理<br>
 */
public class RequestCommonHandler implements NetContract, NetContract.Error {
    private static boolean isLoginOutShowing;

    public static String completeUrl(String url) {
        // For "/user/login" this gives the base plus "/user/login?phone=…&ostype=1&…&", ending
        // with the '&' left by encodeParams. The parameter order follows HashMap iteration, not
        // the order of the put calls.
        return URL_PRE_FIX + url + "?" + encodeParams(getCommonParameters());
    }

    public static String completeBaseUrl( String baseUrl) {
        return URL_PRE_FIX + baseUrl + "?";
    }

    private static HashMap<String, String> getCommonParameters() {
        HashMap<String, String> params = new HashMap<>();

        params.put(PARAM_COMMON_PHONE, PhoneInfoUtil.getPhoneModel());
        params.put(PARAM_COMMON_OS_TYPE, String.valueOf(OSType.ANDROID));
        params.put(PARAM_COMMON_OS_VERSION, PhoneInfoUtil.getOsVersion());
        params.put(PARAM_COMMON_PKG_NAME, PhoneInfoUtil.getPkgName());
        params.put(PARAM_COMMON_VERSION, PhoneInfoUtil.getVersionName());
        params.put(PARAM_COMMON_NET_VENDER, String.valueOf(PhoneInfoUtil.getOperatorInfo()));
        params.put(PARAM_COMMON_NETWORK, String.valueOf(NetworkUtil.getNetworkType()));
        GlobalConfig.getInstance().getInstallationId();
        params.put(PARAM_COMMON_UNIQUE_ID, GlobalConfig.getInstance().getInstallationId());
        params.put(PARAM_DEVICE_ID,PhoneInfoUtil.getDeviceId());

        // gps is left out when no location is known; otherwise the coordinates are converted by
        // MapConverter before being joined.
        LatLng latLng = User.get().getCurrentLatLng();
        if (latLng != null) {
            //高德坐标转wgs84
            float[] latLng84=MapConverter.gcj02towgs84(latLng.longitude,latLng.latitude);
            params.put(PARAM_GPS, latLng84[0] + "," + latLng84[1]);
        }

        return params;
    }

    private static String encodeParams(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> i = params.entrySet().iterator();
        try {
            while (i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                // Each key and value is URL-encoded as UTF-8 and followed by '&', so a non-empty
                // result ends with '&' and an empty map gives "".
                sb.append(URLEncoder.encode(entry.getKey(), "utf-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "utf-8"))
                        .append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Login requests carry only the phone model and OS type, none of the other common parameters.
     */
    public static HashMap<String, String> getLoginParameters() {
        HashMap<String, String> params = new HashMap<>();

        params.put(PARAM_COMMON_PHONE, PhoneInfoUtil.getPhoneModel());
        params.put(PARAM_COMMON_OS_TYPE, String.valueOf(OSType.ANDROID));

        return params;
    }


    public static boolean handleNetError(int errCode, String err, boolean showToast) {
        // Code -2 returns at once without a toast; any other code shows err as a toast only when
        // showToast is set, and every path returns false.
        if (errCode == -2) {
            return false;
        }
        if (showToast) {
            MToast.makeText(BaseApplication.getApp(), err, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

}
