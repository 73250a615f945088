/*
 * Drives the car map screen. The Shanghai test user is signed in, a GPS fix is simulated at a
 * fixed point, and the screen is opened from the main drawer. Each test starts once the first
 * markers are drawn. Map contents are read through onMap, which copies a private list of the AMap
 * object by reflection. markers() filters that copy by the type of each marker's attached object,
 * and describe() turns the object into a plate or "store <id>" label. The tests then check search,
 * taps, reload, zone toggles, status and parking filters, and the pages started.
 */
package net.sydevia.task.ui.carMap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.CarStoreBean;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.webview.LastOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * The controller is kept so close() can destroy the activity; map is the instance the tests
     * query.
     */
    private ActivityController<MapActivity> screen;
    private MapActivity map;

    /** 13800000004 (Shanghai, op_type 0) at People's Square opens the car map from the drawer. */
    @Before
    public void openFromDrawer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn("13800000004")).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The fix is stamped with the current time before LocationManager delivers it.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits until the fix has reached User as the current LatLng before the map is opened.
        TestBackend.idleUntil(() -> net.sydevia.task.frame.common.User.get().getCurrentLatLng() != null);
        home.findViewById(R.id.car_map).performClick();
        // The map screen is built from the intent the drawer click started.
        screen = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        map = screen.get();
        // Object.class matches every marker with a non-null object, so this waits for the first
        // cars or stores to be drawn.
        TestBackend.idleUntil(() -> !markers(Object.class).isEmpty());
    }

    /** Idles first: ButterKnife's click debounce re-enables itself through the looper. */
    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys the activity only after the looper is idle.
        screen.destroy();
    }

    @Test
    public void showsCarsAndStoresAroundMe() {
        List<String> shown = new ArrayList<>();
        // Collects the labels of the markers getSreenMarker returns.
        for (Marker marker : map.getMapManage().getSreenMarker()) {
            shown.add(describe(marker.getObject()));
        }
        assertTrue(shown.contains("沪A10001"));
        assertTrue(shown.contains("store 1"));
        // 沪A10005 is among the six car markers on the map but not among these.
        assertFalse(shown.contains("沪A10005"));
        assertEquals(6, markers(CarStoreBean.CarsBean.class).size());
        assertEquals(5, onMap("polygons").size()); // the four stores' fences and the city's 预约区
    }

    @Test
    public void searchOpensTheCarsInfoWindowAndDetails() {
        EditText search = map.findViewById(R.id.et_search);
        // Searching an empty field only shows the prompt toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", TestBackend.lastToast());
        // The lower-case partial text "a10002" must find 沪A10002, so the search is neither
        // case-sensitive nor a whole-plate match.
        search.setText("a10002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The info window is added later, so the test waits for its plate view to appear.
        TestBackend.idleUntil(() -> map.findViewById(R.id.tv_plate) != null);
        assertEquals("车牌号：沪A10002", text(R.id.tv_plate));
        assertEquals("网点：陆家嘴网点", text(R.id.tv_point));
        assertEquals("状态：闲置中", text(R.id.tv_status));
        map.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the car's id, 102, under "car_detail_car_id".
        assertEquals(102, detail.getIntExtra("car_detail_car_id", 0));
        // the timer's reload redraws the cars and keeps the chosen car's window open
        List<Marker> before = markers(CarStoreBean.CarsBean.class);
        // Advancing the clock by 10 seconds lets the reload timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The wait ends when the first old car marker has been removed.
        TestBackend.idleUntil(() -> !markers(CarStoreBean.CarsBean.class).contains(before.get(0)));
        // The reload puts new marker objects in place, yet the chosen car's window keeps its
        // plate.
        assertNotSame(before.get(0), markers(CarStoreBean.CarsBean.class).get(0));
        assertEquals("车牌号：沪A10002", text(R.id.tv_plate));
        search.setText("京X");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows the not-found toast.
        assertEquals("没有找到该车辆", TestBackend.lastToast());
    }

    @Test
    public void tapOnACarAndOnAStore() {
        // Cars are tapped at zoom 15 and stores at zoom 20.
        tap(find("沪A10001"), 15);
        TestBackend.idleUntil(() -> map.findViewById(R.id.tv_plate) != null);
        assertEquals("车牌号：沪A10001", text(R.id.tv_plate));
        map.findViewById(R.id.iv_cancel).performClick();
        // The cancel button removes the info window, so its plate view is gone.
        assertEquals(null, map.findViewById(R.id.tv_plate));
        tap(find("store 1"), 20);
        // Tapping a store draws at least one polyline.
        TestBackend.idleUntil(() -> !onMap("polylines").isEmpty());
        // The zoom ends at 18 even though the store was tapped at 20.
        assertEquals(18f, map.getMapManage().getZoomLevel(), 0.01);
    }

    @Test
    public void zoneAndStatusFilters() {
        map.findViewById(R.id.tv_circle).performClick();
        // The circle toggle leaves only one polygon.
        assertEquals(1, onMap("polygons").size());
        map.findViewById(R.id.tv_yy_area).performClick();
        // The area toggle removes that last polygon, and a second click puts it back.
        assertEquals(0, onMap("polygons").size());
        map.findViewById(R.id.tv_yy_area).performClick();
        assertEquals(1, onMap("polygons").size());
        map.findViewById(R.id.tv_circle).performClick();
        // Clicking the circle toggle again restores all five polygons.
        assertEquals(5, onMap("polygons").size());
        map.findViewById(R.id.tv_out_circle).performClick();
        assertEquals("功能还未开放", TestBackend.lastToast());
        map.findViewById(R.id.cb_show_out_dialog).performClick();
        List<String> labels = new ArrayList<>();
        // Collects the label of each code from 0 to 19 that StringHelper does not map to its
        // unknown label.
        for (int code = 0; code < 20; code++) {
            if (!"未知".equals(StringHelper.getCarStatus(code))) {
                labels.add(StringHelper.getCarStatus(code));
            }
        }
        List<String> choices = new ArrayList<>(User.get().getCarStatusMap().values());
        Collections.sort(labels);
        Collections.sort(choices);
        // Sorting both lists makes this check that the status choices hold exactly the known
        // labels, each as often as it occurs, in any order.
        assertEquals(labels, choices);
        choose("闲置中"); // off
        // Turning off that status leaves 3 of the 6 cars.
        assertEquals(3, markers(CarStoreBean.CarsBean.class).size());
        // find throws when no marker matches, so this asserts 沪A10005 is still shown.
        find("沪A10005"); // 送车锁定, still chosen
        choose("送车锁定"); // off
        assertEquals(2, markers(CarStoreBean.CarsBean.class).size());
        map.findViewById(R.id.statistics).performClick();
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(LastOrderActivity.class.getName(), page.getComponent().getClassName());
        // The statistics page opens a LastOrderActivity with the test server's /wap/area_statis
        // URL as its "webview" extra.
        assertEquals(TestBackend.server().baseUrl() + "/wap/area_statis", page.getStringExtra("webview"));
    }

    @Test
    public void storeParkingTypeFilter() {
        map.findViewById(R.id.iv_location_reset).performClick();
        // Runs whatever the location reset posts within the next 300 ms before the parking filter
        // is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        map.findViewById(R.id.cb_show_stop_dialog).performClick();
        // The third entry of the first list that MapPersonActivityTest.items returns.
        MapPersonActivityTest.items(0).get(2).performClick(); // 地下停车场
        // The filter reloads asynchronously; the test waits until exactly two stores remain.
        TestBackend.idleUntil(() -> markers(CarStoreBean.StoresBean.class).size() == 2);
        assertEquals("store 2", describe(markers(CarStoreBean.StoresBean.class).get(0).getObject()));
    }

    /** Turns the car status choice with this label. */
    private static void choose(String label) {
        // Clicks the first item whose text equals the label and throws AssertionError when no item
        // matches.
        for (View item : MapPersonActivityTest.items(0)) {
            if (label.equals(((TextView) item).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private static String describe(Object o) {
        // Cars yield their plate and stores yield "store " plus their id; any other object yields
        // its String.valueOf, which is "null" for a null object.
        return o instanceof CarStoreBean.CarsBean ? ((CarStoreBean.CarsBean) o).getCar_plate()
                : o instanceof CarStoreBean.StoresBean ? "store " + ((CarStoreBean.StoresBean) o).getStore_id() : String.valueOf(o);
    }

    private Marker find(String what) {
        // Returns the first marker whose label matches and throws AssertionError when none does.
        for (Marker marker : markers(Object.class)) {
            if (describe(marker.getObject()).equals(what)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + what);
    }

    /** A finger tap on the marker's icon. */
    private void tap(Marker marker, float zoom) {
        // Centering the marker first gives a known zoom and makes sure toScreenLocation lands
        // inside the map view.
        map.getMapManage().setMapCenter(marker.getPosition(), zoom);
        Point at = map.getMapManage().toScreenLocation(marker.getPosition());
        View view = map.findViewById(R.id.mv_map);
        // Down and up are sent at the same point, 5 px above the projected position, with event
        // times 0 so they read as a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y - 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
    }

    private List<Marker> markers(Class<?> type) {
        List<Marker> out = new ArrayList<>();
        for (Object o : onMap("markers")) {
            // isInstance is false for null, so markers without an attached object are never
            // returned, even for Object.class.
            if (type.isInstance(((Marker) o).getObject())) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    private List<?> onMap(String what) {
        return onMap(map.getMapManage().getaMap(), what);
    }

    /** What the map stand-in keeps (markers, polylines, polygons). */
    public static List<?> onMap(AMap aMap, String what) {
        try {
            // Reads the AMap field with the given name, so it must be one of the markers,
            // polylines or polygons lists.
            java.lang.reflect.Field field = AMap.class.getDeclaredField(what);
            field.setAccessible(true);
            // The list is copied, so later changes on the map do not alter a result already taken,
            // and before/after comparisons work.
            return new ArrayList<>((List<?>) field.get(aMap));
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
