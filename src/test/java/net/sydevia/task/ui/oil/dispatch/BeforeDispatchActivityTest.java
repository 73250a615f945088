/*
 * Tests the dispatch task screen through its stages. Before start it unlocks the car into the
 * car-condition screen. Once started it ends the dispatch into the check record. It can also skip,
 * transfer, change store, show history and toggle order taking. The open helpers accept a dispatch
 * on the new-tasks tab, optionally start it on the backend first, and wait for the task id to
 * bind. Two tests use a fake car box: one follows the connect state through the Bluetooth icon's
 * drawable, and one checks the frames the box receives over a whole dispatch.
 */
package net.sydevia.task.ui.oil.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.FakeCarBox;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivityTest;
import net.sydevia.task.ui.main.carConditionBack.inspect.InspectCarActivity;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.checkrecord.CheckRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeforeDispatchActivityTest {

    /**
     * Defaults to task 1001.
     */
    static BeforeDispatchActivity open(boolean started) {
        return open(1001, started);
    }

    /** Takes the dispatch task on the new-tasks tab (started first if asked) and opens it from the app. */
    static BeforeDispatchActivity open(int taskId, boolean started) {
        MainActivity main = TaskFlow.main("13800000001");
        Intent intent = TaskFlow.accept(main, taskId);
        if (started) {
            // The task is started on the backend before the screen opens, so the screen loads
            // directly in the end-dispatch stage.
            TaskFlow.start(taskId, 0);
        }
        BeforeDispatchActivity screen = TaskFlow.open(BeforeDispatchActivity.class, intent);
        // A non-empty task id shows that the detail has been bound.
        TestBackend.idleUntil(() -> !TaskFlow.text(screen, R.id.task_id_right).isEmpty());
        return screen;
    }

    @Test
    public void unlockOpensCarConditionToStart() {
        BeforeDispatchActivity screen = open(false);
        assertEquals("人民广场网点", TaskFlow.text(screen, R.id.bottom_content_3_right));
        assertEquals("闲置中", TaskFlow.text(screen, R.id.bottom_content_2_right));
        // Before start, bottom_tv2 is the unlock action. It opens car condition with inspection
        // allowed, from_where 2 and the task id.
        TaskFlow.click(screen, R.id.bottom_tv2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarConditionBackActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("canInspect", false));
        assertEquals(2, next.getIntExtra("from_where", 0));
        assertEquals(1001, next.getIntExtra("id", 0));
    }

    @Test
    public void endDispatchGoesOnToCheckRecord() {
        BeforeDispatchActivity screen = open(true);
        assertEquals("结束调度", TaskFlow.text(screen, R.id.bottom_tv2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_net_point).getVisibility());
        TaskFlow.click(screen, R.id.bottom_tv2);
        Intent condition = shadowOf(screen).getNextStartedActivity();
        // Ending the dispatch goes through car condition, flagged as a finishing step.
        assertTrue(condition.getBooleanExtra("is_from_use_car_finish_task", false));
        EventBus.getDefault().post(new BaseEventMsg(1103)); // the car-condition screen's end
        // The screen answers the event by starting the check record. It passes the task id, the
        // plate and an odometer reading of 12345.
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckRecordActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1001, check.getIntExtra("task_id", 0));
        assertEquals("沪A10001", check.getStringExtra("car_plate"));
        assertEquals(12345f, check.getFloatExtra("odometer", 0), 0.1);
    }

    /**
     * Dispatch 1002 of box car 沪A10002, its box coming in range after the screen opened: the screen's own
     * connect links it silently, and the start and end screens' commands reach the box, each once, with
     * no control request sent for the dispatch screen on the way.
     */
    @Test
    public void boxCarComingInRangeRunsTheDispatchOverTheBox() {
        // The fake box exists but has not advertised yet, so the screen's first connect attempt
        // finds nothing.
        FakeCarBox box = new FakeCarBox("A4:C1:38:D2:E5:F6");
        Intent intent = TaskFlow.accept(TaskFlow.main("13800000001"), 1002);
        // The task screen is built through a controller, so the test can stop and restart it while
        // the start and end screens are in front.
        ActivityController<BeforeDispatchActivity> task = Robolectric.buildActivity(BeforeDispatchActivity.class, intent).setup();
        BeforeDispatchActivity screen = task.get();
        TestBackend.idleUntil(() -> "解锁车辆".equals(TaskFlow.text(screen, R.id.bottom_tv2)));
        assertEquals(R.mipmap.blue_disconnect, icon(screen));
        box.advertise();
        // Once the box advertises, the screen's own connect turns the icon to blue_connect without
        // any tap.
        TestBackend.idleUntil(() -> icon(screen) == R.mipmap.blue_connect);
        // The silent connect must not show a dialog that contains an oil_state view.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.oil_state) != null));
        TaskFlow.click(screen, R.id.bottom_tv2);
        CarConditionBackActivity start = TaskFlow.open(CarConditionBackActivity.class, TaskFlow.next(screen));
        // The task screen is paused and stopped while car condition is in front, so restarting it
        // later makes it reload the started stage.
        task.pause().stop();
        // Takes the corner photos the car-condition screen needs before it can commit.
        CarConditionBackActivityTest.takeCorners(start);
        start.tvCommit.performClick();
        InspectCarActivity inspect = TaskFlow.open(InspectCarActivity.class, TaskFlow.next(start));
        inspect.findViewById(R.id.tv_complete).performClick();
        TestBackend.idleUntil(inspect::isFinishing);
        // Bringing the task screen back makes it reload, and its button then reads 结束调度.
        task.restart().start().resume();
        TestBackend.idleUntil(() -> "结束调度".equals(TaskFlow.text(screen, R.id.bottom_tv2)));
        TaskFlow.click(screen, R.id.bottom_tv2);
        CarConditionBackActivity end = TaskFlow.open(CarConditionBackActivity.class, TaskFlow.next(screen));
        task.pause().stop();
        CarConditionBackActivityTest.takeCorners(end);
        // Unlike the start screen, the end screen also gets a photo in add_more_pic_container
        // before commit.
        TaskFlow.addPhoto(end, R.id.add_more_pic_container);
        end.tvCommit.performClick();
        CheckRecordActivity form = TaskFlow.open(CheckRecordActivity.class, TaskFlow.next(end));
        TaskFlow.type(form, R.id.input_fee, "0");
        TaskFlow.click(form, R.id.confirm);
        // Task 1002 has no target store, so the server asks for one after the first confirm.
        TestBackend.idleUntil(() -> TaskFlow.dialog().findViewById(R.id.type_task_dialog) != null);
        TaskFlow.tapText(TaskFlow.dialog().findViewById(R.id.type_task_dialog), R.id.array_recycler_item_content, "虹桥网点");
        TaskFlow.click(form, R.id.confirm);
        TestBackend.idleUntil(form::isFinishing);
        // The whole list of frames is compared in order, so a command that is missing, repeated or
        // reordered across the start, end and check-record steps fails the test.
        assertEquals(CheckoutData.transDatas(List.of("4031010101010D", "4031010103030D", "4031010108080D",
                "4031010102020D", "4031010108080D", "4031010102020D")), box.getFrames());
        // A network error toast would show that a request failed along the way, and none may
        // appear.
        assertFalse(ShadowToast.showedCustomToast("网络错误 error", R.id.toast_message));
    }

    /** Out of reach, the screen's own connect ends with no message; a connect by hand then says it timed out. */
    @Test
    public void boxOutOfReachLeavesTheIconDisconnected() {
        // The box is created but never advertises, so it stays out of reach for the whole test.
        new FakeCarBox("A4:C1:38:D2:E5:F6");
        BeforeDispatchActivity screen = open(1002, false);
        // Six seconds on the main looper lets the screen's own connect attempt run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.mipmap.blue_disconnect, icon(screen));
        // The automatic attempt ends without a timeout toast. A tap on the Bluetooth icon, given
        // the same wait, does show one.
        assertFalse(ShadowToast.showedCustomToast("蓝牙连接超时，请稍后再试", R.id.toast_message));
        screen.findViewById(R.id.bluetooth).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("蓝牙连接超时，请稍后再试", TestBackend.lastToast());
    }

    /**
     * Returns the resource the Bluetooth icon's drawable was created from, as recorded by
     * Robolectric's shadow. The tests compare it with blue_connect and blue_disconnect.
     */
    private static int icon(BeforeDispatchActivity screen) {
        return shadowOf(screen.mBluetooth.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void noDispatchNeededAsksReasonThenCloses() {
        BeforeDispatchActivity screen = open(false);
        TaskFlow.click(screen, R.id.bottom_tv1);
        // An empty reason is refused with a toast. A non-empty reason closes the task screen.
        TaskFlow.reason("");
        assertEquals("请输入原因", TestBackend.lastToast());
        TaskFlow.reason("车辆已在目标网点");
        TestBackend.idleUntil(screen::isFinishing);
    }

    /** Task 1002 has no target store: it goes to 就近网点 till a store is chosen. */
    @Test
    public void changeStoreReloadsTarget() {
        BeforeDispatchActivity screen = open(1002, true);
        assertEquals("就近网点", TaskFlow.text(screen, R.id.up_content_1_right));
        TaskFlow.click(screen, R.id.change_net_point);
        // The chosen store replaces 就近网点 once the screen reloads.
        TaskFlow.reason("虹桥网点");
        TestBackend.idleUntil(() -> TaskFlow.text(screen, R.id.up_content_1_right).equals("虹桥网点"));
    }

    @Test
    public void menuBeforeStartTransfersTask() {
        BeforeDispatchActivity screen = open(false);
        TaskFlow.more(screen);
        TaskFlow.menu("转任务");
        // Transferring reuses the reason dialog, with a hint of its own.
        assertEquals("转任务原因", ((TextView) TaskFlow.dialog().findViewById(R.id.et_reason)).getHint().toString());
        TaskFlow.reason("另有安排");
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void historyShowsFinishedTask() {
        // History is opened directly with a bare TaskBean that holds only the id and type. The
        // screen has to load the plate and store for task 1013 itself.
        TestBackend.signIn("13800000001");
        TaskBean done = new TaskBean();
        done.setTask_id(1013);
        done.setTask_type(0);
        // is_from_history switches the screen to its history layout, which uses its own set of
        // view ids.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BeforeDispatchActivity.class)
                .putExtra("data", done).putExtra("is_from_history", true);
        BeforeDispatchActivity screen = TaskFlow.open(BeforeDispatchActivity.class, intent);
        TestBackend.idleUntil(() -> TaskFlow.text(screen, R.id.tv_history_task_id).equals("1013"));
        assertEquals("沪A10005", TaskFlow.text(screen, R.id.history_right_0));
        assertEquals("虹桥网点", TaskFlow.text(screen, R.id.history_right_2));
    }

    /** Dispatch published for car 103 (status 13, 调度可接单): the order-taking switch shows and turns. */
    @Test
    public void orderTakingSwitchFollowsCarStatus() {
        BeforeDispatchActivity screen = DispatchActivityTest.publish("10003");
        Switch toggle = screen.findViewById(R.id.switchToggle);
        // The order-taking row appears only once the car's status has loaded, and the switch
        // starts checked.
        TestBackend.idleUntil(() -> screen.findViewById(R.id.begin_receive_container).getVisibility() == View.VISIBLE);
        assertTrue(toggle.isChecked());
        assertEquals("调度可接单", TaskFlow.text(screen, R.id.tv_begin_receive));
        // Turning the switch off asks for confirmation first. The label changes only after the
        // confirmed change comes back.
        toggle.performClick();
        assertEquals("确定调度不接单？", TaskFlow.text(TaskFlow.dialog(), R.id.tv_content));
        TaskFlow.dialog().findViewById(R.id.tv_sure).performClick();
        TestBackend.idleUntil(() -> TaskFlow.text(screen, R.id.tv_begin_receive).equals("调度不接单"));
        // The switch ends unchecked, matching the label 调度不接单.
        assertFalse(toggle.isChecked());
    }
}
