package net.sydevia.task.ui.main.carConditionBack;

import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.accept;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.next;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.open;
import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.carConditionBack.inspect.InspectCarActivity;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CarConditionBackActivityTest {

    /** The four corner photos, taken in turn on the camera screen the condition screen opens. */
    public static void takeCorners(CarConditionBackActivity condition) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoContinueActivity camera = Robolectric.buildActivity(PhotoContinueActivity.class, next(condition)).setup().get();
        for (int i = 1; i <= 4; i++) {
            click(camera.findViewById(R.id.iv_take));
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        }
        TestBackend.idleUntil(() -> camera.isFinishing() && CarConditionBackActivity.bitmap4 != null);
    }

    @Test
    public void pickUpTakesCornerPhotosThenStartsTheTrip() {
        UseCarTaskActivity task = open(accept("13800000001", 1003));
        task.findViewById(R.id.tv_start).performClick();
        Intent intent = next(task);
        assertTrue(intent.getBooleanExtra("canInspect", false));
        CarConditionBackActivity condition = Robolectric.buildActivity(CarConditionBackActivity.class, intent).setup().get();
        assertEquals("开始用车", ((TextView) condition.findViewById(R.id.tv_commit)).getText().toString());
        takeCorners(condition);
        condition.tvCommit.performClick();
        Intent inspect = next(condition);
        assertEquals(InspectCarActivity.class.getName(), inspect.getComponent().getClassName());
    }
}
