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
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.utils.CameraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddOilActivityTest {

    private static final int TASK = 1002; // dispatch task of car 102 (oil_num 35, tank 50 L)

    /** The form as the dispatch screen's add-oil icon opens it. */
    private static AddOilActivity form() {
        OilSteps.takeTask("13800000001", TASK, 0, true);
        TaskDetailBean d = OilSteps.detail(TASK, 0);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_history", false);
        bundle.putInt("task_id", d.getTask_id());
        bundle.putInt("car_id", d.getCar_id());
        bundle.putInt("task_type", d.getTask_type());
        bundle.putString("oil_num", d.getCar_info().getOil_num());
        bundle.putInt("oil_box_size", d.getCar_info().getOil_box_size());
        return Robolectric.buildActivity(AddOilActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    /** A refuelling record as the history list opens it. */
    private static AddOilActivity record(int id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_history", true);
        bundle.putInt("task_id", id);
        bundle.putInt("task_type", 4);
        bundle.putString("car_plate", "沪A10002");
        AddOilActivity a = Robolectric.buildActivity(AddOilActivity.class, new Intent().putExtras(bundle)).setup().get();
        TestBackend.idleUntil(() -> a.findViewById(R.id.task_id_container).getVisibility() == View.VISIBLE);
        return a;
    }

    /** A photo slot: tap, the chooser's camera, the picture comes back and the slot shows it with its ✕. */
    private static void photo(AddOilActivity a, int slot, int delete) {
        tap(a, slot);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_camera));
        shoot(a);
        TestBackend.idleUntil(() -> a.findViewById(delete).getVisibility() == View.VISIBLE);
    }

    private static void extraPhoto(AddOilActivity a) {
        int before = count(a, R.id.add_more_pic_container);
        tap(row(a.findViewById(R.id.add_more_pic_container), before - 1).findViewById(R.id.pic));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_camera));
        shoot(a);
        TestBackend.idleUntil(() -> count(a, R.id.add_more_pic_container) == before + 1);
    }

    private static int lastRecord() {
        List<Integer> attached = OilSteps.detail(TASK, 0).getAttach_task();
        return attached.get(attached.size() - 1);
    }

    private static int refuelByCard() {
        AddOilActivity a = form();
        ((EditText) a.findViewById(R.id.after_add_oil)).setText("30");
        ((EditText) a.findViewById(R.id.oil_fee)).setText("180");
        tap(a, R.id.pay_type);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_card));
        ((EditText) a.findViewById(R.id.input_after_four)).setText("100011000001");
        photo(a, R.id.before_add_oil_pic, R.id.before_delete);
        photo(a, R.id.after_add_oil_pic, R.id.after_delete);
        photo(a, R.id.add_oil_bill_pic, R.id.bill_delete);
        extraPhoto(a);
        tap(a, R.id.confirm);
        TestBackend.idleUntil(a::isFinishing);
        return lastRecord();
    }

    @Test
    public void refuelFormIsSentAndShownAsARecord() {
        int id = refuelByCard();
        TaskHistoryDetailBean rec = OilSteps.record(id, 4);
        assertEquals(1, rec.getOil_status());
        assertEquals(30f, rec.getOil_num(), 0);
        assertEquals(1, rec.getOil_pre_img().size());
        assertEquals(1, rec.getOil_end_img().size());
        assertEquals(1, rec.getOil_ticket_img().size());

        AddOilActivity view = record(id);
        assertEquals("30.0", ((TextView) view.findViewById(R.id.history_after_add_oil)).getText().toString());
        assertEquals("180.0元", ((TextView) view.findViewById(R.id.history_oil_fee)).getText().toString());
        assertEquals("油卡", ((TextView) view.findViewById(R.id.history_pay_type)).getText().toString());
        assertEquals("中石化", ((TextView) view.findViewById(R.id.tv_oil_station)).getText().toString());
        assertEquals(String.valueOf(TASK), ((TextView) view.findViewById(R.id.tv_task_id)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.re_confirm).getVisibility());
    }

    @Test
    public void returnedRecordIsResubmittedWithItsReceipts() {
        int id = refuelByCard();
        TestBackend.server().review(id, 2, "小票不清晰，请重新上传");
        AddOilActivity a = record(id);
        assertEquals("小票不清晰，请重新上传", ((TextView) a.findViewById(R.id.history_back_reason)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_confirm).getVisibility());
        // the old receipts are downloaded to be sent again
        TestBackend.idleUntil(() -> CameraUtil.getPhotoFile("addOil_back_0.jpg").length() > 0);
        ((EditText) a.findViewById(R.id.oil_fee)).setText("182");
        tap(a, R.id.re_confirm);
        TestBackend.idleUntil(a::isFinishing);

        TaskHistoryDetailBean rec = OilSteps.record(id, 4);
        assertEquals(0, rec.getVerify_status());
        assertEquals(182f, rec.getOil_amount(), 0);
        assertEquals(1, rec.getOil_pay_channel());
        assertEquals("100011000001", rec.getOil_cardno());
        assertEquals(1, rec.getOil_ticket_img().size());
    }

    @Test
    public void formIsCheckedAndTheDraftNeedsNoExtraPhotos() {
        AddOilActivity a = form();
        tap(a, R.id.confirm);
        assertEquals("请完善加油总价信息", TestBackend.lastToast());
        ((EditText) a.findViewById(R.id.oil_fee)).setText("120");
        tap(a, R.id.confirm);
        assertEquals("请完善付款方式信息", TestBackend.lastToast());
        tap(a, R.id.pay_type);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_cash));
        tap(a, R.id.confirm);
        assertEquals("请完善加油前照片信息", TestBackend.lastToast());
        photo(a, R.id.before_add_oil_pic, R.id.before_delete);
        tap(a, R.id.confirm);
        assertEquals("请完善加油后照片信息", TestBackend.lastToast());
        photo(a, R.id.after_add_oil_pic, R.id.after_delete);
        tap(a, R.id.confirm);
        assertEquals("请完善附加照片信息", TestBackend.lastToast());
        assertFalse(a.isFinishing());

        tap(a, R.id.cancel);
        TestBackend.idleUntil(a::isFinishing);
        TaskHistoryDetailBean draft = OilSteps.record(lastRecord(), 4);
        assertEquals(2, draft.getOil_status());
        assertEquals(35f, draft.getOil_num(), 0); // the litres field left empty: its hint, the car's oil_num
        assertEquals(0, draft.getOil_pay_channel());
    }
}
