/*
 * Tests the refuel record screen for dispatch task 1002. It is opened with the extras the dispatch
 * screen's refuel item passes, all read from the task's detail on the backend. A refuel starts
 * with a dashboard photo and 开始加油, which opens a record whose id the screen holds in
 * loading_add_oil_id. The form then takes litres, fee, payment and photos. Finishing with a card
 * records status 1 and sets the task's open record to -1, while sending through tv_temp records
 * status 2 and leaves the record open on the task. One test walks the form's checks in their
 * order.
 */
package net.sydevia.task.ui.oil.addoilnew;

import static net.sydevia.task.TestBackend.idleUntil;
import static net.sydevia.task.TestBackend.lastToast;
import static net.sydevia.task.ui.oil.OilSteps.confirm;
import static net.sydevia.task.ui.oil.OilSteps.count;
import static net.sydevia.task.ui.oil.OilSteps.dialogText;
import static net.sydevia.task.ui.oil.TaskFlow.row;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddOilTaskNewActivityTest {

    private static final int TASK = 1002; // dispatch task of car 102 (tank 50 L)

    /** Opens the refuel record as the dispatch screen's "加油记录" item does, from the task's detail. */
    private static AddOilTaskNewActivity open() {
        TaskDetailBean d = OilSteps.detail(TASK, 0);
        Bundle b = new Bundle();
        b.putInt("task_id", d.getTask_id());
        b.putInt("car_id", d.getCar_id());
        b.putInt("task_type", d.getTask_type());
        b.putBoolean("is_from_history", false);
        b.putString("oil_num", d.getCar_info().getOil_num());
        b.putInt("oil_box_size", d.getCar_info().getOil_box_size());
        b.putString("car_plate", d.getCar_plate());
        b.putInt("loading_add_oil_id", d.getLoading_add_oil_id());
        // The casts need the detail's lists to be ArrayLists, because putStringArrayList only
        // takes that type.
        b.putStringArrayList("loading_add_oil_img_path", (ArrayList<String>) d.getLoading_add_oil_img_path());
        b.putStringArrayList("loading_gun_plate_img_path", (ArrayList<String>) d.getLoading_gun_plate_img_path());
        return Robolectric.buildActivity(AddOilTaskNewActivity.class, new Intent().putExtras(b)).setup().get();
    }

    /** Dashboard photo, then "开始加油": the record is opened and the form shows. */
    private static AddOilTaskNewActivity started() {
        // The test user takes the task before the screen is opened.
        OilSteps.takeTask("13800000001", TASK, 0, true);
        AddOilTaskNewActivity a = open();
        tap(a, R.id.iv_before_add_oil_pic);
        TaskFlow.photo(a);
        // The delete badge showing is the sign that the dashboard photo was attached.
        idleUntil(() -> a.findViewById(R.id.iv_before_delete).getVisibility() == View.VISIBLE);
        tap(a, R.id.tv_begin_add_oil);
        // The second container shows once the start has gone through, and only then can the form
        // be filled.
        idleUntil(() -> a.findViewById(R.id.ll_container_two).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Opens the pay-type dialog and taps the option with the given view id.
     */
    private static void payBy(AddOilTaskNewActivity a, int option) {
        tap(a, R.id.tv_pay_type);
        tap(ShadowDialog.getLatestDialog().findViewById(option));
    }

    private static void afterPhoto(AddOilTaskNewActivity a) {
        tap(a, R.id.iv_after_add_oil_pic);
        TaskFlow.photo(a);
        idleUntil(() -> a.findViewById(R.id.iv_after_delete).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refuelWithOilCardIsRecordedAndFinished() {
        AddOilTaskNewActivity a = started();
        // Read right after the start, because this id is where the finished record is looked up,
        // as type 4.
        int oilId = a.loading_add_oil_id;
        type(a, R.id.ed_after_add_oil, "30");
        type(a, R.id.ed_oil_fee, "215.5");
        payBy(a, R.id.pay_card);
        tap(a, R.id.tv_oil_station);
        // Picking the first row in the card dialog fills the station field with that card's
        // station.
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.type_task_dialog), 0)
                .findViewById(R.id.array_recycler_item_content));
        assertEquals("中石化", text(a, R.id.tv_oil_station)); // the card's station
        afterPhoto(a);
        TaskFlow.addPhoto(a, R.id.gun_add_more_pic_container);
        TaskFlow.addPhoto(a, R.id.fee_add_more_pic_container);
        tap(a, R.id.tv_finish_add_oil);
        // Finishing asks for confirmation, and confirm() accepts it.
        confirm();
        idleUntil(a::isFinishing);

        TaskHistoryDetailBean rec = OilSteps.record(oilId, 4);
        assertEquals(1, rec.getOil_status());
        // Joined into one string so a single assertion shows all four values: 30 litres, 215.5,
        // channel 1 for the card payment chosen, and the card number.
        assertEquals("30.0 215.5 1 100011000001", rec.getOil_num() + " " + rec.getOil_amount() + " "
                + rec.getOil_pay_channel() + " " + rec.getOil_cardno());
        assertEquals("[1, 1, 1, 1]", "[" + rec.getOil_pre_img().size() + ", " + rec.getOil_end_img().size() + ", "
                + rec.getOil_gun_license_plate_img().size() + ", " + rec.getOil_ticket_img().size() + "]");
        // After finishing, the task has no open refuel record and reads -1.
        assertEquals(-1, OilSteps.detail(TASK, 0).getLoading_add_oil_id());
    }

    @Test
    public void formIsCheckedBeforeSubmitInOrder() {
        OilSteps.takeTask("13800000001", TASK, 0, true);
        AddOilTaskNewActivity fresh = open();
        // Without a dashboard photo the start is refused.
        tap(fresh, R.id.tv_begin_add_oil);
        assertEquals("请完善加油前仪表盘照片信息", lastToast());

        AddOilTaskNewActivity a = started();
        // tv_temp checks the fields in this order: litres, fee, payment, card, after photo.
        tap(a, R.id.tv_temp);
        assertEquals("请完善加油后油量信息", lastToast());
        type(a, R.id.ed_after_add_oil, "20");
        tap(a, R.id.tv_temp);
        assertEquals("请完善加油总价信息", lastToast());
        type(a, R.id.ed_oil_fee, "150");
        tap(a, R.id.tv_temp);
        assertEquals("请完善付款方式信息", lastToast());
        payBy(a, R.id.pay_card);
        tap(a, R.id.tv_temp);
        assertEquals("请完善油卡信息", lastToast());
        // Switching to cash hides the oil-card row and drops the card check.
        payBy(a, R.id.pay_cash);
        assertEquals(View.GONE, a.findViewById(R.id.rl_oil_number_container).getVisibility());
        tap(a, R.id.tv_temp);
        assertEquals("请完善加油后仪表盘照片信息", lastToast());
        afterPhoto(a);
        // Finishing adds two photo checks beyond tv_temp's: first gun and plate, then receipt.
        tap(a, R.id.tv_finish_add_oil);
        assertEquals("请完善加油油枪、车牌照片信息", lastToast());
        TaskFlow.addPhoto(a, R.id.gun_add_more_pic_container);
        tap(a, R.id.tv_finish_add_oil);
        assertEquals("请完善加油凭证、小票照片信息", lastToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void gunPhotosAreSavedOnLeavingAndTheDraftKeepsTheRecordOpen() {
        AddOilTaskNewActivity a = started();
        int oilId = a.loading_add_oil_id;
        // Saving with no gun photos is refused with a toast.
        tap(a, R.id.tv_save);
        assertEquals("当前没有要保存的油枪、车牌照片", lastToast());
        TaskFlow.addPhoto(a, R.id.gun_add_more_pic_container);
        // Leaving with unsaved gun photos asks whether to save them; confirming saves them and
        // closes the screen.
        a.onBackPressed();
        assertEquals("是否保存油枪、车牌照片？", dialogText());
        confirm();
        idleUntil(a::isFinishing);

        AddOilTaskNewActivity again = open(); // at the form, the saved gun photos shown
        // The reopened screen gets the same record id, so the saved draft stayed open.
        assertEquals(oilId, again.loading_add_oil_id);
        assertEquals(View.GONE, again.findViewById(R.id.tv_begin_add_oil).getVisibility());
        assertEquals(1, count(again, R.id.gun_add_more_pic_container_only_show));
        type(again, R.id.ed_after_add_oil, "12.5");
        type(again, R.id.ed_oil_fee, "90");
        payBy(again, R.id.pay_cash);
        afterPhoto(again);
        // Sending through tv_temp, with no receipt photos, records status 2 and keeps the record
        // open on the task.
        tap(again, R.id.tv_temp);
        idleUntil(again::isFinishing);
        TaskHistoryDetailBean rec = OilSteps.record(oilId, 4);
        assertEquals(2, rec.getOil_status());
        assertEquals(1, rec.getOil_gun_license_plate_img().size());
        assertEquals(oilId, OilSteps.detail(TASK, 0).getLoading_add_oil_id());
    }
}
