/*
 * Robolectric tests of the car-condition check on a pick-up task: four corner photos, an upload,
 * then the damage screen. takeCorners drives the camera screen that the condition screen starts.
 * cornersUploaded runs from the task screen's start button, through those photos, to the damage
 * screen the upload opens, and both tests build on it. One test completes the check with no damage
 * and expects the box to get two frames over Bluetooth and the task to reach handover. The other
 * records two left-mirror photos and expects completion to open a car-service task instead.
 */
package net.sydevia.task.ui.main.carConditionBack;

import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.accept;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.click;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.open;
import static net.sydevia.task.ui.oil.OilSteps.load;
import static net.sydevia.task.ui.oil.TaskFlow.next;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.widget.TextView;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.InspectCarPicBean;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.oil.OilSteps;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.FakeCarBox;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.carConditionBack.inspect.InspectCarActivity;
import net.sydevia.task.ui.main.carConditionBack.inspect.TakePhotoStyleTwoActivity;
import net.sydevia.task.ui.oil.CheWuTaskActivity;
import net.sydevia.task.ui.oil.camera.MyCameraView;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CarConditionBackActivityTest {

    /** The four corner photos, taken in turn on the camera screen the condition screen opens. */
    public static void takeCorners(CarConditionBackActivity condition) {
        // External storage is reported as mounted before the camera screen is built, so the photos
        // it takes can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoContinueActivity camera = Robolectric.buildActivity(PhotoContinueActivity.class, next(condition)).setup().get();
        for (int i = 1; i <= 4; i++) {
            // click reopens the one-tap guard, so four presses in a row all count; the two idle
            // seconds after each press let that shot complete before the next.
            click(camera.findViewById(R.id.iv_take));
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Done once the camera screen is finishing and the fourth corner image is held in the
        // condition screen's static bitmap4 field.
        TestBackend.idleUntil(() -> camera.isFinishing() && CarConditionBackActivity.bitmap4 != null);
    }

    /** From the task screen in pick-up: the corner photos, then the damage screen that the upload opens. */
    static InspectCarActivity cornersUploaded(UseCarTaskActivity task) {
        task.findViewById(R.id.tv_start).performClick();
        Intent intent = next(task);
        // On a pick-up task the start button opens the condition screen with inspection allowed.
        assertTrue(intent.getBooleanExtra("canInspect", false));
        CarConditionBackActivity condition = Robolectric.buildActivity(CarConditionBackActivity.class, intent).setup().get();
        // On pick-up, the condition screen's submit reads as starting to use the car.
        assertEquals("开始用车", ((TextView) condition.findViewById(R.id.tv_commit)).getText().toString());
        takeCorners(condition);
        // Submit after the four photos uploads them; the next started screen must be the damage
        // inspection.
        condition.tvCommit.performClick();
        Intent inspect = next(condition);
        assertEquals(InspectCarActivity.class.getName(), inspect.getComponent().getClassName());
        return Robolectric.buildActivity(InspectCarActivity.class, inspect).setup().get();
    }

    @Test
    public void pickUpTakesCornerPhotosThenUnlocksAndPowersTheBoxAndStartsTheTrip() {
        Intent taskIntent = accept("13800000001", 1003);
        // Done before the task screen is opened, so the screen loads the changed car.
        load(cb -> TaskRequest.changeCar(1003, 1, 102, "客户要求换车", cb)); // 102 has a box
        // Created before any screen, with the same address UseCarTaskActivityTest expects for car
        // 102's box.
        FakeCarBox box = new FakeCarBox("A4:C1:38:D2:E5:F6");
        InspectCarActivity inspect = cornersUploaded(open(taskIntent));
        inspect.findViewById(R.id.tv_complete).performClick();
        // The box advertises again on every poll until the damage screen finishes, so a scan that
        // starts late still finds it.
        TestBackend.idleUntil(() -> {
            box.advertise();
            return inspect.isFinishing();
        });
        // The box must have received exactly the frames built from these two commands, in this
        // order.
        assertEquals(CheckoutData.transDatas(List.of("4031010101010D", "4031010103030D")), box.getFrames());
        // Reopening the task screen shows the face-to-face handover button, so the trip has
        // started.
        assertEquals("面对面交接", text(open(taskIntent), R.id.tv_start));
    }

    @Test
    public void reportedDamageTurnsThePickUpIntoACarServiceTask() {
        InspectCarActivity inspect = cornersUploaded(open(accept("13800000001", 1003)));
        inspect.findViewById(R.id.tv_left_mirror).performClick();
        Intent cameraIntent = next(inspect);
        // The mirror label opens the damage camera with part id 1.
        assertEquals(1, cameraIntent.getIntExtra("p_id", 0));
        TakePhotoStyleTwoActivity camera = Robolectric.buildActivity(TakePhotoStyleTwoActivity.class, cameraIntent).setup().get();
        MyCameraView preview = camera.findViewById(R.id.mcv);
        // The preview surface is sized by hand (RGBA, 1080 by 1920) before any shot is taken.
        preview.surfaceChanged(preview.getHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        for (int taken = 1; taken <= 2; taken++) {
            click(camera.findViewById(R.id.iv_take));
            // The counter expected after each shot, "1" and then "2"; the per-iteration copy lets
            // the lambda read it.
            String shown = "" + taken;
            TestBackend.idleUntil(() -> shown.equals(((TextView) camera.findViewById(R.id.upload_pic_num)).getText().toString()));
        }
        click(camera.findViewById(R.id.iv_complete));
        TestBackend.idleUntil(camera::isFinishing);
        // Reads back, through the app's own Volley helper, the damage the backend stored for
        // car_id 105.
        List<InspectCarPicBean> parts = OilSteps.load(cb -> VolleyRequestUtils.requestDataGet(
                RequestCommonHandler.completeUrl("/car/get-car-damage") + "car_id=105",
                new TypeToken<FNResponseData<List<InspectCarPicBean>>>() { }.getType(), cb));
        assertEquals(2, parts.get(0).getImgs().size()); // both photos of the left mirror stored
        // The mirror label turns to the c_ff711b colour once its damage is recorded.
        TestBackend.idleUntil(() -> ((TextView) inspect.findViewById(R.id.tv_left_mirror)).getCurrentTextColor() == inspect.getResources().getColor(R.color.c_ff711b));
        inspect.findViewById(R.id.tv_complete).performClick();
        // With damage reported, completing the check opens the car-service screen, flagged as
        // coming from the inspection.
        Intent chewu = next(inspect);
        assertEquals(CheWuTaskActivity.class.getName(), chewu.getComponent().getClassName());
        assertTrue(chewu.getBooleanExtra("fromInspect", false));
    }
}
