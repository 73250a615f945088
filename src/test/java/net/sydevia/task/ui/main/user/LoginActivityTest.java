package net.sydevia.task.ui.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void phoneAndSmsCodeOpenMainScreen() {
        assertEquals(MainActivity.class.getName(), TestBackend.signIn("13800000001").getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("000000x");
        login.findViewById(R.id.tv_login).performClick();
        TestBackend.idleUntil(() -> TestBackend.lastToast() != null);
        assertEquals("验证码错误", TestBackend.lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneAsksForIt() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.get_code).performClick();
        assertEquals("手机号不能为空", TestBackend.lastToast());
    }

    @Test
    public void loginButtonNeedsPhoneAndCode() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.tv_login);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        assertTrue(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_phone)).setText("");
        assertFalse(button.isEnabled());
    }
}
