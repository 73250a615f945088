/*
 * Tests two out-of-factory flows. In the first, a task is taken and started, and leaving is
 * confirmed on a form whose checks are passed one field at a time. In the second, a new
 * out-of-factory task is published from the main screen's more menu. open() accepts, starts and
 * opens the task, then waits until the task id is shown, so the detail has loaded before any event
 * is posted.
 */
package net.sydevia.task.ui.oil.outfactory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.TaskFlow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarOutFactoryActivityTest {

    /** Takes out-of-factory task 1005 (car 沪A10004 at 张江汽修厂) on the new-tasks tab and starts it. */
    static CarOutFactoryActivity open() {
        MainActivity main = TaskFlow.main("13800000001");
        Intent intent = TaskFlow.accept(main, 1005);
        // Starts the task on the backend before the screen is opened, so the screen loads it
        // already started.
        TaskFlow.start(1005, 2);
        CarOutFactoryActivity screen = TaskFlow.open(CarOutFactoryActivity.class, intent);
        TestBackend.idleUntil(() -> !TaskFlow.text(screen, R.id.task_id_right).isEmpty());
        return screen;
    }

    /** After the car-condition screen (event 1102) the app asks to confirm leaving the factory. */
    @Test
    public void leavingFactoryIsConfirmedWithPhoto() {
        CarOutFactoryActivity screen = open();
        // Posts the event on the default EventBus as the car-condition screen would, so the
        // confirm screen opens without running that screen.
        EventBus.getDefault().post(new BaseEventMsg(1102));
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        assertEquals("维修完成，出厂送回网点", confirm.getStringExtra("repair_content"));
        OutFactoryConfirmActivity form = TaskFlow.open(OutFactoryConfirmActivity.class, confirm);
        assertEquals("沪A10004", TaskFlow.text(form, R.id.input_car_number));
        TaskFlow.type(form, R.id.input_real_fault, "更换前保险杠");
        TaskFlow.click(form, R.id.confirm);
        // With the real fault filled in but no fee, confirming is refused.
        assertEquals("请完善信息", TestBackend.lastToast());
        TaskFlow.type(form, R.id.input_fee, "800");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请完善信息", TestBackend.lastToast()); // still no photo
        TaskFlow.addPhoto(form, R.id.add_more_pic_container);
        TaskFlow.click(form, R.id.confirm);
        // With fault, fee and photo all set, confirm submits, and the form finishes once the
        // request has been answered.
        TestBackend.idleUntil(form::isFinishing);
    }

    @Test
    public void publishOutFactoryTaskFromMainMenu() {
        MainActivity main = TaskFlow.main("13800000001");
        TaskFlow.more(main);
        TaskFlow.menu("车辆出厂");
        CaroutMainActivity form = TaskFlow.open(CaroutMainActivity.class, shadowOf(main).getNextStartedActivity());
        TaskFlow.click(form, R.id.create_rear);
        // Create is refused before a car is chosen, because the location is filled in from the
        // chosen car.
        assertEquals("请先完善位置信息", TestBackend.lastToast());
        TaskFlow.type(form, R.id.car_number, "10003");
        RecyclerView found = form.findViewById(R.id.search_content);
        // Typing part of a plate starts a search, and the wait ends when the first result is
        // listed.
        TestBackend.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        TaskFlow.tap(found, 0, R.id.car_plate);
        // Picking a result fills in the location from that car.
        assertEquals("徐汇区漕溪北路88号", TaskFlow.text(form, R.id.location));
        TaskFlow.click(form, R.id.create_rear);
        TestBackend.idleUntil(form::isFinishing);
    }
}
