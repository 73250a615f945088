/*
 * Tests the wash record screen opened from a wash task's detail. The tests start a wash with a
 * before photo, finish it with place, fee and after photo, choose no wash, and leave an unfinished
 * record to be reopened. open() builds the screen's bundle from the backend's task detail, so an
 * open record comes in as loading_clean_id and the screen resumes it. begun() takes the task, adds
 * the first photo and waits for the finish button. After a finish, the test reads the stored
 * record and the task detail back from the backend.
 */
package net.sydevia.task.ui.oil.washcarnew;

import static net.sydevia.task.TestBackend.idleUntil;
import static net.sydevia.task.TestBackend.lastToast;
import static net.sydevia.task.ui.oil.OilSteps.confirm;
import static net.sydevia.task.ui.oil.OilSteps.count;
import static net.sydevia.task.ui.oil.OilSteps.dialogText;
import static net.sydevia.task.ui.oil.OilSteps.tap;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static net.sydevia.task.ui.oil.TaskFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.ui.oil.OilSteps;
import net.sydevia.task.ui.oil.TaskFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WashCarTaskNewActivityTest {

    private static final int TASK = 1010; // wash task of car 102 at 陆家嘴网点

    /** Opens the wash record as the wash task's "洗车记录" item does, from the task's detail. */
    private static WashCarTaskNewActivity open() {
        TaskDetailBean d = OilSteps.detail(TASK, 3);
        Bundle b = new Bundle();
        b.putInt("task_id", d.getTask_id());
        b.putInt("car_id", d.getCar_id());
        b.putInt("task_type", d.getTask_type());
        b.putInt("loading_clean_id", d.getLoading_clean_id());
        b.putString("car_place", d.getCar_place());
        // putStringArrayList takes only an ArrayList, hence the cast of the detail's image list.
        b.putStringArrayList("loading_clean_img_paths", (ArrayList<String>) d.getLoading_clean_img_path());
        b.putString("car_plate", d.getCar_plate());
        return Robolectric.buildActivity(WashCarTaskNewActivity.class, new Intent().putExtras(b)).setup().get();
    }

    private static WashCarTaskNewActivity begun() {
        OilSteps.takeTask("13800000001", TASK, 3, true);
        WashCarTaskNewActivity a = open();
        TaskFlow.addPhoto(a, R.id.before_wash_car_recyclerview);
        tap(a, R.id.tv_begin_wash_car);
        // Starting the wash shows the finish button, so waiting for it means the start request has
        // returned.
        idleUntil(() -> a.findViewById(R.id.bottom_alone).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void washIsStartedThenFinished() {
        WashCarTaskNewActivity a = begun();
        // The record id is read before finishing, because the task detail resets it to -1
        // afterwards.
        int cleanId = a.loading_clean_id;
        assertEquals("陆家嘴网点", text(a, R.id.input_wash_car_place));
        // The before photo moves into the started record, where it is the only item.
        assertEquals(1, count(a, R.id.before_wash_car_finish_recyclerview));
        type(a, R.id.input_wash_car_fee, "35");
        TaskFlow.addPhoto(a, R.id.after_wash_car_recyclerview);
        tap(a, R.id.bottom_alone);
        assertEquals("确定完成洗车记录？", dialogText());
        confirm();
        idleUntil(a::isFinishing);

        TaskHistoryDetailBean rec = OilSteps.record(cleanId, 3);
        // The fee typed as 35 is stored as a float amount.
        assertEquals(35f, rec.getClean_amount(), 0);
        assertEquals("陆家嘴网点", rec.getStart_place());
        assertEquals(1, rec.getClean_pre_img().size());
        assertEquals(1, rec.getClean_end_img().size());
        TaskDetailBean task = OilSteps.detail(TASK, 3);
        assertEquals(2, task.getClean_status()); // the wash task runs on: its screen offers the end
        // -1 leaves the task with no open wash record.
        assertEquals(-1, task.getLoading_clean_id());
    }

    @Test
    public void noWashNeededNeedsABeforePhoto() {
        OilSteps.takeTask("13800000001", TASK, 3, true);
        WashCarTaskNewActivity a = open();
        tap(a, R.id.tv_no_need_wash);
        // Choosing no wash is refused until a before photo exists.
        assertEquals("请完善任务信息", lastToast());
        TaskFlow.addPhoto(a, R.id.before_wash_car_recyclerview);
        tap(a, R.id.tv_no_need_wash);
        idleUntil(a::isFinishing);
        assertEquals(2, OilSteps.detail(TASK, 3).getClean_status()); // the wash task runs on, to be ended
    }

    @Test
    public void finishIsCheckedAndAnOpenWashReopensAtTheForm() {
        WashCarTaskNewActivity a = begun();
        // Clears the prefilled place, so the first check, for the place, is reached.
        type(a, R.id.input_wash_car_place, "");
        tap(a, R.id.bottom_alone);
        assertEquals("请完善洗车地点信息", lastToast());
        type(a, R.id.input_wash_car_place, "陆家嘴网点");
        tap(a, R.id.bottom_alone);
        assertEquals("请完善洗车费用信息", lastToast());
        type(a, R.id.input_wash_car_fee, "35");
        tap(a, R.id.bottom_alone);
        assertEquals("请完善洗车后照片信息", lastToast());
        TaskFlow.addPhoto(a, R.id.after_wash_car_recyclerview);
        a.onBackPressed();
        assertEquals("当前记录未完成，是否继续完成？", dialogText());
        confirm();
        // Confirming the prompt keeps the screen open so the record can be finished.
        assertFalse(a.isFinishing());

        // Opening again reads the detail, which still holds the open record, so the same id
        // returns with the finish button visible and the before photo in place.
        WashCarTaskNewActivity again = open();
        assertEquals(a.loading_clean_id, again.loading_clean_id);
        assertEquals(View.VISIBLE, again.findViewById(R.id.bottom_alone).getVisibility());
        assertEquals(1, count(again, R.id.before_wash_car_finish_recyclerview));
    }
}
