/*
 * Robolectric tests of the Alipay account change screen, held in one field that submit() fills,
 * clicks and waits on. One test changes the account and then shows that the old value is no longer
 * accepted. The other shows the form checks that run before any request.
 */
package net.sydevia.task.ui.oil.modifyalipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Toast;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAlipayActivityTest {

    /**
     * Set by each test before submit() is used.
     */
    private ModifyAlipayActivity screen;

    private String submit(String oldAccount, String newAccount) {
        ((EditText) screen.findViewById(R.id.old_alipay)).setText(oldAccount);
        ((EditText) screen.findViewById(R.id.new_alipay)).setText(newAccount);
        Toast before = ShadowToast.getLatestToast();
        screen.findViewById(R.id.confirm).performClick();
        // Compares Toast objects rather than their text, so a repeated message still counts as a
        // new toast.
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != before);
        return TestBackend.lastToast();
    }

    @Test
    public void changesTheAccount() {
        TestBackend.signIn("13800000001");
        screen = Robolectric.buildActivity(ModifyAlipayActivity.class).setup().get();
        assertEquals("支付宝账号修改成功", submit("zhangsan@example.com", "zhang.san@example.com"));
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(ModifyAlipayActivity.class).setup().get();
        // After the first change, the old account no longer matches what the server holds, so the
        // request is refused.
        assertEquals("原支付宝账号不正确", submit("zhangsan@example.com", "z3@example.com"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void formChecksComeBeforeTheRequest() {
        TestBackend.signIn("13800000001");
        screen = Robolectric.buildActivity(ModifyAlipayActivity.class).setup().get();
        // An old account of only spaces is refused, and so is a new account that is a phone number
        // rather than an email address.
        assertEquals("请先输入原支付宝账号", submit("  ", "new@example.com"));
        assertEquals("请输入正确的支付宝邮箱账号", submit("zhangsan@example.com", "13800000001"));
        assertFalse(screen.isFinishing());
    }
}
