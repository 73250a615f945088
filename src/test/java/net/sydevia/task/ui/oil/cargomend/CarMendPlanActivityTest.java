/*
 * Tests repair task 1011 on the plan screen across its stages, which are told apart by the confirm
 * button's text: 开始维修 to start the repair, 确认出厂 to release the car, and 提交 to resubmit after a
 * rejection. open() reaches the screen through the in-progress tab and waits for the expected
 * button text, which shows that the server's stage has loaded. Each stage's validation is then
 * walked field by field, and each missing field gives its own toast.
 */
package net.sydevia.task.ui.oil.cargomend;

import static org.junit.Assert.assertEquals;


import android.support.v7.widget.RecyclerView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.TaskFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarMendPlanActivityTest {

    /** Repair task 1011 (its sender's, in progress) from the in-progress tab, once its screen shows this button text. */
    static CarMendPlanActivity open(MainActivity main, String button) {
        // TaskFlow.doing supplies the Intent the in-progress tab would send for task 1011.
        CarMendPlanActivity screen = TaskFlow.open(CarMendPlanActivity.class, TaskFlow.doing(main, 1011));
        TestBackend.idleUntil(() -> button.equals(TaskFlow.text(screen, R.id.confirm)));
        return screen;
    }

    @Test
    public void repairIsStartedThenLeavesTheFactory() {
        MainActivity main = TaskFlow.main("13800000001");
        CarMendPlanActivity plan = open(main, "开始维修");
        TaskFlow.click(plan, R.id.confirm);
        // Starting the repair closes the screen. Opening it again shows the release stage.
        TestBackend.idleUntil(plan::isFinishing);

        CarMendPlanActivity repair = open(main, "确认出厂");
        // All three fields are emptied first, so the first check fails. Each refill then moves on
        // to the next toast: actual fee, actual days, fault description, and finally the
        // after-repair photos.
        TaskFlow.type(repair, R.id.input_fee_yugu, "");
        TaskFlow.type(repair, R.id.yugu_mend_time, "");
        TaskFlow.type(repair, R.id.input_fault_description, "");
        TaskFlow.click(repair, R.id.confirm);
        assertEquals("请先完善实际费用信息", TestBackend.lastToast());
        TaskFlow.type(repair, R.id.input_fee_yugu, "750");
        TaskFlow.click(repair, R.id.confirm);
        assertEquals("请先完善实际维修周期信息", TestBackend.lastToast());
        TaskFlow.type(repair, R.id.yugu_mend_time, "3");
        TaskFlow.click(repair, R.id.confirm);
        assertEquals("请先完善故障描述信息", TestBackend.lastToast());
        TaskFlow.type(repair, R.id.input_fault_description, "更换前保险杠并喷漆");
        TaskFlow.click(repair, R.id.confirm);
        assertEquals("请先完善维修后照片信息", TestBackend.lastToast());
        // This photo goes into the after-repair container, not the plan container used when
        // submitting a plan.
        TaskFlow.addPhoto(repair, R.id.add_more_pic_container_after);
        TaskFlow.click(repair, R.id.confirm);
        TestBackend.idleUntil(repair::isFinishing);
    }

    @Test
    public void rejectedPlanIsResubmitted() {
        MainActivity main = TaskFlow.main("13800000001");
        // The backend marks the plan rejected, with a reason, before the screen opens. The screen
        // therefore loads in the resubmit stage and shows that reason.
        TestBackend.server().rejectRepair(1011, "费用过高");
        CarMendPlanActivity plan = open(main, "提交");
        assertEquals("费用过高", TaskFlow.text(plan, R.id.reject_reason));
        // Resubmission checks the estimated fee before the estimated days.
        TaskFlow.type(plan, R.id.input_fee_yugu, "");
        TaskFlow.click(plan, R.id.confirm);
        assertEquals("请先完善预估费用信息", TestBackend.lastToast());
        TaskFlow.type(plan, R.id.input_fee_yugu, "600");
        TaskFlow.type(plan, R.id.yugu_mend_time, "");
        TaskFlow.click(plan, R.id.confirm);
        assertEquals("请先完善预估维修周期信息", TestBackend.lastToast());
        TaskFlow.type(plan, R.id.yugu_mend_time, "2");
        // The fault description and photo are filled without checking their own toasts.
        TaskFlow.type(plan, R.id.input_fault_description, "只更换保险杠");
        TaskFlow.addPhoto(plan, R.id.add_more_pic_container);
        TaskFlow.click(plan, R.id.confirm);
        TestBackend.idleUntil(plan::isFinishing);

        CarMendPlanActivity again = open(main, "开始维修"); // back to the plan to start
        // The start stage now shows the resubmitted fee, days, description and single photo, so
        // the resubmission's values are the ones stored.
        assertEquals("600", TaskFlow.text(again, R.id.yuan_fee));
        assertEquals("2", TaskFlow.text(again, R.id.day));
        assertEquals("只更换保险杠", TaskFlow.text(again, R.id.fault_description));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.only_show_pic_container)).getAdapter().getItemCount());
    }
}
