package net.sydevia.task.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.ui.main.MainActivity;

import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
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
        MainActivity main = TaskFlow.main(phone);
        TestBackend.idleUntil(() -> ConfigBean.getLabel() != null);
        return main;
    }

    /** The screen the activity started, checked for its class. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The list with all its items laid out. */
    public static ViewGroup all(View list) {
        TaskFlow.layout(list);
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
        OilSteps.load(cb -> VolleyRequestUtils.requestFiles(map, files, "damage[]", "/car/add-car-damage-v2",
                new TypeToken<FNResponseData<Object>>() { }.getType(), cb));
    }

    /** A photo file as the camera leaves it. */
    public static File photo(File file) {
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), OilSteps.jpeg());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
