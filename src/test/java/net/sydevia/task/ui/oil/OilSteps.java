package net.sydevia.task.ui.oil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.google.gson.reflect.TypeToken;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.utils.CameraUtil;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps the refuel and wash tests share: a running task, the camera's answer, the backend's records. */
public final class OilSteps {

    private OilSteps() {
    }

    /**
     * Signs in and takes the seeded task as the home list does (/task/receive-task); with start, starts it as
     * the car-condition screen does (/task/start-task).
     */
    public static void takeTask(String phone, int taskId, int taskType, boolean start) {
        clicksEnabled();
        freshEventBus();
        TestBackend.signIn(phone);
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", "" + taskId);
        map.put("task_type", "" + taskType);
        load(cb -> VolleyRequestUtils.requestData(map, "/task/receive-task",
                new TypeToken<FNResponseData<Object>>() { }.getType(), cb));
        if (start) {
            load(cb -> TaskRequest.startTask(taskId, taskType, 0, cb));
        }
    }

    public static TaskDetailBean detail(int taskId, int taskType) {
        return load(cb -> TaskRequest.getTaskDetail("" + taskId, "" + taskType, cb));
    }

    public static TaskHistoryDetailBean record(int recordId, int type) {
        return load(cb -> TaskRequest.getHistoryTaskDetail(type, recordId, cb));
    }

    /** Runs an app request and waits for its answer; a server error fails the test. */
    public static <T> T load(Consumer<IDataSource.LoadDataCallback<T>> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(new IDataSource.LoadDataCallback<T>() {
            @Override
            public void onDataLoaded(T t) {
                answer.set(t == null ? "" : t);
            }

            @Override
            public void onError(int code, String err) {
                answer.set(new AssertionError(code + " " + err));
            }
        });
        TestBackend.idleUntil(() -> answer.get() != null);
        if (answer.get() instanceof AssertionError) {
            throw (AssertionError) answer.get();
        }
        @SuppressWarnings("unchecked") T t = (T) answer.get();
        return t;
    }

    /**
     * Answers the in-app camera the activity opened: the photo it would take (a small JPEG) is written where
     * CameraUtil finds it for the name it was given, then RESULT_OK comes back. Returns that name.
     */
    public static String shoot(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        String name = camera.intent.getStringExtra("name");
        writeJpeg(CameraUtil.getPhotoFile(name));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return name;
    }

    public static void writeJpeg(File file) {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 32, 16);
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Taps the confirm button of the last common dialog (layout_common_dialog). */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    /**
     * Taps a view and lets the main looper run what is due: ButterKnife's click debouncing takes the next
     * click only after its re-enable runnable has run there.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** ButterKnife's debouncing flag is static: a test that ended right after a tap leaves it off. */
    public static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * EventBus.getDefault() is one per JVM: screens of earlier tests, never destroyed, are still registered
     * and would take this test's events (1103...). The app gets a new default bus.
     */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of a list row, the list laid out first as on screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }
}
