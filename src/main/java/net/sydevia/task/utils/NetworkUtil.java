/*
 * Classifies the active connection into one of the NetContract.Network codes, using the
 * application-wide ConnectivityManager.
 */
package net.sydevia.task.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.network.other.NetContract;

public class NetworkUtil {

    /**
     * The current connection as one of NetContract.Network (NONE, WIFI, M2G, M3G, M4G); a mobile
     * generation newer than 4G counts as M4G.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network is treated the same as a disconnected one.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetContract.Network.NONE;
        }
        // Any connected network whose type is not TYPE_MOBILE is reported as WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetContract.Network.WIFI;
        }
        // Mobile subtypes fall into three groups by the listed cases: EDGE gives M2G, LTE or NR
        // gives M4G, and every other subtype, UMTS or an unknown one included, falls to the
        // default and gives M3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetContract.Network.M2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetContract.Network.M4G;
            default:
                return NetContract.Network.M3G;
        }
    }
}
