/*
 * Runs the update check. checkUpdate sends a GET to the completed update URL, and Gson parses the
 * answer as FNResponseData<UpdateData>. When data arrives, the activity is still open and isNewer
 * finds the server version above PhoneInfoUtil's version name, showUpdateDialog offers the update.
 * A confirmed update goes to the UpdateManager singleton. It either prompts to install an apk
 * already downloaded for that version or starts a new download. Failures are only logged.
 */
package net.sydevia.task.frame.common.update;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.UpdateData;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.PhoneInfoUtil;

/**
 * Asks the server for the newest app version and offers the update when it is newer than this one.
 */
public class AppManager {

    /**
     * First part of the apk file name; it must hold no "_" (UpdateManagerImpl.existApk splits on it).
     */
    private static final String APK_PREFIX = "sydevia";

    public static void checkUpdate(final Activity activity) {
        VolleyRequestUtils.requestDataGet(RequestCommonHandler.completeUrl(NetContract.URL_APP_UPDATE),
                new TypeToken<FNResponseData<UpdateData>>() {
                }.getType(), new IDataSource.LoadDataCallback<UpdateData>() {
                    @Override
                    public void onDataLoaded(UpdateData data) {
                        // The answer comes back asynchronously, so the activity may be closing by
                        // then; a null payload or a finishing activity gets no dialog.
                        if (data != null && !activity.isFinishing()
                                && isNewer(data.getApp_new_version(), PhoneInfoUtil.getVersionName())) {
                            showUpdateDialog(activity, data);
                        }
                    }

                    @Override
                    public void onError(int errCode, String err) {
                        // The user sees nothing when the check fails.
                        MLog.w("AppManager", "update check failed: " + errCode + " " + err);
                    }
                });
    }

    private static void showUpdateDialog(final Activity activity, final UpdateData data) {
        String title = "发现新版本 " + data.getApp_new_version();
        BooleanCallback callback = new BooleanCallback() {
            @Override
            public void onSuccess(boolean sure) {
                // A false answer from the dialog ends here, with nothing downloaded or installed.
                if (!sure) {
                    return;
                }
                UpdateManager manager = UpdateManager.getInstance();
                // A finished download for this version is reused, and its install prompt gets the
                // server's md5_val.
                if (manager.existApk(data.getApp_new_version())) {
                    manager.promptMD5Install(activity, data.getMd5_val());
                } else if (manager.downloadApk(data.getPackage_url(), APK_PREFIX, data.getApp_new_version())) {
                    // The toast shows only when downloadApk returns true.
                    MToast.makeText(activity, "开始下载新版本", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // A forced update has only the confirm button and cannot be dismissed.
        if (data.getForce_upgrade() == NetContract.Update.FORCE) {
            DialogHelper.Companion.showConfirmDialog(activity, title, data.getVersion_desc(), callback);
        } else {
            DialogHelper.Companion.showCommonDialog(activity, title, data.getVersion_desc(), callback);
        }
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10.0" is newer than "1.9".
     */
    private static boolean isNewer(String server, String local) {
        // No server version means no update.
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        // An unknown local version makes any server version count as newer.
        if (TextUtils.isEmpty(local)) {
            return true;
        }
        String[] s = server.split("\\.");
        String[] l = local.split("\\.");
        // The shorter version is padded with zeros, so "1.2" and "1.2.0" are equal and give false.
        // "2.0" against "1.9.9" stops at the first part, where 2 > 1, and gives true.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = i < s.length ? toInt(s[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digits are stripped first, so "3-beta" counts as 3. A part with no digits, or
            // one too large for an int, throws and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
