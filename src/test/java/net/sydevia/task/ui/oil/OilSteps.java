package net.sydevia.task.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.google.gson.reflect.TypeToken;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.utils.CameraUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps the refuel, wash and photo tests share. */
public final class OilSteps {

    private OilSteps() {
    }

    /** Signs in and receives the seeded task as the home list does; with start, starts it as the car-condition screen does. */
    public static void takeTask(String phone, int taskId, int taskType, boolean start) {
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

    /**
     * Dispatch task 1002 (car 102) taken and started, a refuel and a wash begun in it as its "加油记录" and
     * "洗车记录" items do (their first photo sent), then opened from the home list: the form that the dispatch
     * screen's icon opens, the icon shown once the task holds that record.
     */
    public static <T extends Activity> T formFromDispatch(int icon, Class<T> form) {
        MainActivity main = TaskFlow.main("13800000001");
        Intent intent = TaskFlow.accept(main, 1002);
        TaskFlow.start(1002, 0);
        HashMap<String, String> task = new HashMap<>();
        task.put("task_id", "1002");
        task.put("task_type", "0");
        task.put("car_id", "102");
        HashMap<String, File> photos = new HashMap<>();
        photos.put("0", Screens.photo(CameraUtil.getPhotoFile("dashboard.jpg")));
        for (String url : new String[]{"/task/add-oil-v2", "/task/clean-car-v2"}) {
            load(cb -> VolleyRequestUtils.requestFiles(task, photos, "start_img[]", url,
                    new TypeToken<FNResponseData<Object>>() { }.getType(), cb));
        }
        BeforeDispatchActivity screen = TaskFlow.open(BeforeDispatchActivity.class, intent);
        TestBackend.idleUntil(() -> "1002".equals(TaskFlow.text(screen, R.id.task_id_right)));
        assertEquals(View.VISIBLE, screen.findViewById(icon).getVisibility());
        screen.findViewById(icon).performClick();
        return Robolectric.buildActivity(form, TaskFlow.next(screen)).setup().get();
    }

    /** The newest record of this type, first in its history (我的任务). */
    public static int newestRecord(int type) {
        List<TaskBean> history = load(cb -> TaskRequest.getHistroyTaskList(type, 1, 20, cb));
        assertNotEquals(0, history.get(0).getArrive_time()); // the time its row shows, not 1970
        return history.get(0).getTask_id();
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

    /** A small JPEG, as a camera takes it. */
    public static byte[] jpeg() {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(20, 20, 60, 40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** Taps a view; ButterKnife takes a next click only after its runnable on the main looper. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the confirm button of the last common dialog. */
    public static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
    }

    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    public static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }
}
