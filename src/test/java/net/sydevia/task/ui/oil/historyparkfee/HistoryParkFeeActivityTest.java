package net.sydevia.task.ui.oil.historyparkfee;

import static net.sydevia.task.ui.main.useCarTask.UseCarTaskActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryParkFeeActivityTest {

    @Test
    public void recordUnderReviewShowsReadOnly() {
        TestBackend.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryParkFeeActivity.class)
                .putExtra("task_id", 1015).putExtra("task_type", 6);
        HistoryParkFeeActivity screen = Robolectric.buildActivity(HistoryParkFeeActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> text(screen, R.id.tv_task_num).length() > 0);
        assertEquals("1013", text(screen, R.id.tv_task_num));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_resubmit).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content_normal).getVisibility());
        assertEquals("15", text(screen, R.id.tv_park_fee_normal));
    }
}
