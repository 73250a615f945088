/*
 * Tests the check record that closes a dispatch task. checkRecord() accepts and starts a dispatch,
 * opens its screen, and posts event 1103, which the screen answers by starting the check record.
 * One test walks through the fee and receipt checks. The other uses a fake car box to check the
 * Bluetooth frames sent on submit and the store choice the server asks for.
 */
package net.sydevia.task.ui.oil.checkrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.FakeCarBox;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckRecordActivityTest {

    /** A started dispatch task ended on its screen: the check record it opens after the car-condition screen. */
    static CheckRecordActivity checkRecord(int taskId) {
        MainActivity main = TaskFlow.main("13800000001");
        Intent intent = TaskFlow.accept(main, taskId);
        // The task is started before its screen opens, so the screen loads straight into the
        // end-dispatch stage that is awaited below.
        TaskFlow.start(taskId, 0);
        BeforeDispatchActivity task = TaskFlow.open(BeforeDispatchActivity.class, intent);
        TestBackend.idleUntil(() -> "结束调度".equals(TaskFlow.text(task, R.id.bottom_tv2)));
        // The task screen reacts to event 1103 by starting the check record, so no car-condition
        // screen needs to be driven here.
        EventBus.getDefault().post(new BaseEventMsg(1103));
        return TaskFlow.open(CheckRecordActivity.class, shadowOf(task).getNextStartedActivity());
    }

    @Test
    public void feeChecksThenRecordClosesTheDispatch() {
        CheckRecordActivity form = checkRecord(1001);
        assertEquals("沪A10001", TaskFlow.text(form, R.id.tv_car_plate));
        // The odometer reading is shown only as the mileage field's hint, not as its text.
        assertEquals("12345.0", ((EditText) form.findViewById(R.id.licheng)).getHint().toString());
        TaskFlow.click(form, R.id.confirm);
        // The fee is required first. A fee of 15 then requires a receipt photo, and with the photo
        // added the record closes.
        assertEquals("请先填写停车费", TestBackend.lastToast());
        TaskFlow.type(form, R.id.input_fee, "15");
        TaskFlow.click(form, R.id.confirm);
        assertEquals("请先添加停车小票", TestBackend.lastToast());
        TaskFlow.addPhoto(form, R.id.add_parking_fee_container);
        TaskFlow.click(form, R.id.confirm);
        TestBackend.idleUntil(form::isFinishing);
    }

    /**
     * Task 1002 goes "to the nearest store" (no store) with car 沪A10002, which has a box: the record connects to
     * it, refreshes the car's status, runs the end commands, and the server's code 2 offers the city's stores.
     */
    @Test
    public void noStoreAsksForOneFromTheServersList() {
        CheckRecordActivity form = checkRecord(1002);
        // The fake box answers only while it advertises. Each wait below therefore advertises on
        // every poll, until the store dialog appears or the record finishes.
        FakeCarBox box = new FakeCarBox("A4:C1:38:D2:E5:F6");
        TestBackend.StatusTimers timers = TestBackend.statusTimers();
        TaskFlow.type(form, R.id.input_fee, "0");
        TaskFlow.click(form, R.id.confirm);
        TestBackend.idleUntil(() -> {
            box.advertise();
            return TaskFlow.dialog().findViewById(R.id.type_task_dialog) != null;
        });
        assertTrue(BluetoothHelper.get(form).isConnected());
        assertEquals(CheckoutData.transDatas(List.of("4031010108080D", "4031010102020D")), box.getFrames()); // status, lock
        RecyclerView stores = TaskFlow.dialog().findViewById(R.id.type_task_dialog);
        // The server's list holds three stores, and choosing 虹桥网点 sets store_id to 3.
        assertEquals(3, stores.getAdapter().getItemCount());
        TaskFlow.tapText(stores, R.id.array_recycler_item_content, "虹桥网点");
        assertEquals(3, form.store_id);
        // The second confirm now has a store, so it finishes the record.
        TaskFlow.click(form, R.id.confirm);
        TestBackend.idleUntil(() -> {
            box.advertise();
            return form.isFinishing();
        });
        // There are four frames in all, the two from the first confirm plus two more from the
        // second.
        assertEquals(4, box.getFrames().size());
        timers.await(2);
    }
}
