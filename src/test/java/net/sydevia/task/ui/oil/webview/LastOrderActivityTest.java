/*
 * Drives LastOrderActivity and WebviewNoTitleActivity against pages served by the test backend
 * under /wap/. The first test follows the taps from the main screen's task statistics tile to the
 * page and on to the ranking. Each next activity is built from the Intent that the previous one
 * started. The second test opens a page directly and calls its FNApp object the way a script
 * would. It checks which activity, extras, toast or dial dialog each JSON methodName produces.
 */
package net.sydevia.task.ui.oil.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.common.web.FNJsInterface;
import net.sydevia.task.ui.carMap.activity.MapActivity;
import net.sydevia.task.ui.carMap.activity.WebActivityTest;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Web pages with and without a title bar and the pages' bridge to the app, "FNApp". */
@RunWith(RobolectricTestRunner.class)
public class LastOrderActivityTest {

    /**
     * Builds the expected page address from the backend server's base URL, so the asserts compare
     * exact strings.
     */
    private static String url(String page) {
        return TestBackend.server().baseUrl() + "/wap/" + page;
    }

    @Test
    public void taskStatisticsPageOpensTheRankingFullScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn("13800000001")).setup().get();
        // Waits until the config load has filled in the statistics page address before the test
        // taps the tile.
        TestBackend.idleUntil(() -> !TextUtils.isEmpty(ConfigBean.getPersonnel_statis()));
        main.findViewById(R.id.task_statistic).performClick();
        // Robolectric only records the Intent that the tap started, so the test builds the next
        // activity from it itself.
        LastOrderActivity page = Robolectric.buildActivity(LastOrderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("任务统计", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.open_webView_from_last);
        assertEquals(url("personnel_statis"), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        TextView right = page.findViewById(R.id.tv_right);
        assertEquals("排行榜", right.getText().toString());
        right.performClick();
        WebviewNoTitleActivity rank = Robolectric.buildActivity(WebviewNoTitleActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        WebView rankWeb = rank.findViewById(R.id.open_webView_from_last);
        assertEquals(url("task_rank_list"), shadowOf(rankWeb).getLastLoadedUrl());
        // The ranking page's client also claims a link to another host, so that link does not load
        // in this WebView.
        assertTrue(shadowOf(rankWeb).getWebViewClient().shouldOverrideUrlLoading(rankWeb, "http://elsewhere.example/wap/task_rank_list"));
        rank.findViewById(R.id.back).performClick();
        assertTrue(rank.isFinishing());
    }

    @Test
    public void pageCallsTheApp() {
        TestBackend.signIn("13800000001");
        LastOrderActivity page = Robolectric.buildActivity(LastOrderActivity.class,
                new Intent().putExtra("webview", url("car_list")).putExtra("webview_title", "车辆列表")).setup().get();
        WebView web = page.findViewById(R.id.open_webView_from_last);
        // Gets the object registered under the name FNApp, which is the one the page's scripts
        // call.
        FNJsInterface app = (FNJsInterface) shadowOf(web).getJavascriptInterface("FNApp");
        // a link to another site does not load where the page's scripts reach FNApp
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/wap/car_list"));
        // A link on the backend's own host is left for the WebView to load.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url("car_list")));

        // Each call is one JSON string: methodName picks the action and the other keys are its
        // arguments.
        app.fengNiaoTask("{\"methodName\":\"carDetailInfo\",\"carId\":101}");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("car_detail_car_id", 0));

        // The location string gives longitude first. The asserts below read 121.4738 back as the
        // longitude and 31.2305 as the latitude, and carId arrives as the string "101".
        app.fengNiaoTask("{\"methodName\":\"carMapLocation\",\"location\":\"121.4738,31.2305\",\"carId\":101}");
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("is_jump", false));
        assertEquals("101", map.getStringExtra("car_id"));
        LatLng at = map.getParcelableExtra("location");
        assertEquals(31.2305, at.latitude, 1e-9);
        assertEquals(121.4738, at.longitude, 1e-9);

        // An empty tel value gives a toast and no dialog.
        app.fengNiaoTask("{\"methodName\":\"call\",\"tel\":\"\"}");
        assertEquals("号码为空", TestBackend.lastToast());

        WebActivityTest.bridgeCall(() -> app.fengNiaoTask("{\"methodName\":\"call\",\"tel\":\"13800000002\"}"));
        // A non-empty number opens a confirm dialog titled with that number. Confirming starts
        // ACTION_DIAL, which is read from the application's shadow and not from the page's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
