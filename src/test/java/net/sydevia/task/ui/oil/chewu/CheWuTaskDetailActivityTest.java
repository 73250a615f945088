/*
 * Tests the car-affairs task screen for task 1009, before and after it is started. The tests cover
 * which bottom buttons show, the extras passed to the car-condition screen, changing the target
 * store, and dialling the operator. open() is public because the repair-form tests start from this
 * same screen.
 */
package net.sydevia.task.ui.oil.chewu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.oil.TaskFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheWuTaskDetailActivityTest {

    /** Takes car-affairs task 1009 (其他车务, car 沪A10001) on the new-tasks tab, started first if asked. */
    public static CheWuTaskDetailActivity open(boolean started) {
        MainActivity main = TaskFlow.main("13800000001");
        Intent intent = TaskFlow.accept(main, 1009);
        if (started) {
            // The task is started before the screen opens, so the screen loads in its started
            // layout.
            TaskFlow.start(1009, 2);
        }
        CheWuTaskDetailActivity screen = TaskFlow.open(CheWuTaskDetailActivity.class, intent);
        // A non-empty task id shows that the detail has been bound.
        TestBackend.idleUntil(() -> !TaskFlow.text(screen, R.id.task_id_right).isEmpty());
        return screen;
    }

    @Test
    public void unlockBeforeStartOpensCarConditionWithInspection() {
        CheWuTaskDetailActivity screen = open(false);
        // Before the task starts, only the single bottom button shows and the pair of buttons is
        // hidden. After it starts, the reverse is true.
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_container).getVisibility());
        TaskFlow.click(screen, R.id.bottom_alone);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarConditionBackActivity.class.getName(), next.getComponent().getClassName());
        // The unstarted path sends canInspect true and from_where 3. The started path sends
        // canInspect false plus the task detail.
        assertTrue(next.getBooleanExtra("canInspect", false));
        assertEquals(3, next.getIntExtra("from_where", 0));
    }

    @Test
    public void startedTaskPutsCarOnlineWithItsDetail() {
        CheWuTaskDetailActivity screen = open(true);
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_alone).getVisibility());
        TaskFlow.click(screen, R.id.bottom_tv1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("canInspect", true));
        assertTrue(next.getExtras().containsKey("task_detail"));
    }

    @Test
    public void goToStoreChangesTarget() {
        CheWuTaskDetailActivity screen = open(true);
        TaskFlow.click(screen, R.id.change_net_point);
        // Changing the store reuses the reason dialog under the title 去网点. The text entered there
        // becomes the new target once the screen reloads.
        assertEquals("去网点", TaskFlow.text(TaskFlow.dialog(), R.id.title));
        TaskFlow.reason("陆家嘴网点");
        TestBackend.idleUntil(() -> "陆家嘴网点".equals(TaskFlow.text(screen, R.id.up_content_1_right)));
    }

    @Test
    public void callOperatorDialsTheNumber() {
        CheWuTaskDetailActivity screen = open(false);
        TaskFlow.click(screen, R.id.up_content_2_phone_right);
        // The call is confirmed first and then uses ACTION_DIAL, which only opens the dialler with
        // the number filled in.
        TaskFlow.dialog().findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
    }
}
