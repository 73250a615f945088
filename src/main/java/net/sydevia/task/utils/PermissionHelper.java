/*
 * Checks Android runtime permissions and, when some are missing, asks the system for them on
 * behalf of an Activity or a support Fragment. checkPermission tests one permission, and
 * checkPermissions narrows an array down to the ones not yet granted. Each checkAndRequest
 * overload builds on those two: it returns true when nothing is missing, otherwise it sends the
 * request and returns false. The grant or denial arrives later in the caller's
 * onRequestPermissionsResult with the same requestCode, so callers must handle that callback to
 * carry on.
 */
package net.sydevia.task.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public final class PermissionHelper {

    public static boolean checkPermission(@NonNull final Activity activity, @NonNull String permission) {
        // Any status other than PERMISSION_GRANTED counts as not granted.
        int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static String[] checkPermissions(@NonNull final Activity activity, @NonNull String[] permissions) {
        // The list is created lazily, so it stays null when every permission is granted or the
        // input array is empty, and null is then returned instead of an empty array; denied
        // entries keep input order, e.g. {A, B, C} with only B granted gives {A, C}.
        ArrayList<String> permissionList = null;
        for (int i = 0; i < permissions.length; i++) {
            if (!checkPermission(activity, permissions[i])) {
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                }
                permissionList.add(permissions[i]);
            }
        }
        if (permissionList == null || permissionList.size() == 0) {
            return null;
        }
        String[] tempArray = new String[permissionList.size()];
        permissionList.toArray(tempArray);
        return tempArray;
    }

    /***
     * 请求一个权限
     *
     * @param activity    权限请求は Activity か Fragment で行います。
     * @param permission  请求权限
     * @param requestCode 请求权限的requestCode
     * @return 是否所需权限已经获得权限
     */
    public static boolean checkAndRequest(@NonNull Activity activity, @NonNull String permission, @NonNull int requestCode) {
        if (!checkPermission(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /***
     * 请求多个权限
     *
     * @param activity    权限请求は Activity か Fragment で行います。
     * @param permissions 请求权限
     * @param requestCode 请求权限的requestCode
     * @return 是否所需权限已经获得权限
     */
    public static boolean checkAndRequest(@NonNull final Activity activity, @NonNull String[] permissions, @NonNull int requestCode) {
        // Only the permissions still missing are requested, so the system dialog is not shown
        // again for ones already granted.
        String[] tempArray = checkPermissions(activity, permissions);
        if (tempArray != null) {
            ActivityCompat.requestPermissions(activity, tempArray, requestCode);
            return false;
        }
        return true;
    }

    /***
     * 请求一个权限
     *
     * @param fragment    权限请求は Activity か Fragment で行います。
     * @param permission  请求权限
     * @param requestCode 请求权限的requestCode
     * @return 是否所需权限已经获得权限
     */
    public static boolean checkAndRequest(@NonNull Fragment fragment, @NonNull String permission, @NonNull int requestCode) {
        // The check goes through the host Activity, so the fragment must be attached; requesting
        // through the fragment sends the result to the fragment's own onRequestPermissionsResult
        // rather than the Activity's.
        if (!checkPermission(fragment.getActivity(), permission)) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /***
     * 请求多个权限
     *
     * @param fragment    权限请求は Activity か Fragment で行います。
     * @param permissions 请求权限
     * @param requestCode 请求权限的requestCode
     * @return 是否所需权限已经获得权限
     */
    public static boolean checkAndRequest(@NonNull Fragment fragment, @NonNull String[] permissions, @NonNull int requestCode) {
        String[] tempArray = checkPermissions(fragment.getActivity(), permissions);
        if (tempArray != null) {
            fragment.requestPermissions(tempArray, requestCode);
            return false;
        }
        return true;
    }
}
