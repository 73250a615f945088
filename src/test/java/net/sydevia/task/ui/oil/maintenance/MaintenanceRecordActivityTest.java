/*
 * Robolectric tests of the maintenance-record screen for task 1005 and car 沪A10004. record()
 * accepts the task, then opens the screen with a hand-built bundle of task id, type 2 and plate.
 * fill() sets mileage, place, project and fee, then confirms. One test saves a record and reads
 * the result back from the car detail screen. The other picks a date and shows that an empty fee
 * is refused.
 */
package net.sydevia.task.ui.oil.maintenance;

import static net.sydevia.task.ui.oil.Screens.click;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceRecordActivityTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** 保养记录 of the out-factory task 1005 (car 沪A10004), with the extras its "more" menu passes. */
    static MaintenanceRecordActivity record() {
        // The task must be accepted first. The intent this returns is not used, because the extras
        // are built by hand below.
        TaskFlow.accept(Screens.home("13800000001"), 1005);
        Bundle b = new Bundle();
        b.putInt("task_id", 1005);
        b.putInt("task_type", 2);
        b.putString("car_plate", "沪A10004");
        return TaskFlow.open(MaintenanceRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceRecordActivity.class).putExtras(b));
    }

    static void fill(MaintenanceRecordActivity a, String miles, String place, String project, String fee) {
        ((EditText) a.findViewById(R.id.et_licheng)).setText(miles);
        ((EditText) a.findViewById(R.id.et_location)).setText(place);
        ((EditText) a.findViewById(R.id.et_project)).setText(project);
        ((EditText) a.findViewById(R.id.et_fee)).setText(fee);
        click(a.findViewById(R.id.confirm));
    }

    @Test
    public void recordIsKeptOnTheCar() {
        MaintenanceRecordActivity a = record();
        // The default date is today, zero-padded as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, text(a, R.id.tv_time));
        assertEquals("沪A10004", text(a, R.id.car_number));
        fill(a, "60110", "张江汽修厂", "更换机油", "350");
        TestBackend.idleUntil(a::isFinishing);
        CarDetailActivity car = CarDetailActivityTest.open(1005, 2, 104);
        assertEquals(today + " 60110km", CarDetailActivityTest.value(car, "最近保养"));
        // The next maintenance is 5000 km after the recorded 60110, which gives 65110km.
        assertEquals("65110km", CarDetailActivityTest.value(car, "下次保养"));
    }

    @Test
    public void pickedDateAndEveryFieldAreNeeded() {
        MaintenanceRecordActivity a = record();
        click(a.findViewById(R.id.tv_time));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March. The text shows "2026-3-5", without the
        // zero padding of the default date.
        picker.updateDate(2026, 2, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling lets the date listener write tv_time before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-3-5", text(a, R.id.tv_time));
        // Every field is required: an empty fee gets a toast and the screen stays open.
        fill(a, "60110", "张江汽修厂", "更换机油", "");
        assertEquals("请完善信息", TestBackend.lastToast());
        assertFalse(a.isFinishing());
    }
}
