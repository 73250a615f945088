/*
 * Tests the wash task opened from the home list. One test unlocks through the car-condition
 * screen, then ends the wash by sending a Bluetooth lock to a FakeCarBox. The other converts the
 * task to dispatch or cancels it with a reason before the start. open() takes the task, builds the
 * screen from the bundle the home list passes, and waits for both the detail and the car's command
 * set. Both tests end by reading the wash history, where the task must come first.
 */
package net.sydevia.task.ui.oil.washcarmain;

import static net.sydevia.task.TestBackend.idleUntil;
import static net.sydevia.task.TestBackend.lastToast;
import static net.sydevia.task.ui.oil.TaskFlow.row;
import static net.sydevia.task.ui.oil.OilSteps.tap;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.FakeCarBox;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.oil.OilSteps;
import net.sydevia.task.ui.oil.dispatch.DispatchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WashCarFromMainActivityTest {

    private static final int TASK = 1010; // wash task of car 102, which has a box (A4C138D2E5F6)

    /** The screen as the home list opens a received wash task, once its detail has loaded. */
    private static ActivityController<WashCarFromMainActivity> open() {
        OilSteps.takeTask("13800000001", TASK, 3, false);
        TaskBean bean = new TaskBean();
        bean.setTask_id(TASK);
        bean.setTask_type(3);
        Bundle b = new Bundle();
        // The screen reads the task as a serializable under "data"; only the id and type are set
        // here, and the rest comes from the detail request.
        b.putSerializable("data", bean);
        // False opens the live task rather than a history view.
        b.putBoolean("is_from_history", false);
        ActivityController<WashCarFromMainActivity> c =
                Robolectric.buildActivity(WashCarFromMainActivity.class, new Intent().putExtras(b)).setup();
        idleUntil(() -> "沪A10002".equals(text(c.get(), R.id.bottom_content_1_right)));
        idleUntil(() -> User.get().getCommandBean() != null); // and the car's start-task commands
        return c;
    }

    /** Taps an item of the ⋯ menu, before the start: 取消任务 / 车辆操作 / 转调度任务. */
    private static void menu(WashCarFromMainActivity a, int item) {
        // The ⋯ menu is a popup window, so its list is found on the latest popup recorded by the
        // application shadow; item is the row index.
        tap(a.topBar.getRightView());
        tap(row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list), item));
    }

    private static List<TaskBean> history() {
        // Reads the first page of twenty finished tasks of type 3, the type used for this wash
        // task.
        return OilSteps.load(cb -> TaskRequest.getHistroyTaskList(3, 1, 20, cb));
    }

    @Test
    public void unlockThenEndLocksOverBluetoothAndEndsTheWash() {
        ActivityController<WashCarFromMainActivity> c = open();
        WashCarFromMainActivity a = c.get();
        assertEquals("解锁车辆", text(a, R.id.bottom_alone));
        tap(a, R.id.bottom_alone);
        Intent unlock = shadowOf(a).getNextStartedActivity();
        assertEquals(CarConditionBackActivity.class.getName(), unlock.getComponent().getClassName());
        // Unlocking opens the car-condition screen with inspection allowed and from_where 3.
        assertTrue(unlock.getBooleanExtra("canInspect", false));
        assertEquals(3, unlock.getIntExtra("from_where", 0));

        // the car-condition screen starts the task and closes: the wash screen shows again
        FakeCarBox box = new FakeCarBox("A4:C1:38:D2:E5:F6");
        // Starts the task on the backend the way the car-condition screen does when it is
        // submitted.
        OilSteps.load(cb -> TaskRequest.startTask(TASK, 3, 1, cb));
        // Takes the activity back through stop and restart to resumed, as on returning from
        // another screen, so it reloads and the button switches to ending.
        c.pause().stop().restart().start().resume();
        idleUntil(() -> "结束任务".equals(text(a, R.id.bottom_alone)));
        tap(a, R.id.bottom_alone);
        // Ending opens the same screen without inspection; the default of true makes the check
        // fail if the extra is missing.
        assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("canInspect", true));
        // while the user checks the car there, its end-task commands (the lock frame) arrive
        idleUntil(() -> User.get().getCommandBean().getExcuteCommends() != null);

        // its check done, the car-condition flow posts 1103: the car's status is asked for, then it is locked
        // over Bluetooth, the wash ends
        TestBackend.StatusTimers timers = TestBackend.statusTimers();
        EventBus.getDefault().post(new BaseEventMsg(1103));
        idleUntil(() -> {
            // Advertises on every poll, so the app finds the box whenever it scans.
            box.advertise();
            return a.isFinishing();
        });
        List<String> frames = box.getFrames();
        // Only the last two frames are compared, so earlier traffic to the box does not matter;
        // the expected bytes are built with the app's own CheckoutData.transDatas.
        assertEquals(CheckoutData.transDatas(List.of("4031010108080D", "4031010102020D")), frames.subList(frames.size() - 2, frames.size()));
        assertEquals(TASK, history().get(0).getTask_id());
        timers.await(1);
    }

    @Test
    public void beforeTheStartTheTaskIsConvertedOrCancelledWithAReason() {
        WashCarFromMainActivity a = open().get();
        // Item 2 turns the task into a dispatch task, and the intent carries the car's id, plate
        // and address.
        menu(a, 2);
        Intent dispatch = shadowOf(a).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), dispatch.getComponent().getClassName());
        assertEquals(102, dispatch.getIntExtra("car_id", 0));
        assertEquals("沪A10002", dispatch.getStringExtra("car_plate"));
        assertEquals("陆家嘴网点", dispatch.getStringExtra("car_address"));

        // Item 0 opens the dialog that asks for a cancel reason.
        menu(a, 0);
        Dialog reason = ShadowDialog.getLatestDialog();
        tap(reason.findViewById(R.id.tv_commit));
        // An empty reason is refused with a toast, and the dialog stays open.
        assertEquals("请输入原因", lastToast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("车辆已被清洗");
        tap(reason.findViewById(R.id.tv_commit));
        idleUntil(a::isFinishing);
        // A cancelled task is listed at the head of the history, just like a finished one.
        assertEquals(TASK, history().get(0).getTask_id());
    }
}
