/*
 * Logs out from settings and checks that the screen closes and opens login. It then builds a fresh
 * StartActivity, whose route to login shows that the saved login was removed and not just the
 * current screen.
 */
package net.sydevia.task.ui.oil.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.StartActivity;
import net.sydevia.task.ui.main.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

    @Test
    public void logoutForgetsTheSavedLoginAndOpensLogin() {
        TestBackend.signIn("13800000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.login_out).performClick();
        TestBackend.idleUntil(setting::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // the next start asks to log in again
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen picks its next screen asynchronously, so the test waits until something
        // has been started before it reads it.
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
