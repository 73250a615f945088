/*
 * Robolectric tests of the dispatch form, which is reached from the main screen's "more" menu.
 * form() opens the screen, and pickCar searches a plate and taps the first result. publish chains
 * both, then picks the first reason, adds a photo, submits and waits on the task screen that
 * follows. The tests check what that task screen shows, and that submitting checks the reason
 * before the photo.
 */
package net.sydevia.task.ui.oil.dispatch;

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
public class DispatchActivityTest {

    /** The main screen's "more" menu → 调度任务. */
    static DispatchActivity form() {
        // Tapping "more" and the menu entry must happen before the next line, because the screen
        // to open is read from the intent that main last started.
        MainActivity main = TaskFlow.main("13800000001");
        TaskFlow.more(main);
        TaskFlow.menu("调度任务");
        return TaskFlow.open(DispatchActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Searches the plate and picks the first car found. */
    static void pickCar(DispatchActivity form, String plate) {
        ((EditText) form.findViewById(R.id.carplate)).setText(plate);
        RecyclerView found = form.findViewById(R.id.search_content);
        // Search results arrive asynchronously. Tapping row 0 before the adapter exists and holds
        // a row would find no item to tap.
        TestBackend.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        TaskFlow.tap(found, 0, R.id.car_plate);
    }

    /** Publishes a dispatch for the car with a picked reason and a photo; returns the task screen that opens. */
    static BeforeDispatchActivity publish(String plate) {
        DispatchActivity form = form();
        pickCar(form, plate);
        // Picks the first reason in the list; test publishedDispatchOpensAsTask relies on it being
        // "网点车辆不足".
        TaskFlow.tap(form.findViewById(R.id.reason_container), 0, R.id.reason);
        TaskFlow.addPhoto(form, R.id.add_more_pic_container);
        TaskFlow.click(form, R.id.create_rear);
        BeforeDispatchActivity screen = TaskFlow.open(BeforeDispatchActivity.class, TaskFlow.next(form));
        // The task id is filled only after the task screen's load completes, so returning earlier
        // would let callers read empty fields.
        TestBackend.idleUntil(() -> !TaskFlow.text(screen, R.id.task_id_right).isEmpty());
        return screen;
    }

    @Test
    public void publishedDispatchOpensAsTask() {
        BeforeDispatchActivity screen = publish("10003");
        // The search term "10003" shows up as the full plate with its colour in parentheses, and
        // the reason picked at row 0 shows with a trailing ";".
        assertEquals("沪A10003(黑色)", TaskFlow.text(screen, R.id.bottom_content_1_right));
        assertEquals("网点车辆不足;", TaskFlow.text(screen, R.id.up_content_2_right));
    }

    @Test
    public void searchFillsCarAndChecksReasonThenPhoto() {
        DispatchActivity form = form();
        pickCar(form, "10005");
        // Picking a result fills the full plate from the short search term "10005", along with
        // that car's network point.
        assertEquals("沪A10005", TaskFlow.text(form, R.id.carplate));
        assertEquals("虹桥网点", TaskFlow.text(form, R.id.netpoint));
        RecyclerView reasons = form.findViewById(R.id.reason_container);
        TaskFlow.tap(reasons, 1, R.id.reason);
        // Two taps on the same row leave no reason picked, so the first submit is stopped at the
        // reason check before the photo is looked at.
        TaskFlow.tap(reasons, 1, R.id.reason); // picked, then unpicked
        TaskFlow.click(form, R.id.create_rear);
        assertEquals("请先完善调度原因信息", TestBackend.lastToast());
        // A typed reason passes the reason check on its own, so the next submit reaches the photo
        // check.
        TaskFlow.type(form, R.id.input_reason, "客户预约用车");
        TaskFlow.click(form, R.id.create_rear);
        assertEquals("照片不能为空", TestBackend.lastToast());
    }
}
