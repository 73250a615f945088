/*
 * These tests run the car-affairs form, CheWuTaskActivity. form() signs in, accepts and starts
 * dispatch task 1001, and opens its dispatch screen. It then picks "车务任务" from the ⋯ menu and
 * builds the activity that the screen started. chooseType fills the task-type dialog, and photo
 * fills one of the far, near or damage slots. The tests cover the prefilled car fields with a full
 * submission, the order of the validation messages, and the skip path when the form is opened by
 * the car inspection.
 */
package net.sydevia.task.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheWuTaskActivityTest {

    /** ⋯ → 车务任务 on dispatch task 1001 while dispatching. */
    static CheWuTaskActivity form() {
        MainActivity main = TaskFlow.main("13800000001");
        Intent intent = TaskFlow.accept(main, 1001);
        TaskFlow.start(1001, 0);
        BeforeDispatchActivity task = TaskFlow.open(BeforeDispatchActivity.class, intent);
        // The task id appears only after the dispatch screen has loaded the task, and the ⋯ menu
        // is opened only after that.
        TestBackend.idleUntil(() -> !TaskFlow.text(task, R.id.task_id_right).isEmpty());
        TaskFlow.more(task);
        TaskFlow.menu("车务任务");
        // The form is built from the intent that the dispatch screen started after the menu pick.
        return TaskFlow.open(CheWuTaskActivity.class, shadowOf(task).getNextStartedActivity());
    }

    static void chooseType(CheWuTaskActivity form, String type) {
        TaskFlow.click(form, R.id.select_task_type_container);
        // The type is picked by matching its text among the items in the dialog's list.
        TaskFlow.tapText(TaskFlow.dialog().findViewById(R.id.type_task_dialog), R.id.array_recycler_item_content, type);
    }

    /** A photo into the slot (far, near or damage), until its delete icon shows. */
    static void photo(CheWuTaskActivity form, int slot, int delete) {
        TaskFlow.click(form, slot);
        TaskFlow.photo(form);
        // A slot's delete icon becomes visible only once the returned photo sits in that slot.
        TestBackend.idleUntil(() -> form.findViewById(delete).getVisibility() == View.VISIBLE);
    }

    @Test
    public void reportsCarAffairsForTheTaskCar() {
        CheWuTaskActivity form = form();
        // The car number and location come prefilled from task 1001's car.
        assertEquals("沪A10001", TaskFlow.text(form, R.id.car_number));
        assertEquals("人民广场网点", TaskFlow.text(form, R.id.car_location));
        chooseType(form, "其他车务");
        TaskFlow.type(form, R.id.input_task_description, "座椅脏污需清理");
        photo(form, R.id.add_far, R.id.add_far_delete);
        photo(form, R.id.add_near, R.id.add_near_delete);
        photo(form, R.id.add_car_damage, R.id.add_car_damage_delete);
        TaskFlow.click(form, R.id.confirm);
        // A complete submission finishes the form.
        TestBackend.idleUntil(form::isFinishing);
    }

    @Test
    public void checksInOrder() {
        CheWuTaskActivity form = form();
        // Clearing the prefilled location makes it the first field that fails.
        TaskFlow.type(form, R.id.car_location, "");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请完善车辆位置信息", TestBackend.lastToast());
        TaskFlow.type(form, R.id.car_location, "人民广场");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请完善任务类型信息", TestBackend.lastToast());
        chooseType(form, "其他车务");
        TaskFlow.click(form, R.id.cancel);
        // With this type chosen, cancel gives this toast instead of closing, because the next
        // confirm still reaches the form.
        assertEquals("创建任务-任务类型只能选择车损报价", TestBackend.lastToast());
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请完善任务描述信息", TestBackend.lastToast());
        TaskFlow.type(form, R.id.input_task_description, "座椅脏污");
        TaskFlow.click(form, R.id.confirm);
        // The photo slots are checked in the order far, near, then damage, one message per
        // confirm.
        assertEquals("请完善添加远景照片信息", TestBackend.lastToast());
        photo(form, R.id.add_far, R.id.add_far_delete);
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请完善添加近景照片信息", TestBackend.lastToast());
        photo(form, R.id.add_near, R.id.add_near_delete);
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请完善添加车伤照片信息", TestBackend.lastToast());
    }

    /** Opened by the car inspection (InspectCarPre.startRearTask): "跳过" starts the task instead. */
    @Test
    public void skipFromInspectionStartsTheTask() {
        MainActivity main = TaskFlow.main("13800000001");
        TaskFlow.accept(main, 1001);
        // These extras make the form act as if it were opened by the inspection; with fromInspect
        // true, the top bar's right text reads "跳过".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheWuTaskActivity.class)
                .putExtra("car_address", "人民广场网点").putExtra("mac", "").putExtra("task_id", 1001)
                .putExtra("task_type", 0).putExtra("canGoHome", false).putExtra("fromInspect", true).putExtra("from_where", 1);
        CheWuTaskActivity form = TaskFlow.open(CheWuTaskActivity.class, intent);
        // The skip button is the right-hand text of the FNTopBar, found by searching the window's
        // decor view.
        TextView skip = TaskFlow.find(form.getWindow().getDecorView(), net.sydevia.task.frame.widget.FNTopBar.class).getTvRight();
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        // Skipping asks for confirmation in a dialog, and the form finishes only after tv_sure is
        // clicked.
        TaskFlow.dialog().findViewById(R.id.tv_sure).performClick();
        TestBackend.idleUntil(form::isFinishing);
        BeforeDispatchActivity task = TaskFlow.open(BeforeDispatchActivity.class, TaskFlow.doing(main, 1001));
        // Reopening the task shows "结束调度" on its bottom button, which shows that the skip started
        // the task.
        TestBackend.idleUntil(() -> "结束调度".equals(TaskFlow.text(task, R.id.bottom_tv2)));
    }
}
