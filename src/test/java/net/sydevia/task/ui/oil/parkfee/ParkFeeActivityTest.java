/*
 * Walks a handover starting from the delivery screen. Task 1003 is accepted and started through
 * the backend, then a tap on the start button leads to the parking-fee form, and that form leads
 * to the car-condition form. Each refusal toast is checked in the order in which the forms test
 * their fields. accept, open and click come from the use-car test, addPhoto comes from the
 * touch-image test, and next returns the intent that a screen started.
 */
package net.sydevia.task.ui.oil.parkfee;

import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.accept;
import static net.sydevia.task.ui.oil.OilSteps.load;
import static net.sydevia.task.ui.oil.TaskFlow.next;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.open;
import static net.sydevia.task.ui.oil.camera.TouchImageActivityTest.addPhoto;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivityTest;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkFeeActivityTest {

    /** Task 1003 picked up: the delivery screen. */
    static UseCarTaskActivity delivering() {
        Intent intent = accept("13800000001", 1003);
        // Starts the task before the screen opens, so the screen shows the delivery state.
        load(cb -> TaskRequest.startTask(1003, 1, 0, cb));
        return open(intent);
    }

    @Test
    public void handoverEntersTheFeeTakesThePhotosAndGivesTheCar() {
        UseCarTaskActivity task = delivering();
        task.findViewById(R.id.tv_start).performClick();
        Intent feeIntent = next(task);
        // The default of true makes this pass only when the extra is present and false, that is, a
        // delivery rather than a self-pickup.
        assertTrue(!feeIntent.getBooleanExtra("is_self_take", true));
        ParkFeeActivity fee = Robolectric.buildActivity(ParkFeeActivity.class, feeIntent).setup().get();
        click(fee.findViewById(R.id.confirm));
        assertEquals("请添加停车费", TestBackend.lastToast());
        ((EditText) fee.findViewById(R.id.input_fee)).setText(".");
        click(fee.findViewById(R.id.confirm));
        assertEquals("请添加停车费", TestBackend.lastToast());
        ((EditText) fee.findViewById(R.id.input_fee)).setText("15");
        click(fee.findViewById(R.id.confirm));
        // Once a fee is entered, the next missing item is the receipt photo.
        assertEquals("请先添加停车小票", TestBackend.lastToast());
        addPhoto(fee, fee.findViewById(R.id.add_parking_fee_container));
        click(fee.findViewById(R.id.confirm));
        // The fee form starts the car-condition screen, which is built here from that intent.
        CarConditionBackActivity condition = Robolectric.buildActivity(CarConditionBackActivity.class, next(fee)).setup().get();
        // takeCorners supplies the corner photos, which leaves the more-photos set and then the
        // far-view set to be checked, in that order.
        CarConditionBackActivityTest.takeCorners(condition);
        condition.tvCommit.performClick();
        assertEquals("请先完善更多照片信息", TestBackend.lastToast());
        addPhoto(condition, condition.findViewById(R.id.add_more_pic_container));
        condition.tvCommit.performClick();
        assertEquals("请先完善远景照片信息", TestBackend.lastToast());
        addPhoto(condition, condition.findViewById(R.id.rv_add_far_container_real));
        condition.tvCommit.performClick();
        // The success toast shows that the handover request has returned, and by then the delivery
        // screen underneath has finished too.
        TestBackend.idleUntil(() -> "交接成功".equals(TestBackend.lastToast()));
        assertTrue(task.isFinishing());
    }
}
