/*
 * Drives the car detail screen against the test backend. Each test opens the screen with task,
 * type and car extras, then reads its label/value rows or taps its control grid, label dialogs,
 * damage link and overflow menu. The public static helpers open and value let other screens' tests
 * reach the same screen and read the same rows. Every test first calls Screens.home with an
 * account. Which account it is decides what appears: one gets eight controls and a working menu
 * icon, the other gets five controls and an icon with no click handler.
 */
package net.sydevia.task.ui.oil.cardetail;

import static net.sydevia.task.ui.oil.Screens.all;
import static net.sydevia.task.ui.oil.Screens.dialogView;
import static net.sydevia.task.ui.oil.Screens.started;
import static net.sydevia.task.ui.oil.Screens.tap;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static net.sydevia.task.ui.oil.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.carConditionBack.inspect.InspectFromCarDetailActivity;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.chewu.ChewuNotaskActivity;
import net.sydevia.task.ui.oil.dispatch.DispatchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** The car detail screen as SwitchHelper.openCarDetail opens it, once the detail has arrived. */
    public static CarDetailActivity open(int taskId, int taskType, int carId) {
        // These extras use a car_detail_ prefix, unlike the plain task_id and car_id keys of the
        // damage-photo screen, so one screen's Bundle cannot be reused for the other.
        Bundle b = new Bundle();
        b.putInt("car_detail_task_id", taskId);
        b.putInt("car_detail_task_type", taskType);
        b.putInt("car_detail_car_id", carId);
        CarDetailActivity a = TaskFlow.open(CarDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class).putExtras(b));
        RecyclerView rows = a.findViewById(R.id.car_detail_container);
        // The rows' adapter stays null until the detail has been bound. Waiting for it to be
        // non-null lets callers read rows as soon as this helper returns.
        TestBackend.idleUntil(() -> rows.getAdapter() != null);
        return a;
    }

    /**
     * Scans the laid-out rows, gathered by Screens.all, for the one whose left text equals the
     * label exactly. If no row matches it throws an AssertionError that names the label, so a
     * renamed or missing row fails clearly instead of giving a null view.
     */
    static View row(CarDetailActivity a, String label) {
        ViewGroup rows = all(a.findViewById(R.id.car_detail_container));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(text(rows.getChildAt(i), R.id.car_detail_item_left))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Returns the right-hand text of the row with the given label. For example, on car 101 the
     * 驱动类型 row gives 电动.
     */
    public static String value(CarDetailActivity a, String label) {
        return text(row(a, label), R.id.car_detail_item_right);
    }

    @Test
    public void detailShowsTheCarAndItsControlsAct() {
        Screens.home("13800000001");
        CarDetailActivity a = open(0, 0, 101);
        assertEquals("沪A10001", text(a, R.id.title));
        assertEquals("电动", value(a, "驱动类型"));
        assertEquals("关", value(a, "车门"));
        View controls = a.findViewById(R.id.rv_list);
        // This account gets eight controls. The five-control case for another account is checked
        // in the next test.
        assertEquals(8, all(controls).getChildCount());
        // Positions 3 and 7 are the controls whose toasts report unlocking and finding the car. If
        // the grid order changes, these indices must change with it.
        tap(controls, 3);
        waitToast("开锁成功");
        tap(controls, 7);
        waitToast("寻车成功");
        // A fresh screen reloads the detail from the backend. The door row reading 开 there shows
        // that the unlock reached the server, not just that a toast appeared.
        assertEquals("开", value(open(0, 0, 101), "车门"));
    }

    @Test
    public void otherRolesGetFiveControlsAndNoMenu() {
        Screens.home("13800000002");
        CarDetailActivity a = open(0, 0, 103);
        assertEquals(5, all(a.findViewById(R.id.rv_list)).getChildCount());
        // performClick returns false when the view has no click listener. So this asserts that,
        // for this account, the menu icon does nothing.
        assertFalse(a.findViewById(R.id.iv_right).performClick());
    }

    @Test
    public void engineOnOffersPowerSwitchOff() {
        Screens.home("13800000001");
        CarDetailActivity a = open(0, 0, 105);
        // The engine row's power-off button is hidden while the engine is off. It is checked again
        // below, after power is turned off.
        assertEquals(View.GONE, row(a, "发动机").findViewById(R.id.car_power_lock).getVisibility());
        // Control 5 powers the car on. A new screen is opened afterwards so that the engine row
        // reflects the server's state.
        tap(a.findViewById(R.id.rv_list), 5);
        waitToast("通电成功");
        CarDetailActivity b = open(0, 0, 105);
        assertEquals("开", value(b, "发动机"));
        row(b, "发动机").findViewById(R.id.car_power_lock).performClick();
        // Powering off updates the row on the same screen, so this screen is polled instead of
        // opening a new one.
        TestBackend.idleUntil(() -> "关".equals(value(b, "发动机")));
        assertEquals(View.GONE, row(b, "发动机").findViewById(R.id.car_power_lock).getVisibility());
    }

    @Test
    public void labelsAreAddedFromTheListAndDeleted() {
        Screens.home("13800000001");
        CarDetailActivity a = open(0, 0, 105);
        // With no labels yet, the whole custom-label area is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.custom_label_container).getVisibility());
        a.findViewById(R.id.tv_add_label).performClick();
        // the app sends an empty label as it is: the server refuses it and the dialog stays open
        a.dialog.getView().findViewById(R.id.tv_add_label).performClick();
        waitToast("缺少参数: label");
        assertTrue(a.dialog.isShowing());
        // 需加油, from the server's configuration
        all(a.dialog.getView().findViewById(R.id.rv_choose_label)).getChildAt(1).findViewById(R.id.tv_label_content).performClick();
        // Tapping a preset only copies its text into the input field. Nothing is sent until the
        // add button is pressed again.
        assertEquals("需加油", text(a.dialog.getView(), R.id.ed_input_label));
        a.dialog.getView().findViewById(R.id.tv_add_label).performClick();
        View custom = a.findViewById(R.id.rv_custom_label);
        // The label list gains its single item only after the server accepts the label, and by
        // then the dialog has closed.
        TestBackend.idleUntil(() -> all(custom).getChildCount() == 1);
        assertFalse(a.dialog.isShowing());
        assertEquals("需加油", text(all(custom).getChildAt(0), R.id.tv_label_content));

        // Edit mode shows a separate list in which each label carries a delete icon.
        a.findViewById(R.id.tv_edit_label).performClick();
        View deletable = a.findViewById(R.id.rv_custom_label_delete);
        all(deletable).getChildAt(0).findViewById(R.id.iv_label_delete).performClick();
        // Deleting asks for confirmation first. Nothing is removed until tv_sure is tapped.
        assertEquals("确定删除标签？", ((TextView) dialogView(R.id.tv_content)).getText());
        dialogView(R.id.tv_sure).performClick();
        // Once the only label is gone, both the edit button and the deletable list are hidden.
        TestBackend.idleUntil(() -> !a.findViewById(R.id.tv_edit_label).isShown() && deletable.getVisibility() == View.GONE);
    }

    @Test
    public void damageLinkOpensTheDamageOfThisTaskAndCar() {
        Screens.home("13800000001");
        Screens.reportDamage(104, 2);
        CarDetailActivity a = open(1011, 5, 104);
        // One damage was reported on car 104 before opening, so the unhandled-damage row reads 1个.
        assertEquals("1个", value(a, "未处理伤痕"));
        row(a, "未处理伤痕").findViewById(R.id.car_detail_item_right).performClick();
        Intent next = started(a, InspectFromCarDetailActivity.class);
        // The task id, type and car id go on as the extras id, type and car_id. The -1 defaults
        // make a missing extra fail the comparison.
        assertEquals(1011, next.getIntExtra("id", -1));
        assertEquals(5, next.getIntExtra("type", -1));
        assertEquals(104, next.getIntExtra("car_id", -1));
        InspectFromCarDetailActivity damage = TaskFlow.open(InspectFromCarDetailActivity.class, next);
        TextView bumper = damage.findViewById(R.id.tv_front_bumper);
        int orange = damage.getResources().getColor(R.color.c_ff711b);
        // The test treats the front-bumper label turning colour c_ff711b as the sign that the
        // damage screen has loaded and shown the damage.
        TestBackend.idleUntil(() -> bumper.getCurrentTextColor() == orange);
    }

    @Test
    public void menuOpensDispatchAndCarService() {
        Screens.home("13800000001");
        CarDetailActivity a = open(0, 0, 102);
        // Menu item 0 opens dispatch and carries the car id; item 1 opens the car-affairs form and
        // carries the car's plate.
        assertEquals(102, menu(a, 0, DispatchActivity.class).getIntExtra("car_id", 0));
        assertEquals("沪A10002", menu(a, 1, ChewuNotaskActivity.class).getStringExtra("car_plate"));
    }

    /**
     * Opens the overflow popup, taps the given row of its list, and returns the Intent it started,
     * after Screens.started checks that it targets the expected screen. It reads the latest popup
     * window Robolectric recorded, so it depends on the click having just shown the popup.
     */
    private static Intent menu(CarDetailActivity a, int item, Class<?> screen) {
        a.findViewById(R.id.iv_right).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list), item);
        return started(a, screen);
    }
}
