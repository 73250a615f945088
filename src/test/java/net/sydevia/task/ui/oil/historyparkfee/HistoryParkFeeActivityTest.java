/*
 * Robolectric tests of the parking-fee record screen, which is opened with a record id as
 * "task_id" and task type 6. The first test opens a record under review and expects the read-only
 * layout. The second builds its own record: it hands task 1003 over with a fee of 15 and two
 * invoice images, then has the server return the record with a reason. It then resubmits a fee of
 * 18 on the screen. Reopening the record proves the new fee was stored, and the server's record is
 * checked for two different invoice images.
 */
package net.sydevia.task.ui.oil.historyparkfee;

import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.oil.OilSteps;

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
        // setup() drives the screen through create, start and resume, which starts its load. The
        // content arrives later, hence the wait on the next line.
        HistoryParkFeeActivity screen = Robolectric.buildActivity(HistoryParkFeeActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> text(screen, R.id.tv_task_num).length() > 0);
        // The extra names record 1015, while the screen shows task number 1013 taken from that
        // record's data.
        assertEquals("1013", text(screen, R.id.tv_task_num));
        // Under review, the resubmit button is hidden and the normal layout shows the stored fee.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_resubmit).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content_normal).getVisibility());
        assertEquals("15", text(screen, R.id.tv_park_fee_normal));
    }

    @Test
    public void returnedRecordIsResubmitted() throws Exception {
        // task 1003 handed over by the customer with a parking fee and two invoices, as UseCarTaskPre sends them
        OilSteps.takeTask("13800000001", 1003, 1, true);
        // The two invoices have different bytes: one is OilSteps.jpeg(), the other a new blank
        // 80×60 RGB image written by ImageIO. That difference is what lets the last assertion tell
        // whether each image was sent on its own.
        File invoice = File.createTempFile("invoice", ".jpg"), other = File.createTempFile("invoice", ".jpg");
        Files.write(invoice.toPath(), OilSteps.jpeg());
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", other);
        // Map.of is immutable and requestFiles takes a HashMap, so the map is copied. "stop_money"
        // 15 is the fee the resubmit form shows later.
        HashMap<String, String> params = new HashMap<>(Map.of("task_id", "1003", "task_type", "1", "type", "0", "stop_money", "15"));
        // Both files go up under the part name "invoice_img[]" to "/task/give-user", and
        // OilSteps.load runs the request with its callback.
        OilSteps.load(cb -> VolleyRequestUtils.requestFiles(params, new HashMap<>(Map.of("p0", invoice, "p1", other)), "invoice_img[]",
                "/task/give-user", new TypeToken<FNResponseData<Object>>() { }.getType(), cb));
        // The upload creates a type-6 record, the same type the screen is opened with. Taking the
        // newest one finds the record just made.
        int id = OilSteps.newestRecord(6);
        // Reviewing with status 2 and a reason is what puts the record into the resubmit layout
        // checked below.
        TestBackend.server().review(id, 2, "发票不清晰");

        HistoryParkFeeActivity screen = open(id);
        RecyclerView invoices = screen.findViewById(R.id.rv_park_fee_container_resubmit);
        // The list counts as loaded once its adapter reports 3 items. Asserting earlier would race
        // the load of the two invoices.
        TestBackend.idleUntil(() -> invoices.getAdapter() != null && invoices.getAdapter().getItemCount() == 3);
        assertEquals("发票不清晰", text(screen, R.id.tv_back_reason_resubmit));
        assertEquals("15", text(screen, R.id.ed_park_fee_resubmit));
        ((TextView) screen.findViewById(R.id.ed_park_fee_resubmit)).setText("18");
        // The screen finishes only after the resubmit succeeds, which is what the next line waits
        // for.
        screen.findViewById(R.id.tv_resubmit).performClick();
        TestBackend.idleUntil(screen::isFinishing);

        // A fresh screen reloads from the server, so seeing "18" and a hidden resubmit shows the
        // change was stored and the record left the returned state.
        HistoryParkFeeActivity again = open(id);
        TestBackend.idleUntil(() -> text(again, R.id.tv_park_fee_normal).length() > 0);
        assertEquals("18", text(again, R.id.tv_park_fee_normal));
        assertEquals(View.GONE, again.findViewById(R.id.tv_resubmit).getVisibility());
        // each invoice is sent again as its own image
        List<String> sent = OilSteps.record(id, 6).getInvoice_img();
        assertEquals(2, sent.size());
        // Downloads both stored URLs and compares their bytes. Equal bytes would mean one image
        // was stored twice.
        assertFalse(Arrays.equals(new URL(sent.get(0)).openStream().readAllBytes(), new URL(sent.get(1)).openStream().readAllBytes()));
    }

    /**
     * Uses the same extras as the first test, with type 6 to match newestRecord(6).
     */
    private static HistoryParkFeeActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryParkFeeActivity.class)
                .putExtra("task_id", id).putExtra("task_type", 6);
        return Robolectric.buildActivity(HistoryParkFeeActivity.class, intent).setup().get();
    }
}
