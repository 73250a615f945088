/*
 * Fills in and submits the customer-service claim screen for order 0 and plate 沪A10001: a
 * description and the far, near and damage photo slots. Each photo takes the user's path: the test
 * taps the slot and picks the camera in the dialog. It then writes a small JPEG to the file the
 * camera Intent names and fakes TouchImageActivity's OK result. One test reads the sent claim back
 * from the backend's task list. The other checks which message each incomplete submit shows, and
 * in what order.
 */
package net.sydevia.task.ui.serviceTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskBeanNew;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.OilSteps;
import net.sydevia.task.ui.oil.camera.TouchImageActivity;
import net.sydevia.task.utils.CameraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer-service liability claim with its three photos. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTaskActivityTest {

    /**
     * The screen under test, set by open() at the start of each test.
     */
    private ServiceTaskActivity screen;

    private void open() {
        TestBackend.signIn("13800000001");
        Intent intent = new Intent().putExtra("order_id", 0).putExtra("car_plate", "沪A10001");
        screen = Robolectric.buildActivity(ServiceTaskActivity.class, intent).setup().get();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends with a post
    }

    /**
     * Taps the submit button and returns the toast it left, which is how each failed check reports
     * itself.
     */
    private String submit() {
        tap(R.id.et_bottom);
        return TestBackend.lastToast();
    }

    /** Taps the slot, picks the camera and returns the photo it took. */
    private void takePhoto(int slot, int delete) throws Exception {
        tap(slot);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TouchImageActivity.class.getName(), camera.getComponent().getClassName());
        // The name extra gives the file the screen will read the photo from, so the image must be
        // written there before the result is delivered.
        File photo = CameraUtil.getPhotoFile(camera.getStringExtra("name"));
        // The photo folder may not exist yet in a fresh run.
        photo.getParentFile().mkdirs();
        // A blank 64 by 48 image is enough to make a valid JPEG.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The slot's delete button becomes visible once the photo is loaded, which can take more
        // than one looper pass.
        TestBackend.idleUntil(() -> screen.findViewById(delete).getVisibility() == View.VISIBLE);
    }

    @Test
    public void claimWithThreePhotosIsSent() throws Exception {
        open();
        assertEquals("客服追责", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("沪A10001", ((TextView) screen.findViewById(R.id.et_plate)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_content)).setText("还车时左前门有新划痕");
        takePhoto(R.id.add_far, R.id.add_far_delete);
        tap(R.id.add_far_delete); // a deleted and retaken photo is sent once
        takePhoto(R.id.add_far, R.id.add_far_delete);
        takePhoto(R.id.add_near, R.id.add_near_delete);
        takePhoto(R.id.add_car_damage, R.id.add_car_damage_delete);
        tap(R.id.et_bottom);
        // The screen finishes after a successful send, so finishing marks the request as done.
        TestBackend.idleUntil(() -> screen.isFinishing());

        // Finds the claim in the task list by its description, then loads its detail to count the
        // images. The count is three, not four, because the far photo was deleted and retaken.
        TaskBean sent = OilSteps.<TaskBeanNew>load(cb -> TaskRequest.getTaskListNew(0, 1, cb)).getList().stream()
                .filter(t -> "还车时左前门有新划痕".equals(t.getDispatch_reson())).findFirst().get();
        assertEquals(3, OilSteps.detail(sent.getTask_id(), sent.getTask_type()).getTask_img().size());
    }

    @Test
    public void formChecksInOrder() throws Exception {
        open();
        // With nothing filled in, the description is checked first. Each later submit fails on the
        // next missing item: far, then near, then damage.
        assertEquals("请完善描述信息", submit());
        ((EditText) screen.findViewById(R.id.et_content)).setText("左前门划痕");
        assertEquals("请完善远景照片信息", submit());
        takePhoto(R.id.add_far, R.id.add_far_delete);
        assertEquals("请完善近景照片信息", submit());
        takePhoto(R.id.add_near, R.id.add_near_delete);
        assertEquals("请完善车伤照片信息", submit());
        tap(R.id.add_far_delete); // the far photo is removed again
        assertEquals(View.GONE, screen.findViewById(R.id.add_far_delete).getVisibility());
        // With the far photo removed, the check falls back to it even though the near photo is
        // still set.
        assertEquals("请完善远景照片信息", submit());
        // No submit passed, so the screen is still open.
        assertFalse(screen.isFinishing());
    }
}
