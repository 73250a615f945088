/*
 * Reads and writes simple values in one private SharedPreferences file named by PREF_NAME, reached
 * each time through BaseApplication.getApp(), so the application object must exist before any
 * call. Every write uses commit(), which blocks until the value is stored. The user-center methods
 * turn a UserCenterBean into JSON with Gson and keep it under a fixed string key, reusing
 * setString and getString.
 */
package net.sydevia.task.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.frame.base.BaseApplication;

public class PrefUtils {

    private static final String PREF_NAME = "fn_configFile";

    public static boolean getBoolean(String key, boolean defValue) {

        SharedPreferences settings = BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return settings.getBoolean(key, defValue);

    }

    public static void setBoolean(final String key, final boolean value) {

        // commit() is synchronous, and its boolean result is dropped here; only removeKey returns
        // it.
        BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value).commit();
    }

    public static String getString(String key, String defValue) {

        SharedPreferences settings = BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return settings.getString(key, defValue);
    }

    public static void setString(final String key, final String value) {

        BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value).commit();
    }

    public static void setInt(final String key, final int value) {
        BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {

        SharedPreferences settings = BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return settings.getInt(key, defValue);
    }

    public static boolean removeKey(String key) {

        SharedPreferences settings = BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return settings.edit().remove(key).commit();
    }

    public static void clearPrefUtil() {

        SharedPreferences shared = BaseApplication.getApp()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // clear() removes every key in this file, including the stored user-center JSON.
        editor.clear();
        editor.commit();
    }


    public static void setUserCenterBean(UserCenterBean userCenterBean) {
        // Serialization errors are caught and printed, leaving any JSON stored earlier unchanged.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(userCenterBean);
            PrefUtils.setString("user_center_bean", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UserCenterBean getUserCenterBean() {
        String user_center_str = PrefUtils.getString("user_center_bean", "");
        // A missing key reads as the empty default, so null is returned when nothing was saved;
        // malformed JSON is not caught here, and Gson's parse exception reaches the caller.
        if (!TextUtils.isEmpty(user_center_str)) {
            Gson gson = new Gson();
            return gson.fromJson(user_center_str, UserCenterBean.class);
        }
        return null;
    }


}
