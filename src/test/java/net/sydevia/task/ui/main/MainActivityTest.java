/*
 * Robolectric tests of the main screen for signed-in accounts of the stub backend: the task tabs
 * and their badges, accepting tasks and the screen each task type opens, the drawer's order-taking
 * switch and logout, the top bar's more menu, back handling and position reporting. Helpers find a
 * tab's list once its first page has arrived, scroll to a task's row so its view holder exists,
 * and tap a row's button, then wait until a started activity appears. Position tests feed a GPS
 * fix through the shadow LocationManager, advance the main looper's clock and read back what the
 * stub server stored.
 */
package net.sydevia.task.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import backend.StubBackend;
import com.chad.library.adapter.base.BaseQuickAdapter;
import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.main.home.DoingTaskFragment;
import net.sydevia.task.ui.main.home.NewTaskFragment;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;
import net.sydevia.task.ui.main.user.LoginActivity;
import net.sydevia.task.ui.oil.cardamage.CarDamageFeeActivity;
import net.sydevia.task.ui.oil.cargomend.CarMendPlanActivity;
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivity;
import net.sydevia.task.ui.oil.chewu.ChewuNotaskActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.dispatch.DispatchActivity;
import net.sydevia.task.ui.oil.insurance.InsuranceActivity;
import net.sydevia.task.ui.oil.outfactory.CarOutFactoryActivity;
import net.sydevia.task.ui.oil.outfactory.CaroutMainActivity;
import net.sydevia.task.ui.oil.trouble.TroubleActivity;
import net.sydevia.task.ui.oil.washcarmain.WashCarFromMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open(String phone) {
        return Robolectric.buildActivity(MainActivity.class, TestBackend.signIn(phone)).setup().get();
    }

    /** The list of the given tab, once its first page has arrived. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tab) {
        // Fragments are matched by class among those the FragmentManager holds. The item-count
        // wait covers the first page's network load, and a tab with no fragment fails with its
        // class name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_list);
                TestBackend.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
                return rv;
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /** The shown row of the task with this id. */
    private static View row(RecyclerView rv, int taskId) {
        // The cast to BaseQuickAdapter gives the bound TaskBean list, so the row is found by task
        // id, not by position.
        List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (((TaskBean) data.get(i)).getTask_id() == taskId) {
                // A RecyclerView only creates holders for positions it has laid out. Scrolling and
                // idling the looper lays this row out, so findViewHolderForAdapterPosition does
                // not return null.
                rv.scrollToPosition(i);
                shadowOf(getMainLooper()).idle();
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("task " + taskId + " not listed");
    }

    /** Taps "抢单"/"确认任务" on the task's row and returns the screen that opens for a result. */
    private static Intent accept(MainActivity main, RecyclerView rv, int taskId) {
        row(rv, taskId).findViewById(R.id.tvSure).performClick();
        // Accepting goes through the server first, so the screen starts only after the reply. peek
        // waits without consuming the intent; the next line takes it.
        TestBackend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String badge(MainActivity main, int tab) {
        TextView number = ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).getCustomView().findViewById(R.id.tv_number);
        // A hidden badge reads as an empty string, so assertions can check both the number and its
        // absence.
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
    }

    private static void reportFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to registered listeners; idling delivers it on the main
        // thread before the test advances the clock.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsTabsWithBadgesAndTheAssignPage() {
        MainActivity first = open("13800000001");
        list(first, NewTaskFragment.class);
        TabLayout tabs = first.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("待分配", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        // Badge 0 counts this account's new tasks in the seed data; badge 1 counts its doing
        // tasks.
        assertEquals("10", badge(first, 0));
        assertEquals("1", badge(first, 1)); // repair plan 1011, which its sender has in progress
        // the assign page's address comes from /site/config, which the first start asks for
        TestBackend.idleUntil(() -> !ConfigBean.getTask_dispatch().isEmpty());
        tabs.getTabAt(2).select();
        // The assign tab loads the configured path against the server's base URL.
        String page = TestBackend.server().baseUrl() + "/wap/task_dispatch";
        WebView web = first.findViewById(R.id.ll_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // a link to another site does not load where the page's scripts reach FNApp
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/wap/task_dispatch"));
    }

    @Test
    public void roleTenHasNoAssignTabNorMoreMenu() {
        MainActivity main = open("13800000002");
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        // hasOnClickListeners is false when no listener was set, so the more menu cannot open from
        // the top bar for this account.
        assertFalse(((FNTopBar) main.findViewById(R.id.fnBar)).getRightView().hasOnClickListeners());
    }

    @Test
    public void positionIsReportedAfter45SecondsWhileTakingOrders() {
        // TestBackend.start returns the stub server; its position lookup holds what the app last
        // reported for an account, or null.
        StubBackend backend = TestBackend.start();
        MainActivity main = open("13800000001");
        reportFix(31.2304, 121.4737);
        // Advancing the looper's clock by 45 seconds runs the reporting tick scheduled on the main
        // thread; the upload itself still needs idleUntil.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        TestBackend.idleUntil(() -> backend.position("13800000001") != null);
        // The stored value is "lng,lat": index 0 is longitude 121.4737 and index 1 latitude
        // 31.2304, each compared within 1e-4.
        String[] at = backend.position("13800000001").split(",");
        assertEquals(121.4737, Double.parseDouble(at[0]), 1e-4);
        assertEquals(31.2304, Double.parseDouble(at[1]), 1e-4);
    }

    @Test
    public void positionIsNotReportedWhenNotTakingOrdersAtFirstTick() {
        // The first switch tap yields the start toast, so this account is not taking orders when
        // the first 45-second tick runs.
        MainActivity main = open("13800000002");
        reportFix(31.1880, 121.4380);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        Switch toggle = main.findViewById(R.id.switchToggle);
        toggle.performClick();
        TestBackend.idleUntil(() -> "开始接单".equals(TestBackend.lastToast()));
        // Two more minutes pass while taking orders before the switch goes off again; the null
        // position shows nothing was reported in that window either.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        toggle.performClick();
        TestBackend.idleUntil(() -> "停止接单".equals(TestBackend.lastToast()));
        assertNull(TestBackend.server().position("13800000002"));
    }

    @Test
    public void acceptingNewTaskOpensItsScreen() {
        MainActivity main = open("13800000001");
        // Task 1001 opens BeforeDispatchActivity and hands the same TaskBean on as "data".
        Intent next = accept(main, list(main, NewTaskFragment.class), 1001);
        assertEquals(BeforeDispatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, ((TaskBean) next.getSerializableExtra("data")).getTask_id());
        // the doing tab now holds it
        main.<TabLayout>findViewById(R.id.tabLayout).getTabAt(1).select();
        row(list(main, DoingTaskFragment.class), 1001);
        // The doing badge goes from 1 to 2 once 1001 joins repair plan 1011.
        assertEquals("2", badge(main, 1));
    }

    @Test
    public void eachTaskTypeOpensItsScreen() {
        MainActivity main = open("13800000001");
        RecyclerView rv = list(main, NewTaskFragment.class);
        // Pairs of task id and the activity class it must start. accept runs for each on the same
        // list and consumes its intent, so each check reads a fresh one.
        Object[][] routes = {{1003, UseCarTaskActivity.class}, {1005, CarOutFactoryActivity.class},
                {1006, TroubleActivity.class}, {1007, CarDamageFeeActivity.class}, {1008, InsuranceActivity.class},
                {1009, CheWuTaskDetailActivity.class}, {1010, WashCarFromMainActivity.class}};
        for (Object[] route : routes) {
            Intent next = accept(main, rv, (Integer) route[0]);
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals(route[0], ((TaskBean) next.getSerializableExtra("data")).getTask_id());
        }
        // Null here means no screen was started beyond the seven already consumed.
        assertNull(shadowOf(main).getNextStartedActivity());
        // a repair plan (type 5) is never new: its sender has it in progress, and it opens from there
        main.<TabLayout>findViewById(R.id.tabLayout).getTabAt(1).select();
        row(list(main, DoingTaskFragment.class), 1011).performClick();
        assertEquals(CarMendPlanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // back from a task screen without OK shows the doing tab
        main.<TabLayout>findViewById(R.id.tabLayout).getTabAt(0).select();
        // receiveResult delivers RESULT_CANCELED as if the wash screen had closed; tab 0 is
        // selected beforehand so the switch to tab 1 can be seen.
        shadowOf(main).receiveResult(new Intent(main, WashCarFromMainActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void taskTakenMeanwhileShowsServerMessage() {
        MainActivity main = open("13800000001");
        RecyclerView rv = list(main, NewTaskFragment.class);
        // The first accept takes 1002; tapping the same row again asks the server for a task that
        // is no longer free.
        accept(main, rv, 1002);
        row(rv, 1002).findViewById(R.id.tvSure).performClick();
        TestBackend.idleUntil(() -> "任务已被领取".equals(TestBackend.lastToast()));
        // No screen opens when the server refuses.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void userCancelledOrderNeedsReasonThenLeavesTheList() {
        MainActivity main = open("13800000001");
        RecyclerView rv = list(main, NewTaskFragment.class);
        TextView button = row(rv, 1004).findViewById(R.id.tvSure);
        // Row 1004 is a user-cancelled order, so its button shows the cancel label and opens a
        // reason dialog instead of accepting.
        assertEquals("用户取消", button.getText().toString());
        button.performClick();
        View dialog = ((CommonCustomDialog) ShadowDialog.getLatestDialog()).getView();
        // Committing with an empty input is refused with a toast and the dialog stays open; only a
        // filled-in reason closes it.
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入取消原因", TestBackend.lastToast());
        ((TextView) dialog.findViewById(R.id.et_input)).setText("客户改约");
        dialog.findViewById(R.id.tv_commit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the list reloads: the cancelled order is gone
        TestBackend.idleUntil(() -> "9".equals(badge(main, 0)));
        // The badge dropping from 10 to 9 and 1004 missing from the adapter data both show that
        // the list was reloaded.
        assertTrue(((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream().noneMatch(t -> ((TaskBean) t).getTask_id() == 1004));
    }

    @Test
    public void moreMenuStartsTasksWithoutOrder() {
        MainActivity main = open("13800000001");
        // Menu position i must start screens[i]. The top bar's right view is clicked again on
        // every round and the latest popup window is looked up anew.
        Class<?>[] screens = {DispatchActivity.class, ChewuNotaskActivity.class, CaroutMainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            ((FNTopBar) main.findViewById(R.id.fnBar)).getRightView().performClick();
            shadowOf(getMainLooper()).idle();
            RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.list);
            // Three menu items in all, matching the three screens.
            assertEquals(3, items.getAdapter().getItemCount());
            items.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void drawerSwitchStopsAndStartsTakingOrders() {
        MainActivity main = open("13800000001");
        Switch toggle = main.findViewById(R.id.switchToggle);
        ImageView online = main.findViewById(R.id.iv_left_extra);
        // The switch starts checked, and the drawer icon shows the online image.
        assertTrue(toggle.isChecked());
        assertEquals(R.mipmap.online, shadowOf(online.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        // The switch is disabled while the stop request is pending; it is re-enabled and unchecked
        // only after the server's reply, which the toast marks.
        assertFalse(toggle.isEnabled());
        TestBackend.idleUntil(() -> "停止接单".equals(TestBackend.lastToast()));
        assertFalse(toggle.isChecked());
        assertTrue(toggle.isEnabled());
        assertEquals(R.mipmap.offline, shadowOf(online.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        TestBackend.idleUntil(() -> "开始接单".equals(TestBackend.lastToast()));
        assertTrue(toggle.isChecked());
    }

    @Test
    public void drawerLogoutOpensLogin() {
        MainActivity main = open("13800000001");
        main.findViewById(R.id.tv_login_out).performClick();
        // Logging out goes through the server, so the test waits for the activity to finish before
        // reading the login intent.
        TestBackend.idleUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the saved token stays, but the logout ended it: the next start asks to log in
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity decides asynchronously, so the test waits for its next started activity.
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = open("13800000001");
        // The first back press only shows a toast and a second one finishes. No looper time passes
        // between them, so the second press falls within whatever window the screen allows.
        main.onBackPressed();
        assertEquals("再按一次退出示例应用", TestBackend.lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
