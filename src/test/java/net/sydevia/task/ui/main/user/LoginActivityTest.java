/*
 * These Robolectric tests drive the login screen. Most of them call TestBackend.start, build
 * LoginActivity, fill the phone and code fields and click a view. They then check the latest toast
 * or the next activity the screen started. The cases are a sign-in that ends on the main screen, a
 * code the server rejects, input refused before any request is sent, the login button's enabled
 * state, WeChat login with no WeChat app present, and a tap gesture on the welcome text that opens
 * the debug screen.
 */
package net.sydevia.task.ui.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void phoneAndSmsCodeOpenMainScreen() {
        // TestBackend.signIn returns the intent that the sign-in ends with, and its target class
        // must be MainActivity.
        assertEquals(MainActivity.class.getName(), TestBackend.signIn("13800000001").getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("000000x");
        login.findViewById(R.id.tv_login).performClick();
        // The server's answer to "000000x" arrives later, so the test idles until some toast is
        // recorded before it compares the text.
        TestBackend.idleUntil(() -> TestBackend.lastToast() != null);
        assertEquals("验证码错误", TestBackend.lastToast());
        // A rejected code must leave the screen in place, so no activity may have been started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneAsksForIt() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the phone field empty, "get code" is refused before any request is made, so the
        // toast can be read at once without waiting.
        login.findViewById(R.id.get_code).performClick();
        assertEquals("手机号不能为空", TestBackend.lastToast());
    }

    @Test
    public void loginButtonNeedsPhoneAndCode() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.tv_login);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        // The enabled state follows both fields on every text change: the phone alone keeps the
        // button off, adding a code turns it on, and clearing the phone turns it off again.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        assertTrue(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_phone)).setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void blankCodeIsRefusedAfterTrimming() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("   ");
        // Three spaces make the field non-empty, but the code is trimmed before the check, so the
        // click gets the combined "phone and code required" message.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号和验证码不能为空", TestBackend.lastToast());
    }

    @Test
    public void weChatLoginWithoutWeChatAppIsRefused() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The test environment has no WeChat app installed, so the click ends in a toast and
        // starts nothing.
        login.findViewById(R.id.tv_login_weixin).performClick();
        assertEquals("您还未安装微信客户端", TestBackend.lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sixQuickTapsOnWelcomeOpenDebugScreen() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, 3);
        tap(login, 3); // six taps, but not within 1.5 s
        assertNull(shadowOf(login).getNextStartedActivity());
        // Each earlier call idled 1.5 s after its three taps, so the bursts fell in separate
        // windows; only six taps inside one window open DebugActivity.
        tap(login, 6);
        assertEquals(DebugActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the welcome text n times, then lets 1.5 s pass. */
    private static void tap(LoginActivity login, int n) {
        for (int i = 0; i < n; i++) {
            login.findViewById(R.id.welcome).performClick();
        }
        // Advancing the main looper's clock by 1.5 s pushes any later tap outside the quick-tap
        // window of the taps just made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
