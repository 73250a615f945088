/*
 * Tests the user center: the profile fields after sign-in, the pages its rows open, the ranking
 * page that needs the site config, and WeChat binding, which is refused when the WeChat app is
 * absent. open sets the center field, and text and tap read it, so each test calls open first. tap
 * returns the next started intent, or null when the tap started nothing.
 */
package net.sydevia.task.ui.oil.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.ui.oil.aboutus.AboutUsActivity;
import net.sydevia.task.ui.oil.modifyalipay.ModifyAlipayActivity;
import net.sydevia.task.ui.oil.modifyalipay.ModifyPhoneActivity;
import net.sydevia.task.ui.oil.webview.WebviewNoTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user center and its WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private UserCenterActivity center;

    private UserCenterActivity open(String phone) {
        TestBackend.signIn(phone);
        center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The profile arrives from the backend after setup, so the test waits for the name before
        // reading any field.
        TestBackend.idleUntil(() -> text(R.id.user_name).length() > 0);
        return center;
    }

    private String text(int id) {
        return ((TextView) center.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        center.findViewById(id).performClick();
        return shadowOf(center).getNextStartedActivity();
    }

    @Test
    public void showsProfileAndOpensItsPages() {
        open("13800000001");
        assertEquals("张三", text(R.id.user_name));
        assertEquals("13800000001", text(R.id.user_phone));
        assertEquals("13800000001", text(R.id.phone_number));
        // No WeChat account is bound, so the nickname shows the unbound text.
        assertEquals("未绑定", text(R.id.tv_nick_name));
        assertEquals("v1.0-v30", text(R.id.app_version));
        assertEquals("1", text(R.id.user_ranking));
        assertEquals(AboutUsActivity.class.getName(), tap(R.id.about_us_container).getComponent().getClassName());
        assertEquals(ModifyAlipayActivity.class.getName(), tap(R.id.zhifubao_container).getComponent().getClassName());
        Intent phone = tap(R.id.phone_number_container);
        assertEquals(ModifyPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The current phone number is passed on to the change screen.
        assertEquals("13800000001", phone.getStringExtra("user_phone_number"));
    }

    @Test
    public void rankingPageComesFromTheSiteConfig() {
        open("13800000001");
        tap(R.id.user_ranking_container);
        // Before the site config is loaded, the ranking row has no page address, so the tap only
        // shows a toast.
        assertEquals("页面没有内容，打不开啦", TestBackend.lastToast()); // the config is not loaded yet
        // Building MainActivity loads the site config; the test builds it only for that effect.
        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen loads it
        // The wait ends once ConfigBean holds the ranking page address.
        TestBackend.idleUntil(() -> !TextUtils.isEmpty(ConfigBean.getTask_rank_list()));
        Intent rank = tap(R.id.user_ranking_container);
        assertEquals(WebviewNoTitleActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(TestBackend.server().baseUrl() + "/wap/task_rank_list", rank.getStringExtra("webview"));
    }

    @Test
    public void bindingWeChatWithoutTheWeChatAppIsRefused() {
        open("13800000001");
        // No WeChat app is installed under Robolectric, so no screen starts and the null intent
        // shows the refusal.
        assertNull(tap(R.id.weixin_container));
        assertEquals("您还未安装微信客户端", TestBackend.lastToast());
    }
}
