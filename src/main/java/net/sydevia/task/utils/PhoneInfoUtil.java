/*
 * Caches device and app facts in static fields for lookup anywhere in the app: screen size and
 * density, package name, version name and code, and the Android ID. init must be called with an
 * Activity first. Until then the screen getters and getVersionCode return 0, while getVersionName,
 * getPkgName and getDeviceId fall back to reading through BaseApplication.getApp() on demand.
 * Model, OS version, SIM operator and screen rotation are read live on each call rather than
 * cached.
 */
package net.sydevia.task.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.common.L;

public class PhoneInfoUtil {

    private static float density;
    private static int densityDpi;
    private static Point point;
    /**
     * version and packageName start as the marker "unknown", which the lazy getters treat the same
     * as empty to trigger initPackageInfo.
     */
    private static String version = "unknown";
    private static String packageName = "unknown";
    private static String deviceId;


    /**
     * @param activity used to read the display metrics, package info and device id.
     */
    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height are pixel values from the default display's metrics at the moment of
        // the call, so they follow the orientation at that moment, e.g. a portrait 1080x1920
        // screen is stored as (1080, 1920).
        point = new Point(dm.widthPixels, dm.heightPixels);
        density = dm.density;
        densityDpi = dm.densityDpi;

        L.d("---phone info---density:" + density);
        L.d("---phone info---densityDpi:" + densityDpi);
        PackageManager packageManager = activity.getPackageManager();
        // A NameNotFoundException leaves the earlier values in place, that is "unknown" and
        // versionCode 0 on a first run.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    activity.getPackageName(), 0);
            version = packageInfo.versionName;
            packageName = packageInfo.packageName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // ANDROID_ID is cached here; getDeviceId reads it again whenever this is still null or
        // empty.
        deviceId  = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    /**
     * @return The screen width of phone. The unit is pixel.
     */
    public static int getWidth() {

        // point is null until init runs, hence the 0 fallback instead of a NullPointerException.
        if (point != null) {
            return point.x;
        } else {
            return 0;
        }
    }

    /**
     * @return The screen height of phone. The unit is pixel.
     */
    public static int getHeight() {
        if (point != null) {
            return point.y;
        } else {
            return 0;
        }
    }

    /**
     * @return The density of phone.
     */
    public static float getDensity() {
        return density;
    }

    /**
     * @return The densityDpi of phone.
     */
    public static int getDensityDpi() {
        return densityDpi;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static final String getVersionName() {
        // The lazy path refreshes only packageName and version; versionCode is set by init alone.
        if (TextUtils.isEmpty(version) || "unknown".equals(version)) {
            initPackageInfo();
        }
        return version;
    }

    private static int versionCode;

    public static final int getVersionCode() {
        return versionCode;
    }

    public static String getPkgName() {
        if (TextUtils.isEmpty(packageName) || "unknown".equals(packageName)) {
            initPackageInfo();
        }
        return packageName;
    }

    private static void initPackageInfo() {
        Context context = BaseApplication.getApp();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            packageName = packageInfo.packageName;
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceId() {
        // A fallback read is returned but not stored, so each call made before init queries
        // Settings again.
        return TextUtils.isEmpty(deviceId) ? Settings.Secure.getString(BaseApplication.getApp().getContentResolver(), Settings.Secure.ANDROID_ID) : deviceId;
    }

    public static int getOperatorInfo() {
        TelephonyManager telManager = (TelephonyManager)
                BaseApplication.getApp().getSystemService(Context.TELEPHONY_SERVICE);

            /*
             * 返回null, 需要SIM卡才有
             */
        String operator = telManager.getSimOperator();

		/*
         * 中国移动 china mobile 46000 46002 46004 46007 中国联通 china unicom 46001 46006
		 * 46009 中国电信 china telecom 46003 46005 46011 中国铁通 china tietong 46020
		 */
        if (operator == null) {
            // A null operator maps to 0, the same value as NetVender.UNKOWN; a code outside the
            // three listed groups returns 1111, which matches no NetVender constant.
            return 0;
        } else if (operator.equals("46000") || operator.equals("46002")
                || operator.equals("46004") || operator.equals("46007")) {
            return NetVender.MOBILE;
        } else if (operator.equals("46001") || operator.equals("46006")
                || operator.equals("46009")) {
            return NetVender.UNICOM;
        } else if (operator.equals("46003") || operator.equals("46005")
                || operator.equals("46011")) {
            return NetVender.TELECOM;
        } else {
            return 1111;
        }
    }

    /**
     * Integer codes that getOperatorInfo returns for the recognised operator groups.
     */
    interface NetVender {
        int UNKOWN = 0;
        int MOBILE = 1;
        int UNICOM = 2;
        int TELECOM = 3;
        int OTHER = 4;
    }

    /**
     * 获取当前屏幕的方向
     *
     * @return 旋转角度：0、90、180 或 -90
     */
    public static int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        // ROTATION_270 is reported as -90 rather than 270, so callers get a signed angle from -90
        // to 180; any other value falls through to 0.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }
}
