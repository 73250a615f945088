package net.sydevia.task.frame.common.update;

import android.content.Context;

/**
 * Downloads and installs a new apk. The apk is named prefix_version_time.apk, so existApk can
 * tell from the name which version a finished download holds.
 */
public abstract class UpdateManager {

    public static UpdateManager getInstance() {
        return Holder.instance;
    }

    public abstract boolean downloadApk(String downloadUrl, String cityCode, String city);

    public abstract void promptInstall(Context context);

    public abstract void promptMD5Install(Context context, String serverMd5);

    public abstract boolean existApk(String cityVersion);

    private static class Holder {
        static final UpdateManager instance = new UpdateManagerImpl();
    }
}
