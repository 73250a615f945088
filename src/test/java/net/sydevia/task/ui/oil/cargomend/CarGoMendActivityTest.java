/*
 * Tests the repair-plan form reached from a started car-affairs task. form() goes from the task
 * screen through the send-for-repair confirmation to the form. fill() then completes every field
 * except the photos, using a given parking fee. One test submits the plan and finds the resulting
 * repair task in the task list to check what the plan screen shows. The other walks through the
 * form's validation toasts in the order the screen checks them.
 */
package net.sydevia.task.ui.oil.cargomend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskBeanNew;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.OilSteps;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivity;
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarGoMendActivityTest {

    /** The repair-plan form opened by "车辆送修" on started car-affairs task 1009. */
    static CarGoMendActivity form() {
        CheWuTaskDetailActivity task = CheWuTaskDetailActivityTest.open(true);
        // On a started task, bottom_tv2 is the send-for-repair action, and it asks for
        // confirmation before the form opens.
        task.findViewById(R.id.bottom_tv2).performClick();
        TaskFlow.dialog().findViewById(R.id.tv_sure).performClick();
        // The form is opened with the Intent the task screen started, so its extras are the ones
        // the app builds.
        return TaskFlow.open(CarGoMendActivity.class, shadowOf(task).getNextStartedActivity());
    }

    static void fill(CarGoMendActivity form, String parkingFee) {
        TaskFlow.click(form, R.id.mend_factory);
        // The repair-shop list arrives from the backend, so the dialog's list is looked up only
        // after it exists.
        TestBackend.idleUntil(() -> TaskFlow.dialog().findViewById(R.id.type_task_dialog) != null);
        RecyclerView shops = TaskFlow.dialog().findViewById(R.id.type_task_dialog);
        // Picks the first shop, which the first test expects to read 张江汽修厂.
        TaskFlow.tap(shops, 0, R.id.array_recycler_item_content);
        TaskFlow.click(form, R.id.mend_fee_type_container);
        // The fee type picked here is the one the plan screen later shows as 自费维修.
        TaskFlow.dialog().findViewById(R.id.pay_card).performClick();
        TaskFlow.type(form, R.id.input_fault_description, "前保险杠破损");
        TaskFlow.type(form, R.id.input_fee_yugu, "600");
        TaskFlow.type(form, R.id.yugu_mend_time, "2");
        ((EditText) form.findViewById(R.id.parking_fee_right)).setText(parkingFee);
    }

    @Test
    public void repairPlanSendsCarToShop() {
        CarGoMendActivity form = form();
        assertEquals("沪A10001", TaskFlow.text(form, R.id.car_number));
        // A zero parking fee needs no receipt photo, so only the repair photos are added before
        // confirming.
        fill(form, "0");
        assertEquals("张江汽修厂", form.mend_factory.getText().toString());
        TaskFlow.addPhoto(form, R.id.add_more_pic_container);
        TaskFlow.click(form, R.id.confirm);
        TestBackend.idleUntil(form::isFinishing);

        // the plan is in progress, as the in-progress tab opens it: its days, its kind, the car in repair of that kind
        TaskBean sent = OilSteps.<TaskBeanNew>load(cb -> TaskRequest.getTaskListNew(1, 1, cb)).getList().stream()
                .filter(t -> t.getTask_type() == 5 && t.getCar_id() == 101).findFirst().get();
        // Uses the repair task found above: type 5 for car 101, searched only on page 1 of the new
        // task list. get() fails the test if the plan created no such task. The task is passed as
        // data, the way the in-progress tab opens it.
        CarMendPlanActivity plan = TaskFlow.open(CarMendPlanActivity.class, new Intent().putExtra("data", sent));
        TestBackend.idleUntil(() -> "开始维修".equals(TaskFlow.text(plan, R.id.confirm)));
        assertEquals("2", TaskFlow.text(plan, R.id.day));
        assertEquals("自费维修", TaskFlow.text(plan, R.id.mend_fee_type));
        assertEquals("自费维修", TaskFlow.text(plan, R.id.state_content));
    }

    @Test
    public void checksBeforeSubmit() {
        CarGoMendActivity form = form();
        // An empty form fails the first check with a general message.
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请完善信息", TestBackend.lastToast());
        // The checks run in a fixed order. An empty parking fee fails first. A non-zero fee such
        // as 20 then needs a receipt. A fee of 0 skips the receipt, which leaves the photo check
        // last.
        fill(form, "");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请先填写停车费", TestBackend.lastToast());
        TaskFlow.type(form, R.id.parking_fee_right, "20");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请先添加停车小票", TestBackend.lastToast());
        TaskFlow.type(form, R.id.parking_fee_right, "0");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请选择照片", TestBackend.lastToast());
    }
}
