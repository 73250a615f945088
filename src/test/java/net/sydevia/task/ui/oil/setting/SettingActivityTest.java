/*
 * Opens the settings screen as a signed-in user and follows three of its links. About us opens its
 * own activity. The other two pages open through LastOrderActivity, with the page address in the
 * webview extra. After each tap the main looper is idled before the started intent is read,
 * because the start only happens in the posted step.
 */
package net.sydevia.task.ui.oil.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.oil.aboutus.AboutUsActivity;
import net.sydevia.task.ui.oil.webview.LastOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings and about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsOpenAboutUsAndTheirPages() {
        TestBackend.signIn("13800000001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.title)).getText().toString());

        settings.findViewById(R.id.about_us_container).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends with a post
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) us.findViewById(R.id.title)).getText().toString());
        assertEquals("版本 1.0", ((TextView) us.findViewById(R.id.tv_version)).getText().toString());

        settings.findViewById(R.id.other_container).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends with a post
        Intent other = shadowOf(settings).getNextStartedActivity();
        assertEquals(LastOrderActivity.class.getName(), other.getComponent().getClassName());
        // This page is served by the test server, so its expected address is built from the
        // server's base URL.
        assertEquals(TestBackend.server().baseUrl() + "/wap/other", other.getStringExtra("webview"));

        settings.findViewById(R.id.xieyi).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends with a post
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(LastOrderActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement page has a fixed address that does not depend on the test server.
        assertEquals("https://www.demo-server.example/mweb-html/notice/op-agreement.html", agreement.getStringExtra("webview"));
    }
}
