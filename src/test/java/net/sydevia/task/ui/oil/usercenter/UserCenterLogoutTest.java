/*
 * Checks both outcomes of the logout button on the user center. When logout is accepted, the
 * screen finishes and opens login; when it is refused, the screen stays. For the refusal the
 * backend is restarted after sign-in, so the session is unknown. A Volley finished listener marks
 * when the logout request has returned, since no toast or screen change signals it.
 */
package net.sydevia.task.ui.oil.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.ui.main.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterLogoutTest {

    @Test
    public void logoutOpensLogin() {
        TestBackend.signIn("13800000001");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.login_out).performClick();
        TestBackend.idleUntil(center::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLogoutKeepsTheUserHere() {
        TestBackend.signIn("13800000001");
        TestBackend.start(); // the server restarted: the session is gone
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        AtomicBoolean answered = new AtomicBoolean();
        // The listener is added before the click so it cannot miss the answer; it sees every
        // finished request, so it filters on the logout path.
        VolleyQueue.getInstance().getQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().contains("/user/logout")) {
                answered.set(true);
            }
        });
        center.findViewById(R.id.login_out).performClick();
        TestBackend.idleUntil(answered::get);
        // After the refused answer, the screen neither finishes nor starts another one.
        assertFalse(center.isFinishing());
        assertNull(shadowOf(center).getNextStartedActivity());
    }
}
