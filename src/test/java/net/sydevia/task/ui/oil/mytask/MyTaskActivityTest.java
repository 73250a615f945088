/*
 * Checks the task history screen for a user with finished tasks. One finished delivery is prepared
 * through the backend before MyTaskActivity is built. The test then switches task types with the
 * top buttons and with the picker dialog, and after each switch it checks which single task the
 * list holds and which screen a tap on its row starts. The screen field is set only once the
 * activity is built, and list and waitForRows read it, so both may be called only after that.
 */
package net.sydevia.task.ui.oil.mytask;

import static net.sydevia.task.ui.oil.TaskFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.main.home.adapter.HistoryTaskAdapterNew;
import net.sydevia.task.ui.oil.OilSteps;
import net.sydevia.task.ui.oil.AddOilActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.historyparkfee.HistoryParkFeeActivity;
import net.sydevia.task.utils.CameraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Task history by type: the type buttons, the type picker and the rows' screens. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    /**
     * The activity under test, null until the test builds it; each helper finds the list through
     * it.
     */
    private MyTaskActivity screen;

    private RecyclerView list() {
        return screen.findViewById(R.id.rv_list);
    }

    /** Waits until the list shows just this task (0: none). */
    private void waitForRows(int taskId) {
        TestBackend.idleUntil(() -> {
            // Reads the adapter's mData list, so the check sees the data the screen was given
            // rather than the laid-out views; a missing adapter counts as not ready yet.
            List<TaskBean> rows = list().getAdapter() == null ? null : ((HistoryTaskAdapterNew) list().getAdapter()).mData;
            // A taskId of 0 waits for an empty list, and any other id waits for exactly one row
            // with that id, so a list still left from the previous type keeps the loop polling.
            return rows != null && (taskId == 0 ? rows.isEmpty() : rows.size() == 1 && rows.get(0).getTask_id() == taskId);
        });
    }

    /**
     * A zero or unparsed timestamp formatted as a date would begin with the epoch year 1970, so
     * this catches rows whose time was never filled in.
     */
    private static void assertShownTime(View row) {
        assertFalse(((TextView) row.findViewById(R.id.history_time)).getText().toString().startsWith("1970"));
    }

    @Test
    public void historyByTypeButtonsAndPicker() {
        // task 1003 handed over to the customer long before the agreed time
        OilSteps.takeTask("13800000001", 1003, 1, true);
        // Sends the give-user request directly with the task id, so the finished delivery is
        // already in the history when the screen loads for the first time.
        OilSteps.load(cb -> VolleyRequestUtils.requestData(new HashMap<>(Map.of("task_id", "1003", "task_type", "1", "type", "1")),
                "/task/give-user", new TypeToken<FNResponseData<Object>>() { }.getType(), cb));
        screen = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        assertEquals("历史任务", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        waitForRows(1003); // 送车, the first type: its on-time text, green
        TextView early = row(list(), 0).findViewById(R.id.tv_time_compare);
        // The regex takes any number of digits in parentheses, so the exact lead time of the
        // handover does not matter.
        assertTrue(early.getText().toString().matches("\\(\\d+分钟\\)"));
        // The colour is compared as a resolved int, so the row must use exactly this colour
        // resource, not just some green.
        assertEquals(screen.getResources().getColor(R.color.c_send_line), early.getCurrentTextColor());
        assertShownTime(row(list(), 0));

        screen.findViewById(R.id.che_wu).performClick();
        waitForRows(0); // no finished car-affairs tasks
        // The empty view is polled on its own because it may change after the adapter's data does.
        TestBackend.idleUntil(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.dispatch).performClick();
        waitForRows(1013);
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
        assertShownTime(row(list(), 0));
        RecyclerView jobs = row(list(), 0).findViewById(R.id.rv_info_list); // what was done in it: a refuel
        assertEquals("加油", ((TextView) jobs.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());
        row(list(), 0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(BeforeDispatchActivity.class.getName(), intent.getComponent().getClassName());
        // A history row opens the dispatch screen in read-only history mode; the default of false
        // makes the check fail if the extra is missing.
        assertTrue(intent.getBooleanExtra("is_from_history", false));

        screen.findViewById(R.id.add_oil).performClick();
        waitForRows(1014);
        row(list(), 0).performClick(); // the returned refuel, with the photos of its submission
        intent = shadowOf(screen).getNextStartedActivity();
        // Builds the refuel screen from the intent the row started, so the test sees exactly what
        // the row passed on.
        AddOilActivity oil = Robolectric.buildActivity(AddOilActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> oil.findViewById(R.id.task_id_container).getVisibility() == View.VISIBLE);
        assertEquals("小票不清晰，请重新上传", ((TextView) oil.findViewById(R.id.history_back_reason)).getText().toString());
        // The returned receipt is downloaded into the camera folder under this name, and the wait
        // ends once the file has content.
        TestBackend.idleUntil(() -> CameraUtil.getPhotoFile("addOil_back_0.jpg").length() > 0); // its receipt, to send again

        screen.findViewById(R.id.select_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView types = dialog.findViewById(R.id.type_task_dialog);
        // The picker has seven entries, so the parking-fee entry is at index 6.
        assertEquals(7, types.getAdapter().getItemCount());
        row(types, 6).findViewById(R.id.array_recycler_item_content).performClick(); // 停车费记录
        assertEquals("停车费记录", ((TextView) screen.findViewById(R.id.select_type)).getText().toString());
        assertTrue(!dialog.isShowing());
        waitForRows(1015);
        assertShownTime(row(list(), 0));
        row(list(), 0).performClick();
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryParkFeeActivity.class.getName(), intent.getComponent().getClassName());
        // The row passes task_type 6, the same number as the picker position of the type it was
        // opened from.
        assertEquals(6, intent.getIntExtra("task_type", 0));
    }
}
