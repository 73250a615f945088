/*
 * Robolectric test of the in-app navigation screen. It is started with names and LatLng extras for
 * a start point and an end point, in Shanghai. No route can be computed, so the screen stays open
 * and shows a message as the first child of navi_view. Clicking the second child closes the
 * screen.
 */
package net.sydevia.task.ui.oil.innernavi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InnerNaviActivityTest {

    /** The stand-in has no routing engine: the route fails, the screen stays, and its exit closes it. */
    @Test
    public void routeFailsAndExitClosesTheScreen() {
        TestBackend.signIn("13800000004");
        Intent intent = new Intent().putExtra("from_name", "人民广场网点").putExtra("to_name", "陆家嘴网点")
                .putExtra("from_latlng", new LatLng(31.2304, 121.4737)).putExtra("to_latlng", new LatLng(31.2397, 121.5055));
        InnerNaviActivity navi = Robolectric.buildActivity(InnerNaviActivity.class, intent).setup().get();
        // Runs the queued main-looper work so the route attempt and its failure view are done
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(navi.isFinishing());
        ViewGroup view = navi.findViewById(R.id.navi_view);
        assertTrue(((TextView) view.getChildAt(0)).getText().toString().contains("无法规划路线"));
        // Clicking the second child of navi_view is the only step between the two isFinishing
        // checks, so it is what closes the screen.
        view.getChildAt(1).performClick();
        assertTrue(navi.isFinishing());
    }
}
