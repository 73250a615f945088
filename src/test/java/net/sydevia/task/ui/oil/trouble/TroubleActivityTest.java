/*
 * Covers the car-accident screen opened by accepting task 1006 from the main list. The tests call
 * the user, turn the accident into an insurance task after a confirm dialog, and raise a
 * car-affairs task through a form prefilled from the accident. open() waits until the phone number
 * is shown, so the detail has loaded before any button is tapped.
 */
package net.sydevia.task.ui.oil.trouble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.chewu.ChewuFromTroubleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TroubleActivityTest {

    /** Takes car-accident task 1006 (car 沪A10003, user 周客户) on the new-tasks tab. */
    static TroubleActivity open() {
        MainActivity main = TaskFlow.main("13800000001");
        TroubleActivity screen = TaskFlow.open(TroubleActivity.class, TaskFlow.accept(main, 1006));
        TestBackend.idleUntil(() -> !TaskFlow.text(screen, R.id.phone_number).isEmpty());
        return screen;
    }

    @Test
    public void callsTheUser() {
        TroubleActivity screen = open();
        assertEquals("周客户", TaskFlow.text(screen, R.id.user_name));
        TaskFlow.click(screen, R.id.call);
        // Calling needs a confirm in a dialog before anything is dialled.
        TaskFlow.dialog().findViewById(R.id.tv_sure).performClick();
        // The dial intent is looked up on the application's shadow, which is where this start is
        // recorded.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13700000014", dial.getData().toString());
    }

    @Test
    public void insuranceHandlingMakesInsuranceTask() {
        TroubleActivity screen = open();
        TaskFlow.click(screen, R.id.insurance);
        assertEquals("确认生成保险任务", TaskFlow.text(TaskFlow.dialog(), R.id.sub_title));
        TaskFlow.dialog().findViewById(R.id.confirm).performClick();
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void nonInsuranceHandlingRaisesCarAffairsTask() {
        TroubleActivity screen = open();
        TaskFlow.click(screen, R.id.no_insurance);
        Intent next = shadowOf(screen).getNextStartedActivity();
        ChewuFromTroubleActivity form = TaskFlow.open(ChewuFromTroubleActivity.class, next);
        assertEquals("沪A10003", TaskFlow.text(form, R.id.car_number));
        // The accident's location is given as a hint, not as text, so the field stays empty until
        // the user types.
        assertEquals("徐汇区漕溪北路88号", ((EditText) form.findViewById(R.id.car_location)).getHint().toString());
        // On this form the cancel button submits. Without a description it is refused with a
        // toast, and with one the form sends and finishes.
        TaskFlow.click(form, R.id.cancel);
        assertEquals("请完善任务信息", TestBackend.lastToast());
        TaskFlow.type(form, R.id.input_task_description, "电瓶亏电，送修更换");
        TaskFlow.click(form, R.id.cancel);
        TestBackend.idleUntil(form::isFinishing);
    }
}
