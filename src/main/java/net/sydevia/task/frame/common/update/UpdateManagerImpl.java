/*
 * Downloads an update APK through the system DownloadManager and launches the package installer
 * once the download succeeds. downloadApk enqueues the request, stores the returned id in
 * enqueueId, saves the generated file name in apkName and in GlobalConfig, and registers
 * DownloadReceiver. The receiver reacts only to the completion broadcast carrying that id, then
 * calls promptInstall. Both install prompts open the file named by apkName in the public Downloads
 * directory, so downloadApk or a successful existApk must run first. downloadApplication is a
 * separate blocking path that fetches a URL with HttpURLConnection into a given directory.
 */
package net.sydevia.task.frame.common.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.config.GlobalConfig;
import net.sydevia.task.utils.MD5Utils;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.Utils;

public class UpdateManagerImpl extends UpdateManager {
    /**
     * Name of the APK in the public Downloads directory; set by generApkName or existApk and read
     * by both install prompts.
     */
    private String apkName;
    /**
     * Id returned by DownloadManager.enqueue; while it is 0, queryDownloadStatus reports status 0
     * without querying.
     */
    private long enqueueId = 0;
    private Context mContext;
    private DownloadManager mDownloadManager;
    /**
     * Single receiver instance, registered by downloadApk and unregistered by itself after a
     * successful download.
     */
    private DownloadReceiver mDownloadReceiver;

    UpdateManagerImpl() {
        // The application context is used so the manager and the registered receiver are not bound
        // to any activity.
        mContext = BaseApplication.getApp().getApplicationContext();
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadReceiver = new DownloadReceiver();
    }

    /**
     * Joins city code and city with an underscore and passes that with "apk" to
     * Utils.addTimeStamp; the result is cached in apkName. existApk later splits this stored name
     * on underscores and tests its second piece.
     */
    public String generApkName(String cityCode, String city) {
        apkName = Utils.addTimeStamp(cityCode + "_" + city, "apk");
        return apkName;
    }

    /**
     * 后台静默下载
     *
     * @param downloadUrl 下载地址
     * @param apkJm       保存的文件名
     * @param filePath    未使用
     * @param path        保存目录
     * @return 始终返回 false
     */
    public boolean downloadApplication(String downloadUrl, final String apkJm, final String filePath, String path) {
        // Declared outside the try so the finally block can disconnect even when reading or
        // writing fails.
        HttpURLConnection con = null;
        try {
            URL url = new URL(downloadUrl);
            con = (HttpURLConnection) url.openConnection();
            // Bounds only the connection phase to 3000 ms; reading uses the connection's default
            // timeout.
            con.setConnectTimeout(3000);
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            try (InputStream is = con.getInputStream()) {
                // The whole body is buffered in memory before the file is opened, so a failed read
                // leaves no partial file behind.
                byte[] bs = readInputStream(is);
                File file;
                File dirPath = new File(path);
                if (!dirPath.exists()) {
                    // mkdir creates only the last directory level and its result is ignored; if
                    // the directory is still missing, the FileOutputStream below throws into the
                    // catch.
                    dirPath.mkdir();
                }
                file = new File(dirPath + File.separator + apkJm);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bs);
                }
            }
        } catch (Exception e) {
            // Every failure is printed and not rethrown, so the caller cannot tell success from
            // failure.
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return false;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; an empty stream yields an empty
     * array. The stream is not closed here, which leaves that to the caller.
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes.
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Returns true only when a new download was enqueued.
     */
    @Override
    public boolean downloadApk(String downloadUrl, String cityCode, String city) {
        // 已有下载任务时不再重复下载
        if ((queryDownloadStatus() & (DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED)) == 0) {
            // DownloadManager status values are distinct bit flags (PENDING 1, RUNNING 2, PAUSED
            // 4, SUCCESSFUL 8, FAILED 16), so the mask test above works. With no earlier task the
            // status is 0 and a download starts. A RUNNING task gives 2 & 7 = 2, and the method
            // returns false. After SUCCESSFUL or FAILED, a new download may start.
            Uri uri = Uri.parse(downloadUrl);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedOverRoaming(true);
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//设置下载中和下载完成后通知栏是可见的。
            // generApkName runs here and sets apkName, which the title, GlobalConfig and the
            // install prompts then reuse.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, generApkName(cityCode, city));
            request.setTitle(apkName);
            request.setDescription("下载完后请点击打开");
            request.setMimeType("application/vnd.android.package-archive");
            // The stored id both blocks repeat downloads and lets the receiver ignore completions
            // of other downloads.
            enqueueId = mDownloadManager.enqueue(request);
            // Persisted so existApk can find the file again after the process restarts.
            GlobalConfig.getInstance().setUpdateApkName(apkName);
            // Registered after enqueue so the completion of this download is caught; the receiver
            // unregisters itself only on success.
            mContext.registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


            return true;
        }
        return false;

    }

    /**
     * 安装应用
     *
     * @param context
     */
    @Override
    public void promptInstall(Context context) {
        // Relies on apkName already being set. The MD5 is only logged here, not compared with
        // anything.
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
        MLog.e("MD5Utils===>" + MD5Utils.getFileMD5(apkFile));

        Uri contentUri;
        //注意修改  这个 provider和manifest下的provider的authorities的名称对应 ,7.0才用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, "net.sydevia.sydevia.fileprovider", apkFile);
        } else {
            // Before N the installer accepts a plain file URI to the absolute path.
            contentUri = Uri.parse("file://" + apkFile.getAbsolutePath());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an activity, for example the
        // receiver's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
        context.startActivity(intent);
    }

    /**
     * Same launch as promptInstall, but only when the file's MD5 string equals serverMd5 exactly;
     * the comparison is case-sensitive and serverMd5 must be non-null. On a mismatch a toast asks
     * the user to download again.
     */
    @Override
    public void promptMD5Install(Context context, String serverMd5) {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
        String fileMD5 = MD5Utils.getFileMD5(apkFile);
        MLog.e("MD5Utils===>" + fileMD5);
        if (serverMd5.equals(fileMD5)) {

            Uri contentUri;
            //注意修改  这个 provider和manifest下的provider的authorities的名称对应 ,7.0才用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(context, "net.sydevia.sydevia.fileprovider", apkFile);
            } else {
                contentUri = Uri.parse("file://" + apkFile.getAbsolutePath());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
            context.startActivity(intent);
        } else {
            MToast.makeText(BaseApplication.getApp(), "安装包异常，请重新下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when a stored APK name exists, has more than two underscore-separated
     * pieces, its second piece starts with cityVersion, and the file is still in Downloads. For
     * "a_12_x.apk" the second piece is "12", so cityVersion "1" or "12" matches. As a side effect
     * apkName takes the stored name, which readies the install prompts.
     */
    @Override
    public boolean existApk(String cityVersion) {
        if (!TextUtils.isEmpty(GlobalConfig.getInstance().getUpdateApkName())) {
            apkName = GlobalConfig.getInstance().getUpdateApkName();
            String[] split = apkName.split("_");
            if (split.length > 2) {
                String apkV = split[1];
                MLog.d("=-----------------apk v:" + apkV);
                if (apkV.startsWith(cityVersion)) {
                    File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
                    return apkFile.exists();
                }
            }
        }
        return false;
    }

    /**
     * 查询下载状态
     */
    private int queryDownloadStatus() {
        // Stays 0 when nothing was enqueued or the query finds no row, which downloadApk treats as
        // free to start.
        int result = 0;
        if (enqueueId != 0) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(enqueueId);
            Cursor c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                result = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            // Closed whenever non-null, whether or not it had a row.
            if (c != null) {
                c.close();
            }
        }
        return result;
    }


    /**
     * 接受下载完成后的intent
     */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * Runs for every DOWNLOAD_COMPLETE broadcast while registered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取下载的文件id
            long extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Completions of other downloads carry other ids and are skipped.
            if (enqueueId != extraDownloadId) {

                return;
            }


            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(enqueueId);//筛选下载任务，传入任务ID
            Cursor c = mDownloadManager.query(query);
            // A completed but failed download leaves the receiver registered and shows no
            // installer.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    // Unregistered before prompting so later broadcasts are ignored; downloadApk
                    // registers it again for the next download.
                    mContext.unregisterReceiver(this);
                    promptInstall(context);
                }
            }
            c.close();


        }
    }
}
