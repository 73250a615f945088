/*
 * Exercises the violation screens reached from the home screen's drawer: the list, a violation's
 * detail with its vehicle licence images, the history of handled violations, and the empty view.
 * fromDrawer clicks the drawer entry, opens the screen from the intent that click started, and
 * waits until the list has items or the empty view shows. That way each test starts from a loaded
 * or an empty list. The settled rule from Screens applies to every test.
 */
package net.sydevia.task.ui.oil.breakrule;

import static net.sydevia.task.ui.oil.Screens.all;
import static net.sydevia.task.ui.oil.Screens.started;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;
import net.sydevia.task.ui.oil.breakruledetail.BreakRuleDetailActivity;
import net.sydevia.task.ui.oil.breakrulehistory.BreakRuleHistoryActivity;
import net.sydevia.task.ui.oil.drivelicense.DriveLicenseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BreakRuleActivityTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** 我的违章, from the home screen's drawer, once its list has loaded. */
    static BreakRuleActivity fromDrawer(String phone) {
        MainActivity main = Screens.home(phone);
        main.findViewById(R.id.weizhang_container).performClick();
        BreakRuleActivity list = TaskFlow.open(BreakRuleActivity.class, started(main, BreakRuleActivity.class));
        // Either outcome ends the wait, so the same helper serves the user with violations and the
        // user with none.
        TestBackend.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0
                || list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void myViolationItsDetailAndTheVehicleLicence() {
        BreakRuleActivity list = fromDrawer("13800000001");
        assertEquals(View.GONE, list.findViewById(R.id.no_data_view).getVisibility());
        View item = all(list.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("沪A10002", text(item, R.id.tv_car_plate));
        assertEquals("100元", text(item, R.id.tv_money));
        assertEquals("2分", text(item, R.id.tv_score));
        // Handling a violation starts the detail screen with its id as illegal_id.
        item.findViewById(R.id.tv_handle).performClick();
        Intent open = started(list, BreakRuleDetailActivity.class);
        assertEquals(1, open.getIntExtra("illegal_id", 0));

        BreakRuleDetailActivity detail = TaskFlow.open(BreakRuleDetailActivity.class, open);
        // The plate text turning to the seeded plate marks the detail as loaded.
        TestBackend.idleUntil(() -> text(detail, R.id.tv_car_plate).equals("沪A10002"));
        assertEquals("不按导向车道行驶", text(detail, R.id.tv_content));
        assertEquals("100元", text(detail, R.id.tv_fine));
        assertEquals("LSVNV2182K2000001", text(detail, R.id.tv_car_number));
        // Tapping the plate row starts the licence screen with image URLs built on the test
        // server's base URL.
        detail.findViewById(R.id.ll_car_plate_container).performClick();
        Intent licence = started(detail, DriveLicenseActivity.class);
        assertEquals(TestBackend.server().baseUrl() + "/files/licence_A10002_1.jpg",
                licence.getStringArrayListExtra("driving_license").get(0));
        DriveLicenseActivity images = TaskFlow.open(DriveLicenseActivity.class, licence);
        // The licence grid lays out two image rows.
        assertEquals(2, all(images.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void historyShowsTheHandledViolationWithItsResult() {
        BreakRuleActivity list = fromDrawer("13800000001");
        // The top bar's right text opens the history screen.
        list.findViewById(R.id.topbar).findViewById(R.id.tv_right).performClick();
        BreakRuleHistoryActivity history = TaskFlow.open(BreakRuleHistoryActivity.class,
                started(list, BreakRuleHistoryActivity.class));
        // Waits for exactly one row, the one violation this user has handled.
        TestBackend.idleUntil(() -> ((RecyclerView) history.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, history.findViewById(R.id.no_data_view).getVisibility());
        View item = all(history.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("沪A10001", text(item, R.id.tv_car_plate));
        assertEquals("处理结果: 扣3分，罚款200元", text(item, R.id.tv_result));
    }

    @Test
    public void noViolationsShowsTheEmptyView() {
        // This user has no violations, so the list stays empty and the empty view shows.
        BreakRuleActivity list = fromDrawer("13900000003");
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
