/*
 * Runs the update check from a cold start. StartActivity is launched with a faked installed
 * versionName, and the MainActivity it starts is built, which asks the test server's /app/upgrade
 * for the current version. Accepting the update dialog must queue a DownloadManager request. The
 * test performs that download itself into the request's destination and broadcasts its completion.
 * It then expects an install intent through the FileProvider. A second MainActivity must show a
 * new dialog whose accept installs the file already on disk. The @After step puts the installed
 * version back to "1.0" for later tests.
 */
package net.sydevia.task.frame.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.main.StartActivity;
import net.sydevia.task.utils.PhoneInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check of the main screen against /app/upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private StartActivity start;

    /** Starts the app from the launcher with the given installed version, on to the main screen. */
    private void launch(String installedVersion) {
        TestBackend.signIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // The version is written into the package info before StartActivity is created, so the app
        // reads the faked value during launch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installedVersion;
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity starts MainActivity only after its own work on the looper, so the test
        // idles until an intent is pending.
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        // Building MainActivity from the captured intent keeps whatever StartActivity put in it.
        Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    /** The last update dialog shown. */
    private static Dialog updateDialog() {
        // Later matches overwrite earlier ones, so the result is the last matching dialog in the
        // shown list, or null when none has that title.
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().startsWith("发现新版本")) {
                last = dialog;
            }
        }
        return last;
    }

    @After
    public void installedVersionBack() {
        Context app = RuntimeEnvironment.getApplication();
        // Puts the package's versionName back to "1.0" so a test with an older version does not
        // carry over.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // Runs PhoneInfoUtil.init again with the launched activity once the version is restored.
        PhoneInfoUtil.init(start);
    }

    @Test
    public void olderAppOffersTheNewVersionAndInstallsItsDownload() throws Exception {
        // as on a phone, the public Downloads folder lies in the external storage that the FileProvider shares
        Path sdcard = Files.createDirectories(RuntimeEnvironment.getApplication().getCacheDir().toPath().resolve("sdcard"));
        // External storage and the public Downloads directory are both pointed at the same cache
        // subfolder, so the download destination lies inside what the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        // "0.9" is lower than the offered "1.0", which is what makes the dialog appear.
        launch("0.9");
        TestBackend.idleUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("发现新版本 1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("开始下载新版本", TestBackend.lastToast());

        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        // moveToFirst only proves at least one row exists; the id of the first row is the request
        // under test.
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // The request must fetch the package from the test server's /files path.
        assertEquals(TestBackend.server().baseUrl() + "/files/sydevia_1.0.apk", shadowRequest.getUri().toString());
        // the download manager fetches the offered package to the public Downloads folder
        Path apk = Paths.get(shadowRequest.getDestination().getPath());
        // The shadow DownloadManager transfers nothing, so the test streams the URL and writes the
        // bytes to the destination, creating the parent folders first.
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            Files.createDirectories(apk.getParent());
            Files.write(apk, in.readAllBytes());
        }
        // The status is set to successful before the completion broadcast, so a receiver that
        // queries the download sees it as finished.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idles so the completion receiver runs and starts the install activity before it is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under this FileProvider authority rather
        // than as a file path.
        assertEquals("net.sydevia.sydevia.fileprovider", install.getData().getAuthority());

        // the next start offers it again: the downloaded package, whose MD5 is the offered one, is installed
        Dialog first = updateDialog();
        // The new MainActivity is built without an intent; it must run the update check on its
        // own.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The reference comparison waits for a dialog object different from the one captured
        // before the restart.
        TestBackend.idleUntil(() -> updateDialog() != first);
        updateDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Accepting must start the install without the toast shown for a bad package.
        assertNotEquals("安装包异常，请重新下载", TestBackend.lastToast());
    }
}
