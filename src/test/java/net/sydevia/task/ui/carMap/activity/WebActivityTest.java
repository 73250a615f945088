package net.sydevia.task.ui.carMap.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** Nothing in the app opens the H5 car map; its own intent loads the page, and car links open the car map. */
    @Test
    public void loadsThePageAndOpensCarLinksOnTheCarMap() {
        TestBackend.signIn("13800000004");
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("key_title", "车辆地图H5").putExtra("key_path", "/wap/car_map")).setup().get();
        assertEquals("车辆地图H5", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(TestBackend.server().baseUrl() + "/wap/car_map", shadowOf(web).getLastLoadedUrl());

        String link = TestBackend.server().baseUrl() + "/car/allcar?car_id=102&point=121.5056,31.2398";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("102", map.getStringExtra("car_id"));
        assertEquals("121.5056,31.2398", map.getStringExtra("point"));
    }
}
