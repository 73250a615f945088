/*
 * Opens the newer last-order screen for a car plate as a signed-in user and checks its fields
 * against the test backend's orders. open() signs in before it builds the activity, and it passes
 * the plate in the car_plate extra. Each test uses TestBackend.idleUntil to run the looper until
 * the loaded data reaches the views, and only then asserts.
 */
package net.sydevia.task.ui.oil.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LastOrderActivityNewTest {

    private static LastOrderActivityNew open(String plate) {
        TestBackend.signIn("13800000004");
        return Robolectric.buildActivity(LastOrderActivityNew.class, new Intent().putExtra("car_plate", plate)).setup().get();
    }

    @Test
    public void latestOrdersOfTheCarAndPickingAnother() {
        LastOrderActivityNew orders = open("沪A10005");
        // The number field starts empty, so any text in it means the first load has been bound to
        // the views.
        TestBackend.idleUntil(() -> !text(orders, R.id.order_number).isEmpty());
        assertEquals("ORD202400010004", text(orders, R.id.order_number));
        assertEquals("周客户", text(orders, R.id.name));
        assertEquals("13700000014", text(orders, R.id.phone_number));
        assertEquals("虹桥网点", text(orders, R.id.usecar_address));
        assertEquals("长宁区天山路600号", text(orders, R.id.backcar_address));

        // Tapping the order number opens a dialog that lists this car's orders. The looper is
        // idled so the dialog is showing before the test looks it up.
        orders.findViewById(R.id.order_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.type_task_dialog);
        assertEquals(2, list.getAdapter().getItemCount());
        // The fields are asserted right after this click, so choosing a row must update the views
        // synchronously.
        list.getChildAt(1).findViewById(R.id.array_recycler_item_content).performClick();
        assertEquals("ORD202400010001", text(orders, R.id.order_number));
        assertEquals("赵客户", text(orders, R.id.name));
        assertEquals("徐汇区宜山路700号", text(orders, R.id.backcar_address));
    }

    @Test
    public void carWithoutOrdersHasNoPhoneToCall() {
        LastOrderActivityNew orders = open("沪A10003");
        // A car with no orders leaves no number text to wait for, so the test waits for the latest
        // dialog to be dismissed instead.
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        orders.findViewById(R.id.phone_number).performClick();
        // With no number, tapping the phone field gives a toast and does not dial.
        assertEquals("电话号码为空", TestBackend.lastToast());
    }

    /** ButterKnife's click debounce re-enables itself through the looper. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a view's current text. The cast fails if the id belongs to a view that is not a
     * TextView.
     */
    private static String text(LastOrderActivityNew a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
