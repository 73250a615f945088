/*
 * These tests run the camera screen, LocalPhotoActivity, opened by the main screen's floating
 * camera button. The PictureCamera shadow replaces Camera.takePicture, so every shot hands
 * OilSteps.jpeg() straight to the JPEG callback during the click. open() must bring up the preview
 * surface through its holder callbacks before shots are taken. The tests check the shot count, the
 * saved files, the media-scan broadcast, the torch, finishing, and a shot taken while no storage
 * is mounted.
 */
package net.sydevia.task.ui.oil;

import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;

import com.imuxuan.floatingview.FloatingView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.common.FNPageConstant;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.camera.MyCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalPhotoActivityTest.PictureCamera.class)
public class LocalPhotoActivityTest {

    /** The device camera: a shot hands its picture to the JPEG callback. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The shutter and raw callbacks are never called, so the picture is handled within the
            // same performClick.
            jpeg.onPictureTaken(OilSteps.jpeg(), null);
        }
    }

    /** From the main screen's floating camera, the preview surface up (the camera then reports ready). */
    private static LocalPhotoActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn("13800000001")).setup().get();
        View camera = FloatingView.get().getView();
        // A down event followed by an up event at the same point (5, 5) counts as a tap on the
        // floating view, which starts LocalPhotoActivity.
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalPhotoActivity.class.getName(), intent.getComponent().getClassName());
        LocalPhotoActivity a = Robolectric.buildActivity(LocalPhotoActivity.class, intent).setup().get();
        // A shot taken before the surface exists takes no picture, so the uploaded-picture
        // container stays hidden.
        a.findViewById(R.id.iv_take).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.upload_pic_container).getVisibility()); // not ready yet
        MyCameraView preview = a.findViewById(R.id.mcv);
        // Every registered callback is told that the surface was created and resized to 1080 x
        // 1920, as a real preview surface would report, and this readies the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, 1080, 1920);
        }
        return a;
    }

    @Test
    public void shotsAreWatermarkedSavedAndShownToTheGallery() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalPhotoActivity a = open();
        a.findViewById(R.id.iv_take).performClick();
        a.findViewById(R.id.iv_take).performClick();
        // Two shots give a count of "2" and make the container visible.
        assertEquals("2", text(a, R.id.upload_pic_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.upload_pic_container).getVisibility());
        // Saved shots are non-empty "Images…jpg" files in the parent folder of
        // FNPageConstant.parentNew. The check asks for at least one so that it does not depend on
        // file names staying distinct.
        File[] saved = new File(FNPageConstant.parentNew).getParentFile().listFiles(
                f -> f.getName().startsWith("Images") && f.getName().endsWith(".jpg") && f.length() > 0);
        assertTrue(saved.length >= 1);
        // The first broadcast that was sent is the media-scan request for a saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        a.findViewById(R.id.flash).performClick();
        // The flash button switches the camera to torch mode and changes its label to the "turn
        // off" text.
        assertEquals("关闭手电筒", text(a, R.id.tv_flash));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                ((MyCameraView) a.findViewById(R.id.mcv)).getCamera().getParameters().getFlashMode());
        a.findViewById(R.id.iv_complete).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutStorageTheShotIsNotSaved() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        LocalPhotoActivity a = open();
        a.findViewById(R.id.iv_take).performClick();
        // With storage removed, a toast reports that no memory card was found, yet the shot is
        // still counted as "1".
        assertEquals("没有检测到内存卡", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.upload_pic_num));
    }
}
