/*
 * Tests the car-damage quote screen for seeded task 1007. The task is taken on the home screen's
 * new-tasks tab through accept, which also returns the screen's intent. fill enters the fee, days
 * and description, then presses the submit button. A complete quote finishes the screen, and the
 * history screen, opened with the same intent, shows what was sent. A blank days or description
 * field is refused with a toast.
 */
package net.sydevia.task.ui.oil.cardamage;

import static net.sydevia.task.ui.oil.Screens.started;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarDamageFeeActivityTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** 车损报价 for the seeded damage task 1007, taken on the home screen. */
    static CarDamageFeeActivity quote() {
        CarDamageFeeActivity a = TaskFlow.open(CarDamageFeeActivity.class, TaskFlow.accept(Screens.home("13800000001"), 1007));
        // The task id showing marks the screen's data as loaded.
        TestBackend.idleUntil(() -> text(a, R.id.tv_task_id).equals("1007"));
        return a;
    }

    static void fill(CarDamageFeeActivity a, String fee, String days, String what) {
        ((EditText) a.findViewById(R.id.input_fee)).setText(fee);
        ((EditText) a.findViewById(R.id.input_time)).setText(days);
        ((EditText) a.findViewById(R.id.content_description)).setText(what);
        a.findViewById(R.id.kefuzhuize).performClick();
    }

    @Test
    public void quoteIsSentAndShownInHistory() {
        CarDamageFeeActivity a = quote();
        assertEquals("还车后发现左后门划痕", text(a, R.id.content_new));
        assertEquals("沪A10005(日产 轩逸)", text(a, R.id.car_number));
        a.findViewById(R.id.car_number).performClick();
        // Tapping the car row starts the car detail screen with car id 105.
        assertEquals(105, started(a, CarDetailActivity.class).getIntExtra("car_detail_car_id", 0));
        fill(a, "800", "3", "更换左后门");
        TestBackend.idleUntil(a::isFinishing);

        CarDamageFeeHistoryActivity h = TaskFlow.open(CarDamageFeeHistoryActivity.class, a.getIntent());
        TestBackend.idleUntil(() -> text(h, R.id.content_description).equals("更换左后门"));
        // The fee comes back as a decimal, so 800 shows as 800.0.
        assertEquals("800.0", text(h, R.id.input_fee));
        assertEquals("3", text(h, R.id.input_time));
        assertEquals("沪A10005", text(h, R.id.car_number));
    }

    @Test
    public void quoteNeedsFeeDaysAndDescription() {
        CarDamageFeeActivity a = quote();
        // A single space counts as blank for the days field, as an empty description does below.
        fill(a, "800", " ", "更换左后门");
        assertEquals("请完善信息", TestBackend.lastToast());
        assertFalse(a.isFinishing());
        fill(a, "800", "3", "");
        assertEquals("请完善信息", TestBackend.lastToast());
        assertFalse(a.isFinishing());
    }
}
