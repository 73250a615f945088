/*
 * Robolectric tests of the staff map screen, opened from the main screen's drawer as a signed-in
 * user of the stub backend. Setup waits until the seed load has put the staff markers into the
 * static MapHelper.opPersonMarkList. The helpers read that list to list nicknames or find one
 * marker by nickname. Filter dialogs are driven by collecting the RecyclerViews in the latest
 * dialog's window and clicking their item views. Results arrive asynchronously, so each test waits
 * on the marker list or the polygon count with TestBackend.idleUntil instead of asserting at once.
 */
package net.sydevia.task.ui.carMap.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.OpPersonBean;
import net.sydevia.task.ui.carMap.map.tools.MapHelper;
import net.sydevia.task.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapPersonActivityTest {

    /**
     * Kept so teardown can destroy the activity through its lifecycle, which the bare activity in
     * map cannot do.
     */
    private ActivityController<MapPersonActivity> screen;
    private MapPersonActivity map;

    /** 13800000004 (role 2) opens the staff map from the drawer; the staff of the seed load at once. */
    @Before
    public void openFromDrawer() {
        // TestBackend.signIn returns the intent MainActivity is built with. The click on
        // tv_person_status records the next started activity, and its intent is reused so the map
        // screen gets whatever extras the drawer puts on it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn("13800000004")).setup().get();
        home.findViewById(R.id.tv_person_status).performClick();
        screen = Robolectric.buildActivity(MapPersonActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        map = screen.get();
        // The marker list is static and is filled after a network round trip, so setup blocks
        // until all four seed staff have markers. The name checks in the tests start from this
        // state.
        TestBackend.idleUntil(() -> MapHelper.opPersonMarkList.size() == 4);
    }

    /** Idles first: ButterKnife's click debounce re-enables itself through the looper. */
    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        screen.destroy();
    }

    @Test
    public void showsStaffWithTheirStatus() {
        // getObject carries the OpPersonBean the marker was made from; the info window below
        // renders this 1 as the online label.
        Marker me = person("赵六");
        assertEquals(1, ((OpPersonBean) me.getObject()).getIs_online());
        // Showing an info window fills the shared tv_person_* views, so the texts read next belong
        // to whichever marker was shown last; the second show replaces them.
        me.showInfoWindow();
        assertEquals("赵六(区域经理)", text(R.id.tv_person_name));
        assertEquals("13800000004", text(R.id.tv_person_phone));
        assertEquals("在线", text(R.id.tv_person_is_online));
        assertEquals("空闲", text(R.id.tv_person_is_receive));
        person("李四").showInfoWindow();
        assertEquals("离线", text(R.id.tv_person_is_online));
    }

    @Test
    public void onlineAndRoleFilters() {
        // The second round picks item 0 of the first list again rather than relying on a reset, so
        // earlier choices are treated as still in place when the dialog reopens.
        map.findViewById(R.id.tv_select).performClick();
        items(0).get(1).performClick(); // 在线
        confirm();
        // Applying a filter reloads the markers from the server, so the test waits until the list
        // holds exactly this one nickname.
        TestBackend.idleUntil(() -> names().equals(List.of("赵六")));

        map.findViewById(R.id.tv_select).performClick();
        items(0).get(0).performClick(); // 不限在线
        items(1).get(2).performClick(); // 不接单
        confirm();
        TestBackend.idleUntil(() -> names().equals(List.of("李四")));
    }

    /** The role list keeps at least one role chosen; an empty search only asks for a name, a name finds its person. */
    @Test
    public void roleChoiceKeepsOneAndSearchFindsAName() {
        map.findViewById(R.id.tv_exercise).performClick();
        // The loop clicks every row once, but only the most recent toast is asserted, so the test
        // does not pin down which of the five clicks raised it.
        assertEquals(5, items(0).size());
        for (int i = 0; i < 5; i++) {
            items(0).get(i).performClick();
        }
        assertEquals("最少选择一项", TestBackend.lastToast());

        EditText search = map.findViewById(R.id.et_search);
        // onEditorAction is called directly with the search action, so the screen's editor-action
        // listener runs without any typing, first on empty text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", TestBackend.lastToast());
        search.setText("李四");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleUntil(() -> names().equals(List.of("李四")));
    }

    /** 查看可运营区域 draws the stores' fences, 查看营业区域 the city's zone; each clears its own. */
    @Test
    public void zoneTogglesDrawAndClearTheirOutlines() {
        // Five outlines exist once loading finishes. The counts that follow (5 to 1, then 0, then
        // 4) show that four belong to the tv_circle toggle and one to tv_yy_area.
        TestBackend.idleUntil(() -> polygons() == 5);
        map.findViewById(R.id.tv_circle).performClick();
        assertEquals(1, polygons());
        map.findViewById(R.id.tv_yy_area).performClick();
        assertEquals(0, polygons());
        map.findViewById(R.id.tv_circle).performClick();
        assertEquals(4, polygons());
    }

    private int polygons() {
        // Counts the drawn polygons by asking MapActivityTest.onMap for the map's "polygons"
        // collection.
        return MapActivityTest.onMap(map.getMapManage().getaMap(), "polygons").size();
    }

    /**
     * Nicknames in marker order, so an equals check against a one-element List.of also fails while
     * extra markers remain.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (Marker marker : MapHelper.opPersonMarkList) {
            names.add(((OpPersonBean) marker.getObject()).getNickname());
        }
        return names;
    }

    /**
     * Throws AssertionError instead of returning null, so a missing person fails the test with the
     * name it looked for.
     */
    private Marker person(String name) {
        for (Marker marker : MapHelper.opPersonMarkList) {
            if (((OpPersonBean) marker.getObject()).getNickname().equals(name)) {
                return marker;
            }
        }
        throw new AssertionError("no marker of " + name);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the latest dialog is the AlertDialog the test just opened; pressing its positive
     * button applies the choices made in it.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The item views of the n-th list in the open choice dialog. */
    static List<View> items(int n) {
        // Idles the main looper first so the dialog's lists have laid out their rows. Only
        // laid-out children are returned, each mapped to its tv_content view, which is the view
        // the tests click.
        shadowOf(Looper.getMainLooper()).idle();
        List<RecyclerView> lists = new ArrayList<>();
        // Lists are numbered in depth-first order of the dialog's view tree, so n = 0 is the first
        // list found from the top.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lists);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lists.get(n).getChildCount(); i++) {
            out.add(lists.get(n).getChildAt(i).findViewById(R.id.tv_content));
        }
        return out;
    }

    /**
     * Stops at a RecyclerView without descending, so a list nested inside another list is never
     * collected on its own.
     */
    private static void collect(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
