package net.sydevia.task.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.common.helper.NaviHelper;

/**
 * Small app-wide actions: dial, navigate, service check, torch.
 */
public class CommonUtils {

    /**
     * Opens the dialer with the number filled in (no call is placed).
     */
    public static void callPhone(String phone) {
        Utils.dial(BaseApplication.getApp(), phone);
    }

    /**
     * Offers the installed map apps. toCar is true on the way to the car (on foot) and false for
     * the task's destination (by car).
     */
    public static void gotoNaviPage(Context context, LatLng start, LatLng end, boolean toCar) {
        NaviHelper.startNavi(context, start, "我的位置", end, toCar ? "车辆位置" : "目的地",
                toCar ? NaviHelper.TYPE_WALK : NaviHelper.TYPE_DRIVE);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Switches the torch of an open camera; a null camera or one without a torch is left alone.
     */
    public static void openFlashLight(Camera camera, boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            MLog.w("CommonUtils", "flash light: " + e.getMessage());
        }
    }
}
