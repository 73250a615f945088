package net.sydevia.task.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.main.home.NewTaskFragment;
import net.sydevia.task.utils.CameraUtil;


import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the car screens do as a user: log in, open screens, tap, read. */
public final class Screens {

    private Screens() {
    }

    /** Ends each test once its requests are answered: no answer reaches the next test. */
    public static TestRule settled() {
        AtomicInteger open = new AtomicInteger();
        RequestQueue.RequestEventListener count = (request, event) -> open.addAndGet(
                event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0);
        return new ExternalResource() {
            @Override
            protected void before() {
                VolleyQueue.getInstance().getQueue().addRequestEventListener(count);
            }

            @Override
            protected void after() {
                TestBackend.idleUntil(() -> open.get() == 0);
            }
        };
    }

    /** Logs in and shows the home screen, which loads the server's configuration. */
    public static MainActivity home(String phone) {
        TestBackend.reopenClicks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn(phone)).setup().get();
        TestBackend.idleUntil(() -> ConfigBean.getLabel() != null);
        return main;
    }

    /** Takes the task on the new-tasks tab; returns the intent of the screen the app opens for it. */
    public static Intent accept(MainActivity main, int taskId) {
        NewTaskFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof NewTaskFragment ? (NewTaskFragment) f : tab;
        }
        RecyclerView list = tab.getView().findViewById(R.id.rv_list);
        int[] at = {-1};
        TestBackend.idleUntil(() -> {
            List<?> tasks = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < tasks.size(); i++) {
                at[0] = ((TaskBean) tasks.get(i)).getTask_id() == taskId ? i : at[0];
            }
            return at[0] >= 0;
        });
        all(list).getChildAt(at[0]).findViewById(R.id.tvSure).performClick();
        TestBackend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started, checked for its class. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The list with all its items laid out. */
    public static ViewGroup all(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return (ViewGroup) list;
    }

    /** A tap between looper turns, as ButterKnife's listeners take them. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View list, int position) {
        all(list).getChildAt(position).performClick();
    }

    /** A view of the dialog shown last that has it. */
    public static View dialogView(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows that view");
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void waitToast(String text) {
        TestBackend.idleUntil(() -> text.equals(TestBackend.lastToast()));
    }

    /** A damage photo of a part, uploaded as TakePhotoStyleTwoActivity does. */
    public static void reportDamage(int carId, int part) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", "0");
        map.put("task_type", "0");
        map.put("car_id", "" + carId);
        map.put("p_id", "" + part);
        HashMap<String, File> files = new HashMap<>();
        files.put("take_photo_style_two0", photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.jpg")));
        boolean[] done = {false};
        VolleyRequestUtils.requestFiles(map, files, "damage[]", "/car/add-car-damage-v2",
                new TypeToken<FNResponseData<Object>>() { }.getType(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object o) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        throw new AssertionError(msg);
                    }
                });
        TestBackend.idleUntil(() -> done[0]);
    }

    /** The camera chosen in the photo chooser: it writes the photo where CameraUtil looks and answers RESULT_OK. */
    public static void camera(Activity screen) {
        dialogView(R.id.choose_photo_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        photo(CameraUtil.getPhotoFile(shot.intent.getStringExtra("name")));
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    public static File photo(File file) {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
