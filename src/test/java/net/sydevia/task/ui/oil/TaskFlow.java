package net.sydevia.task.ui.oil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.main.home.DoingTaskFragment;
import net.sydevia.task.ui.main.home.NewTaskFragment;
import net.sydevia.task.utils.CameraUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** How the tests of this part reach and drive the app's screens, as a user does. */
public final class TaskFlow {

    private TaskFlow() {
    }

    /** Signs in and opens the main screen, as at the app's start. */
    public static MainActivity main(String phone) {
        return Robolectric.buildActivity(MainActivity.class, TestBackend.signIn(phone)).setup().get();
    }

    /** Takes the task on the new-tasks tab; the intent of the screen the app opens for it. */
    public static Intent accept(MainActivity main, int taskId) {
        take(main, taskId);
        return next(main);
    }

    public static void take(MainActivity main, int taskId) {
        clickRow(tab(main, NewTaskFragment.class), taskId, R.id.tvSure);
    }

    /** Opens the task from the in-progress tab, reloaded as on coming back to it. */
    public static Intent doing(MainActivity main, int taskId) {
        DoingTaskFragment tab = tab(main, DoingTaskFragment.class);
        tab.onResume();
        clickRow(tab, taskId, 0);
        return next(main);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent next(Activity from) {
        TestBackend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the task as the start flow ends (POST /task/start-task), through the app's request. */
    public static void start(int taskId, int taskType) {
        OilSteps.load(cb -> TaskRequest.startTask(taskId, taskType, 0, cb));
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps the view. ButterKnife's listeners take one click per frame, the next once the looper has run what the
     * last one posted (which a test's end can drop): a new frame starts here.
     */
    public static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.reopenClicks();
        screen.findViewById(id).performClick();
    }

    public static void more(Activity screen) {
        find(screen.getWindow().getDecorView(), FNTopBar.class).getRightView().performClick();
    }

    public static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item with this title in the last popup menu (FNPopWindows). */
    public static void menu(String title) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.list);
        tap(list, row(list, R.id.title, title), 0);
    }

    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof CommonCustomDialog ? ((CommonCustomDialog) d).getView() : d.getWindow().getDecorView();
    }

    public static void reason(String text) {
        View d = dialog();
        ((TextView) d.findViewById(R.id.et_reason)).setText(text);
        d.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * The camera's answer to the screen's last photo request (through the chooser's camera choice when it shows):
     * a picture where CameraUtil finds it, and RESULT_OK.
     */
    public static void photo(Activity screen) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && dialog().findViewById(R.id.choose_photo_camera) != null) {
            dialog().findViewById(R.id.choose_photo_camera).performClick();
        }
        ShadowActivity.IntentForResult pending = shadowOf(screen).peekNextStartedActivityForResult();
        if (pending == null || !pending.intent.hasExtra("name")) { // the refuel and wash screens open it a moment later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity(); // the same start, off the other list
        Screens.photo(CameraUtil.getPhotoFile(camera.intent.getStringExtra("name")));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Adds a photo to the grid as a user does: its "add" tile, the camera; until the grid shows it. */
    public static void addPhoto(Activity screen, int grid) {
        RecyclerView list = screen.findViewById(grid);
        int before = list.getAdapter().getItemCount();
        tap(list, before - 1, R.id.pic);
        photo(screen);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() > before);
    }

    /** Taps the view with this id (the row itself for 0) in the list's row at this position. */
    public static void tap(RecyclerView list, int position, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** Taps the view with this id in the row of the list where it shows this text. */
    public static void tapText(RecyclerView list, int viewId, String text) {
        tap(list, row(list, viewId, text), viewId);
    }

    private static int row(RecyclerView list, int viewId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            if (text.equals(text(row(list, i), viewId))) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The view of a list row, the list laid out first as on screen. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void layout(View v) {
        v.requestLayout();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 1080, Math.max(100000, v.getMeasuredHeight()));
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static void clickRow(Fragment tab, int taskId, int viewId) {
        RecyclerView list = tab.getView().findViewById(R.id.rv_list);
        int[] pos = {-1};
        TestBackend.idleUntil(() -> {
            BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) list.getAdapter();
            for (int i = 0; a != null && i < a.getData().size(); i++) {
                if (((TaskBean) a.getData().get(i)).getTask_id() == taskId) {
                    pos[0] = i;
                }
            }
            return pos[0] >= 0;
        });
        tap(list, pos[0], viewId);
    }
}
