/*
 * Tests creating a car-affairs task from the main screen's more menu, for any car rather than an
 * existing task. The test searches a car by plate, picks it, chooses a task type, describes the
 * problem, adds three photos and submits.
 */
package net.sydevia.task.ui.oil.chewu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.TaskFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChewuNotaskActivityTest {

    /** Main "more" menu → 车务任务: a car-affairs task for any car, searched by plate. */
    @Test
    public void createsCarAffairsTaskForSearchedCar() {
        MainActivity main = TaskFlow.main("13800000001");
        TaskFlow.more(main);
        TaskFlow.menu("车务任务");
        ChewuNotaskActivity form = TaskFlow.open(ChewuNotaskActivity.class, shadowOf(main).getNextStartedActivity());
        EditText plate = form.findViewById(R.id.car_number);
        // The plate text is changed twice, as typing would. The test waits only for a non-empty
        // result list.
        plate.setText("1");
        plate.setText("10005");
        RecyclerView found = form.findViewById(R.id.search_content);
        TestBackend.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        TaskFlow.tap(found, 0, R.id.car_plate);
        // Picking a search result fills in the car's location from it.
        assertEquals("虹桥网点", TaskFlow.text(form, R.id.car_location));
        TaskFlow.click(form, R.id.select_task_type_container);
        TaskFlow.tapText(TaskFlow.dialog().findViewById(R.id.type_task_dialog), R.id.array_recycler_item_content, "其他车务");
        assertEquals("其他车务", TaskFlow.text(form, R.id.select_task_type));
        TaskFlow.type(form, R.id.input_task_description, "后备箱异响");
        // Each of the three photo slots is clicked and then given a photo, one at a time.
        for (int slot : new int[]{R.id.add_far, R.id.add_near, R.id.add_car_damage}) {
            TaskFlow.click(form, slot);
            TaskFlow.photo(form);
        }
        // The damage slot's delete icon appears only once its photo is attached, so waiting for it
        // keeps confirm from running before the last photo is in.
        TestBackend.idleUntil(() -> form.findViewById(R.id.add_car_damage_delete).getVisibility() == android.view.View.VISIBLE);
        TaskFlow.click(form, R.id.confirm);
        TestBackend.idleUntil(form::isFinishing);
    }
}
