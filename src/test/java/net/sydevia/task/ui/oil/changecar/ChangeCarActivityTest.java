/*
 * Tests swapping the car on an accepted use-car task. The change-car screen searches plates as
 * they are typed, requires a dispatch reason before confirming, and finishes afterwards. The task
 * screen then shows the new plate.
 */
package net.sydevia.task.ui.oil.changecar;

import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.accept;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.click;
import static net.sydevia.task.ui.oil.TaskFlow.next;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.open;
import static net.sydevia.task.ui.oil.TaskFlow.row;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeCarActivityTest {

    /**
     * Clicks the view with the given id inside the row at that position, so the handler on that
     * view runs rather than a whole-row click.
     */
    static void tapRow(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    @Test
    public void changeCarSearchesAPlateNeedsAReasonAndSwapsTheTaskCar() {
        UseCarTaskActivity task = open(accept("13800000001", 1003));
        task.findViewById(R.id.change_car).performClick();
        // The change screen is built directly from the Intent the task screen started.
        ChangeCarActivity screen = Robolectric.buildActivity(ChangeCarActivity.class, next(task)).setup().get();
        ((EditText) screen.findViewById(R.id.search)).setText("沪A1000");
        RecyclerView results = screen.findViewById(R.id.search_content);
        // The partial plate matches five cars. Both the adapter count and the laid-out child count
        // are awaited, because a row can only be tapped once it is on screen.
        TestBackend.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 5);
        TestBackend.idleUntil(() -> results.getChildCount() == 5); // every plate laid out on the screen
        tapRow(results, 1, R.id.car_plate);
        assertEquals("沪A10002", text(screen, R.id.car_plate_right));
        assertEquals("闲置中", text(screen, R.id.car_state_right)); // free, so it may take the task
        // Confirming before a reason is picked is refused with a toast.
        click(screen.findViewById(R.id.confirm));
        assertEquals("请先完善调度原因信息", TestBackend.lastToast());
        RecyclerView reasons = screen.findViewById(R.id.reason_container);
        tapRow(reasons, 2, R.id.reason);
        click(screen.findViewById(R.id.confirm));
        TestBackend.idleUntil(screen::isFinishing);
        // After the change screen finishes, the task screen shows the new plate.
        TestBackend.idleUntil(() -> "沪A10002".equals(text(task, R.id.tv_car_plate)));
    }
}
