/*
 * These tests run the refuel form, AddOilActivity, against TestBackend. form() opens the form from
 * dispatch task 1002 through its add-oil icon. refuelByCard fills the fee, card payment, the three
 * required photos and an extra photo, confirms, and returns the id of the newest refuel record.
 * record() reopens a record the way the history list does. One test checks the shown record, has
 * the server send it back with a reason, changes the fee and resubmits, then reads the stored
 * record through OilSteps.record. The other walks through the form's checks in order and then
 * cancels.
 */
package net.sydevia.task.ui.oil;

import static net.sydevia.task.TestBackend.idleUntil;
import static net.sydevia.task.TestBackend.lastToast;
import static net.sydevia.task.ui.oil.OilSteps.tap;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static net.sydevia.task.ui.oil.TaskFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddOilActivityTest {

    private static final int TASK = 1002; // dispatch task of car 102 (oil_num 35, tank 50 L)

    /** The form as the dispatch screen's add-oil icon opens it, which shows once the task holds a refuel. */
    private static AddOilActivity form() {
        // formFromDispatch asserts that the icon is visible before clicking it, so this fails if
        // the task holds no refuel.
        return OilSteps.formFromDispatch(R.id.iv_add_oil, AddOilActivity.class);
    }

    /** A refuelling record as the history list opens it. */
    private static AddOilActivity record(int id) {
        Bundle b = new Bundle();
        b.putBoolean("is_from_history", true);
        b.putInt("task_id", id);
        // The same type number 4 is passed to OilSteps.newestRecord and OilSteps.record, so this
        // extra opens that kind of record.
        b.putInt("task_type", 4);
        b.putString("car_plate", "沪A10002");
        AddOilActivity a = Robolectric.buildActivity(AddOilActivity.class, new Intent().putExtras(b)).setup().get();
        // The record's details load asynchronously, and the task-id row becomes visible only once
        // they are shown.
        idleUntil(() -> a.findViewById(R.id.task_id_container).getVisibility() == View.VISIBLE);
        return a;
    }

    /** A photo slot: tap, the chooser's camera, the picture comes back and the slot shows its ✕. */
    private static void photo(AddOilActivity a, int slot, int delete) {
        tap(a, slot);
        TaskFlow.photo(a); // through the chooser's camera
        idleUntil(() -> a.findViewById(delete).getVisibility() == View.VISIBLE);
    }

    private static void payBy(AddOilActivity a, int option) {
        tap(a, R.id.pay_type);
        // Tapping pay_type opens a dialog, and the payment option is tapped inside the latest
        // dialog shown.
        tap(ShadowDialog.getLatestDialog().findViewById(option));
    }

    private static int refuelByCard() {
        AddOilActivity a = form();
        type(a, R.id.after_add_oil, "30");
        type(a, R.id.oil_fee, "180");
        payBy(a, R.id.pay_card);
        // The number typed here comes back later as the record's oil_cardno after resubmission.
        type(a, R.id.input_after_four, "100011000001");
        photo(a, R.id.before_add_oil_pic, R.id.before_delete);
        photo(a, R.id.after_add_oil_pic, R.id.after_delete);
        photo(a, R.id.add_oil_bill_pic, R.id.bill_delete);
        // An extra photo is required, since confirming without one gives the "additional photo"
        // toast in the other test.
        TaskFlow.addPhoto(a, R.id.add_more_pic_container);
        tap(a, R.id.confirm);
        idleUntil(a::isFinishing);
        // Confirm finishes the form once the save is done, so the newest type-4 history record is
        // the one just created.
        return OilSteps.newestRecord(4);
    }

    @Test
    public void refuelFormIsSentThenItsRecordIsShownReturnedAndResubmitted() {
        int id = refuelByCard();
        AddOilActivity view = record(id);
        assertEquals("30.0", text(view, R.id.history_after_add_oil));
        // The fee of 180 is shown as a float with the currency suffix, "180.0元", and the card
        // payment is shown as "油卡".
        assertEquals("180.0元", text(view, R.id.history_oil_fee));
        assertEquals("油卡", text(view, R.id.history_pay_type));
        assertEquals("中石化", text(view, R.id.tv_oil_station));
        assertEquals(String.valueOf(TASK), text(view, R.id.tv_task_id));
        // A record that has not been sent back hides the resubmit button.
        assertEquals(View.GONE, view.findViewById(R.id.re_confirm).getVisibility());
        // the finish time is when the record was closed, not when it began
        assertEquals(TimeUtil.timeFormat(OilSteps.record(id, 4).getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss),
                text(view, R.id.tv_history_finish_time));

        // Review status 2 with a reason sends the record back, and reopening it then shows that
        // reason.
        TestBackend.server().review(id, 2, "小票不清晰，请重新上传");
        AddOilActivity a = record(id);
        assertEquals("小票不清晰，请重新上传", text(a, R.id.history_back_reason));
        // the receipts on record are downloaded to be sent again
        idleUntil(() -> CameraUtil.getPhotoFile("addOil_back_0.jpg").length() > 0);
        type(a, R.id.oil_fee, "182");
        tap(a, R.id.re_confirm);
        idleUntil(a::isFinishing);
        TaskHistoryDetailBean rec = OilSteps.record(id, 4);
        // After resubmission the status is back to 0 and the new fee of 182 is stored. Channel 1
        // is card payment, and the card number is kept. Each of the three photo lists holds one
        // image, which are the downloaded receipts sent again.
        assertEquals(0, rec.getVerify_status());
        assertEquals(182f, rec.getOil_amount(), 0);
        assertEquals(1, rec.getOil_pay_channel());
        assertEquals("100011000001", rec.getOil_cardno());
        // The three sizes are joined into one string so that a single failed assertion reports all
        // three counts.
        assertEquals("[1, 1, 1]", "[" + rec.getOil_pre_img().size() + ", " + rec.getOil_end_img().size() + ", "
                + rec.getOil_ticket_img().size() + "]");
    }

    @Test
    public void formIsCheckedAndTheDraftNeedsNoExtraPhotos() {
        AddOilActivity a = form();
        // Each confirm reports only the first missing item, in the order fee, payment, before
        // photo, after photo and extra photo.
        tap(a, R.id.confirm);
        assertEquals("请完善加油总价信息", lastToast());
        type(a, R.id.oil_fee, "120");
        tap(a, R.id.confirm);
        assertEquals("请完善付款方式信息", lastToast());
        payBy(a, R.id.pay_cash);
        tap(a, R.id.confirm);
        assertEquals("请完善加油前照片信息", lastToast());
        photo(a, R.id.before_add_oil_pic, R.id.before_delete);
        tap(a, R.id.confirm);
        assertEquals("请完善加油后照片信息", lastToast());
        photo(a, R.id.after_add_oil_pic, R.id.after_delete);
        tap(a, R.id.confirm);
        assertEquals("请完善附加照片信息", lastToast());
        // After every check has failed, the form must still be open.
        assertFalse(a.isFinishing());

        // Cancel closes the form without running those checks.
        tap(a, R.id.cancel);
        idleUntil(a::isFinishing);
        // the task's kinds of job stay refuel (2) and wash (1), a second refuel adding none
        assertEquals(List.of(2, 1), OilSteps.detail(TASK, 0).getAttach_task());
    }
}
