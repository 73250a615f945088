/*
 * Robolectric tests of the identity-verification screen, reached from the main screen's drawer for
 * a user who is not yet verified. open signs that user in, taps the drawer entry and builds the
 * screen that entry starts. tab picks the ID-card or licence fragment by its isIDCard flag, and
 * type fills one of its text fields. One test scans on the ID-card tab and ends by leaving through
 * the top bar. The other photographs both licence sides and finds its submit refused until the ID
 * card has been submitted.
 */
package net.sydevia.task.ui.main.auth;

import static net.sydevia.task.ui.oil.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityAuthActivityTest {

    /**
     * Wraps every test in this class in whatever Screens.settled sets up and tears down.
     */
    @Rule
    public final TestRule settled = Screens.settled();

    /** 身份认证, from the drawer of a user not yet verified. */
    static IdentityAuthActivity open() {
        MainActivity main = Screens.home("13800000002");
        main.findViewById(R.id.id_auth_left).performClick();
        return TaskFlow.open(IdentityAuthActivity.class, started(main, IdentityAuthActivity.class));
    }

    /** The view of the ID-card tab (true) or of the driving-licence tab (false). */
    static View tab(IdentityAuthActivity a, boolean idCard) {
        // Every fragment in the manager is cast to CertificationFragment, so any other kind of
        // fragment here would throw ClassCastException; the first fragment whose flag matches is
        // returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (((CertificationFragment) f).isIDCard == idCard) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab");
    }

    static void type(View tab, int id, String text) {
        ((EditText) tab.findViewById(id)).setText(text);
    }

    @Test
    public void idCardScanEndsAtTheRefusedLicence() {
        IdentityAuthActivity a = open();
        View id = tab(a, true);
        id.findViewById(R.id.iv_pic_one).performClick();
        // The first tap finds no cached authorisation and reports that it is starting to fetch
        // one.
        assertEquals("没有缓存的授权信息，开始授权", TestBackend.lastToast());
        // the licence is fetched on a worker thread, which first reads the device id
        TestBackend.idleUntil(() -> a.getSharedPreferences("megvii_configuration", Context.MODE_PRIVATE).contains("uuid"));
        // The condition is already true, so this only lets pending work run once more before the
        // check that no screen was started.
        TestBackend.idleUntil(() -> true);
        assertNull(shadowOf(a).getNextStartedActivity());

        type(id, R.id.et_name, "李四");
        type(id, R.id.et_id, "310101199203041234");
        type(id, R.id.et_zhifubao, "lisi@example.com");
        // Submit stays disabled with all three text fields filled while the tab has no photos.
        assertFalse(id.findViewById(R.id.tv_commit).isEnabled());

        // The top bar's right-hand text starts the main screen and finishes this one.
        a.findViewById(R.id.topBar).findViewById(R.id.tv_right).performClick();
        started(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void licenceTabTakesPhotosButWaitsForTheIdCard() {
        IdentityAuthActivity a = open();
        View licence = tab(a, false);
        licence.findViewById(R.id.iv_pic_one).performClick();
        // TaskFlow.photo answers the camera request for the side just tapped; waiting ends when
        // the hint under that picture is hidden.
        TaskFlow.photo(a);
        TestBackend.idleUntil(() -> licence.findViewById(R.id.tv_recommend_one).getVisibility() == View.GONE);
        licence.findViewById(R.id.iv_pic_two).performClick();
        TaskFlow.photo(a);
        TestBackend.idleUntil(() -> licence.findViewById(R.id.tv_recommend_two).getVisibility() == View.GONE);
        // Two photos alone leave submit off; it turns on once the number field has text.
        assertFalse(licence.findViewById(R.id.tv_commit).isEnabled());
        type(licence, R.id.et_number, "310101199203041234");
        assertTrue(licence.findViewById(R.id.tv_commit).isEnabled());
        licence.findViewById(R.id.tv_commit).performClick();
        // Submitting the licence first is refused with a toast asking for the ID card, and the
        // ID-card tab's first hint is still shown.
        assertEquals("请先提交身份证审核", TestBackend.lastToast());
        assertEquals(View.VISIBLE, tab(a, true).findViewById(R.id.tv_recommend_one).getVisibility());
    }
}
