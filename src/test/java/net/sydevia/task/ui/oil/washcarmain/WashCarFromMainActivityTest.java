package net.sydevia.task.ui.oil.washcarmain;

import static net.sydevia.task.ui.oil.OilSteps.row;
import static net.sydevia.task.ui.oil.OilSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.FakeCarBox;
import net.sydevia.task.frame.common.bluetooth.bluetoothInstance.FNBlueToothInstance;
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

    /** The screen as the home list opens a wash task, once its detail has loaded. */
    private static ActivityController<WashCarFromMainActivity> open() {
        TaskBean bean = new TaskBean();
        bean.setTask_id(TASK);
        bean.setTask_type(3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        bundle.putBoolean("is_from_history", false);
        ActivityController<WashCarFromMainActivity> c =
                Robolectric.buildActivity(WashCarFromMainActivity.class, new Intent().putExtras(bundle)).setup();
        TestBackend.idleUntil(() -> "沪A10002".contentEquals(text(c.get(), R.id.bottom_content_1_right)));
        return c;
    }

    private static CharSequence text(WashCarFromMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    /** Taps an item of the ⋯ menu. */
    private static void menu(WashCarFromMainActivity a, String item) {
        tap(a.topBar.getRightView());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.support.v7.widget.RecyclerView list = pop.getContentView().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (item.contentEquals(((TextView) row(list, i).findViewById(R.id.title)).getText())) {
                tap(row(list, i));
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void unlockThenEndLocksOverBluetoothAndEndsTheWash() {
        // the phone's Bluetooth of an earlier test in this JVM is gone: the app sets up this one's on first use
        BluetoothHelper.blueToothInstance = null;
        FNBlueToothInstance.isBindService = false;
        OilSteps.takeTask("13800000001", TASK, 3, false);
        ActivityController<WashCarFromMainActivity> c = open();
        WashCarFromMainActivity a = c.get();
        assertEquals("解锁车辆", text(a, R.id.bottom_alone).toString());
        tap(a, R.id.bottom_alone);
        Intent unlock = shadowOf(a).getNextStartedActivity();
        assertEquals(CarConditionBackActivity.class.getName(), unlock.getComponent().getClassName());
        assertTrue(unlock.getBooleanExtra("canInspect", false));
        assertEquals(3, unlock.getIntExtra("from_where", 0));

        // the car-condition screen starts the task and closes; the wash screen shows again
        FakeCarBox box = new FakeCarBox("A4:C1:38:D2:E5:F6");
        OilSteps.load(cb -> TaskRequest.startTask(TASK, 3, 1, cb));
        c.pause().stop().restart().start().resume();
        TestBackend.idleUntil(() -> "结束任务".contentEquals(text(a, R.id.bottom_alone)));
        tap(a, R.id.bottom_alone);
        Intent end = shadowOf(a).getNextStartedActivity();
        assertFalse(end.getBooleanExtra("canInspect", true));

        // the car-condition screen's check done: the car is locked over Bluetooth, then the wash task ends
        EventBus.getDefault().post(new BaseEventMsg(1103));
        TestBackend.idleUntil(() -> {
            box.advertise();
            return a.isFinishing();
        });
        assertTrue(box.getFrames().get(box.getFrames().size() - 1).contains("4031010102020D"));
        List<TaskBean> done = OilSteps.load(cb -> TaskRequest.getHistroyTaskList(3, 1, 20, cb));
        assertEquals(TASK, done.get(0).getTask_id());
    }

    @Test
    public void beforeTheStartTheTaskIsConvertedOrCancelledWithAReason() {
        OilSteps.takeTask("13800000001", TASK, 3, false);
        WashCarFromMainActivity a = open().get();
        menu(a, "转调度任务");
        Intent dispatch = shadowOf(a).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), dispatch.getComponent().getClassName());
        assertEquals(102, dispatch.getIntExtra("car_id", 0));
        assertEquals("沪A10002", dispatch.getStringExtra("car_plate"));
        assertEquals("陆家嘴网点", dispatch.getStringExtra("car_address"));

        menu(a, "取消任务");
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        tap(reason.findViewById(R.id.tv_commit));
        assertEquals("请输入原因", TestBackend.lastToast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("车辆已被清洗");
        tap(reason.findViewById(R.id.tv_commit));
        TestBackend.idleUntil(a::isFinishing);
        List<TaskBean> cancelled = OilSteps.load(cb -> TaskRequest.getHistroyTaskList(3, 1, 20, cb));
        assertEquals(TASK, cancelled.get(0).getTask_id());
    }
}
