/*
 * Drives the wash-car form in three ways: from the dispatch screen's wash icon as a new form, as a
 * record from history, and as a form started from the task itself. A filled form is sent, then
 * reopened as a record. The test server then returns it with a reason, and it is corrected and
 * sent again. The backend's stored record is read back through OilSteps to check what the app
 * sent. Another test walks the form's checks in order and ends with a cancel that leaves the
 * task's clean status at 4.
 */
package net.sydevia.task.ui.oil;

import static net.sydevia.task.TestBackend.idleUntil;
import static net.sydevia.task.TestBackend.lastToast;
import static net.sydevia.task.ui.oil.OilSteps.tap;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static net.sydevia.task.ui.oil.TaskFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskHistoryDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WashCarTaskActivityTest {

    private static final int TASK = 1002; // dispatch task of car 102

    /** The form as the dispatch screen's wash icon opens it (wash_from_where 3), which shows once the task holds a wash. */
    private static WashCarTaskActivity form() {
        return OilSteps.formFromDispatch(R.id.iv_wash_car, WashCarTaskActivity.class);
    }

    /** A wash record as the history list opens it (wash_from_where 2). */
    private static WashCarTaskActivity record(int id) {
        Bundle b = new Bundle();
        b.putInt("wash_from_where", 2);
        b.putInt("task_id", id);
        b.putInt("task_type", 3);
        b.putString("car_plate", "沪A10002");
        WashCarTaskActivity a = Robolectric.buildActivity(WashCarTaskActivity.class, new Intent().putExtras(b)).setup().get();
        // Waits until the task-id row shows, which marks the record's data as loaded.
        idleUntil(() -> a.findViewById(R.id.task_id_container).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Place, fee and a picture before and after the wash. */
    private static void fill(WashCarTaskActivity a) {
        type(a, R.id.input_wash_car_place, "陆家嘴洗车店");
        type(a, R.id.input_wash_car_fee, "40");
        TaskFlow.addPhoto(a, R.id.before_wash_car_recyclerview);
        TaskFlow.addPhoto(a, R.id.after_wash_car_recyclerview);
    }

    /**
     * Sends a filled form from the dispatch screen and returns the newest record of type 3 as its
     * id.
     */
    private static int washed() {
        WashCarTaskActivity a = form();
        fill(a);
        tap(a, R.id.confirm_wash_car);
        // The form finishes itself once the send succeeds, and waiting for that keeps the record
        // lookup after the send.
        idleUntil(a::isFinishing);
        return OilSteps.newestRecord(3);
    }

    @Test
    public void washFormIsSentThenItsRecordIsShownReturnedAndResubmitted() {
        int id = washed();
        WashCarTaskActivity view = record(id);
        assertEquals("40.0", text(view, R.id.history_wash_car_fee));
        assertEquals("陆家嘴洗车店", text(view, R.id.history_wash_car_place));
        assertEquals("洗车记录(沪A10002)", text(view, R.id.base_title_content));
        assertEquals(View.GONE, view.findViewById(R.id.confirm).getVisibility());

        // The server gives the record status 2 with this reason, and the reopened record then
        // shows the reason and an editable fee.
        TestBackend.server().review(id, 2, "费用与小票不符");
        WashCarTaskActivity a = record(id);
        assertEquals("费用与小票不符", text(a, R.id.history_back_reason));
        assertEquals("40.0", text(a, R.id.input_wash_car_fee));
        // A fee of a single space is refused with a toast, so a space counts as empty.
        type(a, R.id.input_wash_car_fee, " ");
        tap(a, R.id.confirm);
        assertEquals("请填写洗车费用", lastToast());
        type(a, R.id.input_wash_car_fee, "35");
        tap(a, R.id.confirm);
        idleUntil(a::isFinishing);
        TaskHistoryDetailBean rec = OilSteps.record(id, 3);
        assertEquals(35f, rec.getClean_amount(), 0);
        // The resubmitted record's verify status is back to 0, and it still has one photo on each
        // side.
        assertEquals(0, rec.getVerify_status());
        assertEquals(1, rec.getClean_pre_img().size());
        assertEquals(1, rec.getClean_end_img().size());
    }

    /** Opened from the task itself (wash_from_where 1): "开始任务" opens the inputs, and "洗车完成" then sends the wash. */
    @Test
    public void washStartedOnTheFormIsSentByItsOneButton() {
        // Copies the dispatch form's intent and swaps only wash_from_where to 1, so the task, car
        // and plate extras stay the same.
        Intent fromTask = new Intent(form().getIntent()).putExtra("wash_from_where", 1);
        WashCarTaskActivity a = Robolectric.buildActivity(WashCarTaskActivity.class, fromTask).setup().get();
        // The single bottom button first reveals the inputs and relabels itself 洗车完成; its second
        // tap sends the wash.
        tap(a, R.id.bottom_alone);
        assertEquals("洗车完成", text(a, R.id.bottom_alone));
        fill(a);
        tap(a, R.id.bottom_alone);
        idleUntil(a::isFinishing);
        assertEquals("陆家嘴洗车店", OilSteps.record(OilSteps.newestRecord(3), 3).getStart_place());
    }

    @Test
    public void formIsCheckedAndNoWashNeedsABeforePhoto() {
        WashCarTaskActivity a = form();
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车地点信息", lastToast());
        type(a, R.id.input_wash_car_place, "陆家嘴洗车店");
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车费用信息", lastToast());
        type(a, R.id.input_wash_car_fee, "40");
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车前照片信息", lastToast());
        // With place and fee set but no before photo, cancel is refused with its own toast.
        tap(a, R.id.cancel);
        assertEquals("请完善任务信息", lastToast());
        TaskFlow.addPhoto(a, R.id.before_wash_car_recyclerview);
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车后照片信息", lastToast());
        assertFalse(a.isFinishing());

        tap(a, R.id.cancel);
        idleUntil(a::isFinishing);
        // Cancelling with only a before photo finishes the form, and the task's clean status then
        // reads 4.
        assertEquals(4, OilSteps.detail(TASK, 0).getClean_status());
    }
}
