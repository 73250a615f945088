/*
 * Robolectric tests of the H5 page screen. They build WebActivity with a title and a path extra,
 * check the URL it loads against the stub server, then fetch the object registered as the "FNApp"
 * JavaScript interface and call it the way page scripts would. bridgeCall runs such a call on a
 * separate thread and then idles the main looper, so UI work the call posts back is done before
 * the asserts. The Bluetooth test first connects a FakeCarBox through the use-car task screen, and
 * only then opens the page.
 */
package net.sydevia.task.ui.carMap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.FakeCarBox;
import net.sydevia.task.ui.carMap.WebAppInterface;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The H5 page screen and its bridge "FNApp" = WebAppInterface. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void pageCallsPhoneAndCarMap() {
        TestBackend.signIn("13800000001");
        // key_path is relative; the assertion on the loaded URL shows that the screen prefixes the
        // server's base URL.
        Intent intent = new Intent().putExtra("key_title", "车辆").putExtra("key_path", "/wap/car_list");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("车辆", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(TestBackend.server().baseUrl() + "/wap/car_list", shadowOf(web).getLastLoadedUrl());
        WebAppInterface app = (WebAppInterface) shadowOf(web).getJavascriptInterface("FNApp");

        // callPhone only shows a confirmation dialog; the dial intent is started when tv_sure in
        // that dialog is clicked.
        bridgeCall(() -> app.callPhone("13800000002"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        // The dial intent is read from the application's shadow, not the page's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // A link on the server's /car/allcar path is taken over: shouldOverrideUrlLoading returns
        // true and opens MapActivity with a map title and car_id 101 taken from the query, instead
        // of loading the page.
        String link = TestBackend.server().baseUrl() + "/car/allcar?city=310100&car_id=101&carintid=101&point=121.47,31.23";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("车辆地图", map.getStringExtra("key_title"));
        assertEquals("101", map.getStringExtra("car_id"));
        // a link to another site does not load where the page's scripts reach FNApp
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/wap/car_list"));
        // A link on the same site returns false, so it loads in the WebView as usual.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestBackend.server().baseUrl() + "/wap/car_list"));
    }

    /** Runs a page script's call the way the WebView does, on its own bridge thread, then lets the main thread run. */
    public static void bridgeCall(Runnable call) {
        // join waits for the call to finish on that thread; only then is the main looper idled to
        // run whatever the call posted.
        Thread bridge = new Thread(call);
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting fails the test instead of letting it go on with the call
            // unfinished.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageSendsCommandsToTheConnectedBoxByItsBareMac() {
        FakeCarBox box = new FakeCarBox("A4:C1:38:D2:E5:F6");
        // deliveringBoxCar leaves a task screen open. Advertising the fake box lets that screen
        // connect, and the wait is on BluetoothHelper.get(task) reporting the connection.
        UseCarTaskActivity task = UseCarTaskActivityTest.deliveringBoxCar(); // its screen connects to the car's box
        box.advertise();
        TestBackend.idleUntil(() -> BluetoothHelper.get(task).isConnected());
        Intent intent = new Intent().putExtra("key_title", "车辆").putExtra("key_path", "/wap/car_list");
        WebView web = Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.webview);
        WebAppInterface app = (WebAppInterface) shadowOf(web).getJavascriptInterface("FNApp");
        // The JSON gives the MAC without colons while the box advertises it with colons; the
        // command only reaches the box if the two are matched.
        app.bluetoothCall("{\"mac\":\"A4C138D2E5F6\",\"auth\":\"\",\"cmds\":\"4031010101010D\"}");
        TestBackend.idleUntil(() -> "操作成功".equals(TestBackend.lastToast()));
        // getFrames holds every frame the box received, so this also checks that exactly one frame
        // was written, compared whole as a hex string.
        assertEquals(List.of("403202074031010101010D7C0D"), box.getFrames());
    }
}
