/*
 * Robolectric tests of the finished-task detail screen. controller signs in, builds a TaskBean
 * with only an id and type 1, passes it as the "data" extra and runs the activity through setup,
 * after which the screen loads the rest from the stub server. Tests wait until the task id text is
 * filled before they read fields, map overlays or sensor listeners. open is the shortcut when the
 * lifecycle controller itself is not needed.
 */
package net.sydevia.task.ui.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.ui.carMap.activity.MapActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailHistoryActivityTest {

    /** The history list passes the finished task as "data". */
    private static OrderDetailHistoryActivity open(int taskId) {
        return controller(taskId).get();
    }

    /**
     * Only task_id and task_type are set, so the plate, addresses and ratings checked later must
     * come from the server's reply.
     */
    private static ActivityController<OrderDetailHistoryActivity> controller(int taskId) {
        TestBackend.signIn("13800000004");
        TaskBean task = new TaskBean();
        task.setTask_id(taskId);
        task.setTask_type(1);
        return Robolectric.buildActivity(OrderDetailHistoryActivity.class,
                new Intent().putExtra("data", task)).setup();
    }

    @Test
    public void finishedDeliveryShowsItsTracksAndRatings() {
        OrderDetailHistoryActivity order = open(1016);
        // The id text stays empty until the detail reply is bound, so a non-empty id is the signal
        // that the reply has arrived.
        TestBackend.idleUntil(() -> !text(order, R.id.tv_task_id).isEmpty());
        assertEquals("1016", text(order, R.id.tv_task_id));
        assertEquals("沪A10005", text(order, R.id.tv_car_plate));
        assertEquals("虹桥网点", text(order, R.id.tv_lock_address));
        assertEquals("长宁区天山路600号", text(order, R.id.tv_use_address));
        assertEquals("立即送车", ((TextView) order.findViewById(R.id.title)).getText().toString());
        assertEquals(5f, ((RatingBar) order.findViewById(R.id.rb_use_car)).getRating(), 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_car_no_score).getVisibility());
        // pick-up and delivery tracks, the pick-up start, the start and the arrival markers
        assertEquals(2, MapActivityTest.onMap(order.aMap, "polylines").size());
        assertEquals(3, MapActivityTest.onMap(order.aMap, "markers").size());
        // the car control strip is gone ten minutes after the end
        assertEquals(View.GONE, order.layoutTop.getVisibility());
    }

    /** The map turns its location dot by the compass from the time it loads until the screen closes. */
    @Test
    public void closingTheMapScreenStopsTheCompass() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an orientation sensor with the shadow SensorManager so the screen has one to
        // listen to; the expected count of 1 depends on it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<OrderDetailHistoryActivity> controller = controller(1016);
        TestBackend.idleUntil(() -> !text(controller.get(), R.id.tv_task_id).isEmpty());
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Steps through pause and stop before destroy, as a real close does, so unregistering may
        // happen anywhere along that path and the count must still return to 0.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void unknownTaskShowsServerMessage() {
        // The stub server has no task with id 9999; the screen shows the server's message as a
        // toast.
        open(9999);
        TestBackend.idleUntil(() -> TestBackend.lastToast() != null);
        assertEquals("任务不存在", TestBackend.lastToast());
    }

    private static String text(OrderDetailHistoryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
