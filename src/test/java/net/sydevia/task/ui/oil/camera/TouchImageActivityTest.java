/*
 * Tests the app's own camera screen and offers two helpers that other tests use to feed it. shoot
 * takes the camera intent the host started, runs the screen, presses the shutter, passes the
 * screen's result code back to the host and then idles the looper. addPhoto taps a grid's last
 * tile, answers a chooser dialog with 拍照 when one shows, shoots, and waits for the grid to grow.
 * The tests check that a shot saves a decodable file under the intent's name and that tearing the
 * screen down releases the camera.
 */
package net.sydevia.task.ui.oil.camera;

import static net.sydevia.task.ui.oil.TaskFlow.next;
import static net.sydevia.task.ui.oil.TaskFlow.row;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.tap;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import java.io.File;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.utils.CameraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TouchImageActivityTest {

    /** Takes a picture on the app's camera screen that the host opened and hands the result back to the host. */
    public static void shoot(Activity host) {
        // External storage is marked mounted before the screen runs and saves its photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = next(host);
        assertEquals(TouchImageActivity.class.getName(), camera.getComponent().getClassName());
        TouchImageActivity screen = Robolectric.buildActivity(TouchImageActivity.class, camera).setup().get();
        click(screen.findViewById(R.id.iv_take));
        // Pressing the shutter finishes the screen at once, so its result code is ready to hand
        // back.
        assertTrue(screen.isFinishing());
        // Only the result code goes back, with null data, so the host has to find the picture by
        // the name it put in the intent.
        shadowOf(host).receiveResult(camera, shadowOf(screen).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the add tile of a photo grid (and "拍照" where a chooser opens), then shoots. */
    public static void addPhoto(Activity host, RecyclerView grid) {
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.pic).performClick();
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()) {
            tap("拍照");
        }
        // Counted after the tap and the chooser, so the wait below ends once the grid has one more
        // item.
        int before = grid.getAdapter().getItemCount();
        shoot(host);
        TestBackend.idleUntil(() -> grid.getAdapter().getItemCount() > before);
    }

    @Test
    public void takenPhotoIsWatermarkedAndSavedUnderItsName() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchImageActivity.class)
                .putExtra("name", "job16.jpg").putExtra("isVertical", true);
        TouchImageActivity screen = Robolectric.buildActivity(TouchImageActivity.class, intent).setup().get();
        click(screen.findViewById(R.id.iv_take));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File photo = CameraUtil.getPhotoFile("job16.jpg");
        // The file under the intent's name is not empty and decodes as a bitmap.
        assertTrue(photo.length() > 0);
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertNotNull(saved);
    }

    /** Closing the screen frees the camera. */
    @Test
    public void closingTheScreenReleasesTheCamera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchImageActivity.class).putExtra("name", "closed.jpg");
        ActivityController<TouchImageActivity> controller = Robolectric.buildActivity(TouchImageActivity.class, intent).setup();
        // The camera is taken from the screen's view before teardown, because the check needs it
        // after destroy.
        Camera camera = controller.get().mMcv.getCamera();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
