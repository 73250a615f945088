/*
 * Robolectric tests of the main screen's side drawer: what it shows for a signed-in user and which
 * screen each entry starts. open signs a phone number in with the test backend and builds the main
 * screen. It then waits until the drawer's area text and ConfigBean's ongoing-task path are
 * filled, and keeps the screen in main for tap and target. An entry is checked by clicking it and
 * reading the class name of the next started intent. Web entries also carry a URL on the test
 * server.
 */
package net.sydevia.task.ui.main.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.ui.carMap.activity.MapActivity;
import net.sydevia.task.ui.carMap.activity.MapPersonActivity;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.main.auth.IdentityAuthActivity;
import net.sydevia.task.ui.oil.mytask.MyTaskActivity;
import net.sydevia.task.ui.oil.usercenter.UserCenterActivity;
import net.sydevia.task.ui.oil.webview.LastOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity main;

    private MainActivity open(String phone) {
        Intent intent = TestBackend.signIn(phone);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView area = main.findViewById(R.id.drawer_header_yunwei_area);
        // Both the area list and ConfigBean's ongoing-task path arrive asynchronously, and the
        // assertions read them, so the tests must not start earlier.
        TestBackend.idleUntil(() -> area.length() > 0 && !TextUtils.isEmpty(ConfigBean.getTask_doning()));
        return main;
    }

    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // Null when the click started nothing, which the verification check relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void drawerShowsUserAndOpensUserCenterHistoryAndOtherPage() {
        open("13800000001");
        // The view with id drawer_header_phone_num holds the user's name, and the one with id
        // drawer_header_cer_state holds the phone number.
        assertEquals("张三", ((TextView) main.findViewById(R.id.drawer_header_phone_num)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.drawer_header_cer_state)).getText().toString());
        // Each service area is followed by a newline, the last one included.
        assertEquals("黄浦区\n浦东新区\n", ((TextView) main.findViewById(R.id.drawer_header_yunwei_area)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_weizhang_red_point).getVisibility()); // an open violation
        assertEquals(UserCenterActivity.class.getName(), target(tap(R.id.user_center_container)));
        assertEquals(MyTaskActivity.class.getName(), target(tap(R.id.my_task)));
        Intent other = tap(R.id.other);
        assertEquals(LastOrderActivity.class.getName(), target(other));
        // The webview extra holds a full URL: the test server's base URL plus the page path.
        assertEquals(TestBackend.server().baseUrl() + "/wap/other", other.getStringExtra("webview"));
    }

    @Test
    public void rolesAndVerificationGateTheEntries() {
        open("13800000001"); // role 1, op_type 1, user_verify_type 1
        // All four staff entries are hidden for role 1.
        for (int id : new int[]{R.id.car_map, R.id.tv_person_status, R.id.tv_ongoing_order, R.id.tv_car_list}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        // For an already verified user, the verification entry starts no screen.
        assertNull(tap(R.id.id_auth_left));
        open("13800000002"); // role 10, op_type 0, user_verify_type 0
        assertEquals(View.GONE, main.findViewById(R.id.car_map).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_person_status).getVisibility());
        // For the unverified user, the same entry opens identity verification.
        assertEquals(IdentityAuthActivity.class.getName(), target(tap(R.id.id_auth_left)));
    }

    @Test
    public void otherRolesOpenMapsAndListPages() {
        open("13800000002");
        // The role is changed on the cached user, then a fresh main screen is built without an
        // intent so its drawer is set up from that role.
        User.get().getUserDataBean().getUser().setOperation_role(2); // a staff member of another role
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_map).getVisibility());
        assertEquals(MapActivity.class.getName(), target(tap(R.id.car_map)));
        assertEquals(MapPersonActivity.class.getName(), target(tap(R.id.tv_person_status)));
        Intent doing = tap(R.id.tv_ongoing_order);
        // The ongoing-orders entry opens the web page screen with its own title and a URL on the
        // server.
        assertEquals("进行中订单", doing.getStringExtra("webview_title"));
        assertEquals(TestBackend.server().baseUrl() + "/wap/task_doning", doing.getStringExtra("webview"));
        assertEquals(TestBackend.server().baseUrl() + "/wap/car_list", tap(R.id.tv_car_list).getStringExtra("webview"));
    }
}
