package net.sydevia.task.ui.oil.washcarnew;

import static net.sydevia.task.ui.oil.OilSteps.confirm;
import static net.sydevia.task.ui.oil.OilSteps.count;
import static net.sydevia.task.ui.oil.OilSteps.row;
import static net.sydevia.task.ui.oil.OilSteps.shoot;
import static net.sydevia.task.ui.oil.OilSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.ui.oil.OilSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WashCarTaskNewActivityTest {

    private static final int TASK = 1010; // wash task of car 102 at 陆家嘴网点

    /** Opens the wash record the way the wash task's "洗车记录" item does, from the task's detail. */
    private static WashCarTaskNewActivity open() {
        TaskDetailBean d = OilSteps.detail(TASK, 3);
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", d.getTask_id());
        bundle.putInt("car_id", d.getCar_id());
        bundle.putInt("task_type", d.getTask_type());
        bundle.putInt("loading_clean_id", d.getLoading_clean_id());
        bundle.putString("car_place", d.getCar_place());
        bundle.putStringArrayList("loading_clean_img_paths", (ArrayList<String>) d.getLoading_clean_img_path());
        bundle.putString("car_plate", d.getCar_plate());
        return Robolectric.buildActivity(WashCarTaskNewActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    private static void photo(WashCarTaskNewActivity a, int list) {
        int before = count(a, list);
        tap(row(a.findViewById(list), before - 1).findViewById(R.id.pic));
        shoot(a);
        TestBackend.idleUntil(() -> count(a, list) == before + 1);
    }

    private static WashCarTaskNewActivity begun() {
        OilSteps.takeTask("13800000001", TASK, 3, true);
        WashCarTaskNewActivity a = open();
        photo(a, R.id.before_wash_car_recyclerview);
        tap(a, R.id.tv_begin_wash_car);
        TestBackend.idleUntil(() -> a.findViewById(R.id.bottom_alone).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void washIsStartedThenFinished() {
        WashCarTaskNewActivity a = begun();
        int cleanId = a.loading_clean_id;
        assertEquals("陆家嘴网点", ((EditText) a.findViewById(R.id.input_wash_car_place)).getText().toString());
        assertEquals(1, count(a, R.id.before_wash_car_finish_recyclerview));
        ((EditText) a.findViewById(R.id.input_wash_car_fee)).setText("35");
        photo(a, R.id.after_wash_car_recyclerview);
        tap(a, R.id.bottom_alone);
        confirm();
        TestBackend.idleUntil(a::isFinishing);

        TaskHistoryDetailBean rec = OilSteps.record(cleanId, 3);
        assertEquals(35f, rec.getClean_amount(), 0);
        assertEquals("陆家嘴网点", rec.getStart_place());
        assertEquals(1, rec.getClean_pre_img().size());
        assertEquals(1, rec.getClean_end_img().size());
        TaskDetailBean task = OilSteps.detail(TASK, 3);
        assertEquals(3, task.getClean_status());
        assertEquals(-1, task.getLoading_clean_id());
    }

    @Test
    public void noWashNeededNeedsABeforePhoto() {
        OilSteps.takeTask("13800000001", TASK, 3, true);
        WashCarTaskNewActivity a = open();
        tap(a, R.id.tv_no_need_wash);
        assertEquals("请完善任务信息", TestBackend.lastToast());
        tap(a, R.id.tv_begin_wash_car);
        assertEquals("请完善任务信息", TestBackend.lastToast());
        photo(a, R.id.before_wash_car_recyclerview);
        tap(a, R.id.tv_no_need_wash);
        TestBackend.idleUntil(a::isFinishing);
        assertEquals(4, OilSteps.detail(TASK, 3).getClean_status());
    }

    @Test
    public void finishIsCheckedAndAnOpenWashReopensAtTheForm() {
        WashCarTaskNewActivity a = begun();
        EditText place = a.findViewById(R.id.input_wash_car_place);
        place.setText("");
        tap(a, R.id.bottom_alone);
        assertEquals("请完善洗车地点信息", TestBackend.lastToast());
        place.setText("陆家嘴网点");
        tap(a, R.id.bottom_alone);
        assertEquals("请完善洗车费用信息", TestBackend.lastToast());
        ((EditText) a.findViewById(R.id.input_wash_car_fee)).setText("35");
        tap(a, R.id.bottom_alone);
        assertEquals("请完善洗车后照片信息", TestBackend.lastToast());
        photo(a, R.id.after_wash_car_recyclerview);
        a.onBackPressed();
        assertEquals("当前记录未完成，是否继续完成？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        confirm();
        assertFalse(a.isFinishing());

        WashCarTaskNewActivity again = open();
        assertEquals(a.loading_clean_id, again.loading_clean_id);
        assertEquals(View.VISIBLE, again.findViewById(R.id.bottom_alone).getVisibility());
        assertEquals(1, count(again, R.id.before_wash_car_finish_recyclerview));
    }
}
