package net.sydevia.task.ui.oil;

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

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskHistoryDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WashCarTaskActivityTest {

    private static final int TASK = 1002; // dispatch task of car 102

    /** The form as the dispatch screen's wash icon opens it (wash_from_where 3). */
    private static WashCarTaskActivity form() {
        OilSteps.takeTask("13800000001", TASK, 0, true);
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", TASK);
        bundle.putInt("car_id", 102);
        bundle.putInt("task_type", 0);
        bundle.putInt("wash_from_where", 3);
        return Robolectric.buildActivity(WashCarTaskActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    /** A wash record as the history list opens it (wash_from_where 2). */
    private static WashCarTaskActivity record(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("wash_from_where", 2);
        bundle.putInt("task_id", id);
        bundle.putInt("task_type", 3);
        bundle.putString("car_plate", "沪A10002");
        WashCarTaskActivity a = Robolectric.buildActivity(WashCarTaskActivity.class, new Intent().putExtras(bundle)).setup().get();
        TestBackend.idleUntil(() -> a.findViewById(R.id.task_id_container).getVisibility() == View.VISIBLE);
        return a;
    }

    private static void photo(WashCarTaskActivity a, int list) {
        int before = count(a, list);
        tap(row(a.findViewById(list), before - 1).findViewById(R.id.pic));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_camera));
        shoot(a);
        TestBackend.idleUntil(() -> count(a, list) == before + 1);
    }

    private static int lastRecord() {
        List<Integer> attached = OilSteps.detail(TASK, 0).getAttach_task();
        return attached.get(attached.size() - 1);
    }

    private static int washed() {
        WashCarTaskActivity a = form();
        ((EditText) a.findViewById(R.id.input_wash_car_place)).setText("陆家嘴洗车店");
        ((EditText) a.findViewById(R.id.input_wash_car_fee)).setText("40");
        photo(a, R.id.before_wash_car_recyclerview);
        photo(a, R.id.after_wash_car_recyclerview);
        tap(a, R.id.confirm_wash_car);
        TestBackend.idleUntil(a::isFinishing);
        return lastRecord();
    }

    @Test
    public void washFormIsSentAndShownAsARecord() {
        int id = washed();
        TaskHistoryDetailBean rec = OilSteps.record(id, 3);
        assertEquals(40f, rec.getClean_amount(), 0);
        assertEquals(1, rec.getClean_pre_img().size());
        assertEquals(1, rec.getClean_end_img().size());

        WashCarTaskActivity view = record(id);
        assertEquals("40.0", ((TextView) view.findViewById(R.id.history_wash_car_fee)).getText().toString());
        assertEquals("陆家嘴洗车店", ((TextView) view.findViewById(R.id.history_wash_car_place)).getText().toString());
        assertEquals("洗车记录(沪A10002)", ((TextView) view.findViewById(R.id.base_title_content)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void returnedRecordGetsANewFee() {
        int id = washed();
        TestBackend.server().review(id, 2, "费用与小票不符");
        WashCarTaskActivity a = record(id);
        assertEquals("费用与小票不符", ((TextView) a.findViewById(R.id.history_back_reason)).getText().toString());
        EditText fee = a.findViewById(R.id.input_wash_car_fee);
        assertEquals("40.0", fee.getText().toString());
        fee.setText(" ");
        tap(a, R.id.confirm);
        assertEquals("请填写洗车费用", TestBackend.lastToast());
        fee.setText("35");
        tap(a, R.id.confirm);
        TestBackend.idleUntil(a::isFinishing);
        TaskHistoryDetailBean rec = OilSteps.record(id, 3);
        assertEquals(35f, rec.getClean_amount(), 0);
        assertEquals(0, rec.getVerify_status());
    }

    @Test
    public void formIsCheckedAndNoWashNeedsABeforePhoto() {
        WashCarTaskActivity a = form();
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车地点信息", TestBackend.lastToast());
        ((EditText) a.findViewById(R.id.input_wash_car_place)).setText("陆家嘴洗车店");
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车费用信息", TestBackend.lastToast());
        ((EditText) a.findViewById(R.id.input_wash_car_fee)).setText("40");
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车前照片信息", TestBackend.lastToast());
        tap(a, R.id.cancel);
        assertEquals("请完善任务信息", TestBackend.lastToast());
        photo(a, R.id.before_wash_car_recyclerview);
        tap(a, R.id.confirm_wash_car);
        assertEquals("请完善洗车后照片信息", TestBackend.lastToast());
        assertFalse(a.isFinishing());

        tap(a, R.id.cancel);
        TestBackend.idleUntil(a::isFinishing);
        assertEquals(4, OilSteps.detail(TASK, 0).getClean_status());
    }
}
