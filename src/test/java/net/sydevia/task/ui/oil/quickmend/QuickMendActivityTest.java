/*
 * Tests the quick-repair record reached from the more menu of a started car-affairs task. One test
 * fills every field and submits. The other checks the order in which missing data is rejected: fee
 * first, then reason, then photo. form() opens the car-affairs screen with that screen's own test
 * helper.
 */
package net.sydevia.task.ui.oil.quickmend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivity;
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickMendActivityTest {

    /** ⋯ → 快修记录 on started car-affairs task 1009. */
    static QuickMendActivity form() {
        CheWuTaskDetailActivity task = CheWuTaskDetailActivityTest.open(true);
        TaskFlow.more(task);
        TaskFlow.menu("快修记录");
        return TaskFlow.open(QuickMendActivity.class, shadowOf(task).getNextStartedActivity());
    }

    @Test
    public void quickRepairIsRecorded() {
        QuickMendActivity form = form();
        assertEquals("沪A10001", TaskFlow.text(form, R.id.carplate));
        // Picks the second preset reason in the list.
        TaskFlow.tap(form.findViewById(R.id.reason_container), 1, R.id.reason);
        TaskFlow.type(form, R.id.fee, "150");
        TaskFlow.addPhoto(form, R.id.add_more_pic_container);
        TaskFlow.click(form, R.id.confirm);
        TestBackend.idleUntil(form::isFinishing);
    }

    @Test
    public void checksFeeReasonThenPhoto() {
        QuickMendActivity form = form();
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请先完善费用信息", TestBackend.lastToast());
        TaskFlow.type(form, R.id.fee, "150");
        RecyclerView reasons = form.findViewById(R.id.reason_container);
        // Tapping the same preset twice leaves no reason chosen, so the reason check fails even
        // though a fee has been entered.
        TaskFlow.tap(reasons, 0, R.id.reason);
        TaskFlow.tap(reasons, 0, R.id.reason);
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请先完善原因信息", TestBackend.lastToast());
        // A typed reason meets the check in place of a preset.
        TaskFlow.type(form, R.id.input_reason, "雨刮损坏");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("照片不能为空", TestBackend.lastToast());
    }
}
