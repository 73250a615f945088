/*
 * Robolectric tests of the phone-number change screen, which shows the current number passed in as
 * an extra. tap() clicks a view and returns the toast it produces, and type() fills a field. The
 * first test sends a code to a new number, reads that code back from the backend and confirms. It
 * then checks the signed-in User and the open main screen's drawer. The second test walks through
 * the form checks in the order they fire, ending with a wrong code.
 */
package net.sydevia.task.ui.oil.modifyalipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import backend.StubBackend;
import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the phone number with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    private ModifyPhoneActivity screen;

    private ModifyPhoneActivity open() {
        // The screen shows the number from "user_phone_number" in its phone_number view.
        Intent intent = new Intent().putExtra("user_phone_number", "13800000001");
        screen = Robolectric.buildActivity(ModifyPhoneActivity.class, intent).setup().get();
        return screen;
    }

    /**
     * Waits for a different Toast object, so a message repeated from a previous tap still counts.
     */
    private String tap(int id) {
        Toast before = ShadowToast.getLatestToast();
        screen.findViewById(id).performClick();
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != before);
        return TestBackend.lastToast();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newNumberWithItsSmsCodeReplacesThePhone() {
        // start() returns the backend, which the test needs later to read the code sent to the new
        // number.
        StubBackend backend = TestBackend.start();
        // The main screen stays open so the last assertion can see its drawer header pick up the
        // new number.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn("13800000001")).setup().get();
        open();
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.phone_number)).getText().toString());
        type(R.id.new_phone_number, "13700000009");
        assertEquals("验证码已发送成功", tap(R.id.get_code));
        TextView getCode = screen.findViewById(R.id.get_code);
        // Once a code is sent, the button is disabled and shows a countdown ending in "秒".
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒"));
        // The code is the one the backend recorded for 13700000009, so only the matching number
        // and code pass.
        type(R.id.input_code, backend.lastCode("13700000009"));
        assertEquals("手机号修改成功", tap(R.id.confirm));
        assertTrue(screen.isFinishing());
        // The cached User now holds the new number.
        assertEquals("13700000009", User.get().getUserDataBean().getUser().getPhone());
        assertEquals("13700000009", ((TextView) main.findViewById(R.id.drawer_header_cer_state)).getText().toString());
    }

    @Test
    public void formChecksAndWrongCode() {
        TestBackend.signIn("13800000001");
        open();
        // An empty new number is checked first, by both the code button and confirm.
        assertEquals("请完善新手机号", tap(R.id.get_code));
        type(R.id.input_code, "123456");
        assertEquals("请完善新手机号", tap(R.id.confirm));
        type(R.id.new_phone_number, "13700000009");
        type(R.id.input_code, " ");
        // A code of a single space counts as missing.
        assertEquals("请获取验证码", tap(R.id.confirm));
        type(R.id.input_code, "000000x");
        // "000000x" gets past the form checks and is refused as a wrong code, and the screen stays
        // open.
        assertEquals("验证码错误", tap(R.id.confirm));
        assertFalse(screen.isFinishing());
    }
}
