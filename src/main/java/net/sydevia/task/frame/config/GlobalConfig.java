/*
 * Holds process-wide settings in the "global_config" SharedPreferences file, through a single
 * instance built lazily by the holder class. It records the last seen app version code and update
 * time, the downloaded update APK name, per-key "shown" marks and a takeKey flag. Every write is
 * committed synchronously. A version change removes the stored APK name, so existApk then finds
 * nothing.
 */
package net.sydevia.task.frame.config;

import android.content.Context;
import android.content.SharedPreferences;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.utils.Installation;
import net.sydevia.task.utils.PhoneInfoUtil;

public class GlobalConfig implements GlobalConfigKey {

    private SharedPreferences mPreferences;
    /**
     * Set by the constructor to the application object and used for preferences and the
     * installation id.
     */
    private static Context mContext;
    public static String logName = "errorlog.txt";
    public static String blueTooth = "bluetooth.txt";



    /**
     * The JVM builds the Holder instance on the first call, thread-safely, so BaseApplication must
     * be available by then.
     */
    public static GlobalConfig getInstance() {
        return Holder.GLOBAL_CONFIG;
    }

    private GlobalConfig() {
        mContext = BaseApplication.getApp();
        mPreferences = mContext.getSharedPreferences("global_config", Context.MODE_APPEND);
    }

    /**
     * 如果 APP 版本号有变更，视为 APP 升级，返回 true
     */
    public boolean isAppNewVersion() {
        // With nothing stored, the default -1 is compared, so a first run reports true unless the
        // version code is -1.
        int lastVersion = mPreferences.getInt("app_version", -1);
        int currentVersion = PhoneInfoUtil.getVersionCode();
        if (lastVersion != currentVersion) {
            // The new code is stored, so each version change is reported only once; the three
            // edits are committed one by one.
            mPreferences.edit().putInt("app_version", currentVersion).commit();
            mPreferences.edit().putLong("app_last_update_time", System.currentTimeMillis()).commit();
            mPreferences.edit().remove("app_update_apk").commit();
            return true;
        }
        return false;
    }

    /**
     * Unconditional, so callers always go on to check for updates.
     */
    public boolean shouldCheckUpdate() {
        return true;
    }

    /**
     * Written by downloadApk, read by existApk, and removed by isAppNewVersion.
     */
    public void setUpdateApkName(String apkName) {
        mPreferences.edit().putString("app_update_apk", apkName).commit();
    }

    public String getUpdateApkName() {
        // Returns null when unset, which existApk's TextUtils.isEmpty check covers.
        return mPreferences.getString("app_update_apk", null);
    }

    public String getInstallationId() {
        return Installation.id(mContext);
    }

    /**
     * Any key works and unset keys read as false; no method here clears a mark once set.
     */
    public boolean isMarkShown(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setMarkShown(String key) {
        putBoolean(key, true);
    }

    private void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    private boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }



    public void setTakeKey(boolean value) {
        mPreferences.edit().putBoolean("takeKey", value).commit();
    }

    public boolean getTakeKey() {
        return mPreferences.getBoolean("takeKey", false);
    }

    private static class Holder {
        static final GlobalConfig GLOBAL_CONFIG = new GlobalConfig();
    }
}
