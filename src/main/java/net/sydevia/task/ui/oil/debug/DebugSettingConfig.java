/*
 * Keeps one process-wide setting, the chosen server address, in a preference file under the key
 * "net". The instance is created lazily by the nested Holder class on the first getInstance call
 * and uses BaseApplication's context, so the application must already be set up by then.
 */
package net.sydevia.task.ui.oil.debug;

import android.content.Context;
import android.content.SharedPreferences;

import net.sydevia.task.frame.base.BaseApplication;

public class DebugSettingConfig {

    private SharedPreferences mPreferences;
    public static final String KEY_NET = "net";
    private static Context mContext;

    public static DebugSettingConfig getInstance() {
        return Holder.instance;
    }

    private DebugSettingConfig() {
        mContext = BaseApplication.getApp();
        mPreferences = mContext.getSharedPreferences("debug_setting", Context.MODE_APPEND);
    }

    public void setNetAddress(String netAddress) {
        // A null address deletes the key rather than storing null, so getNetAddress falls back to
        // the online default again. commit() writes synchronously.
        if (netAddress == null) {
            mPreferences.edit().remove(KEY_NET).commit();
        } else {
            mPreferences.edit().putString(KEY_NET, netAddress).commit();
        }
    }

    public String getNetAddress() {
        return mPreferences.getString(KEY_NET, "http://online.example");
    }

    private static class Holder {
        static final DebugSettingConfig instance = new DebugSettingConfig();
    }
}
