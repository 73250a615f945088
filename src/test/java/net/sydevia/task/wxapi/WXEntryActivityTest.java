/*
 * Replays WeChat's auth answers through the WeChat SDK's own message channel, so WXEntryActivity
 * receives each one as an Intent. The tests check what the app does with each answer: the bound
 * account signs in, the server's message is shown, or a cancel or deny toast appears. The code
 * from a bind is reused by the later login in the same test.
 */
package net.sydevia.task.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * WeChat's answer to the app's auth request (login: from 1, bind: from 2), sent the way the
     * WeChat app sends it, through the SDK's message channel to the app's WXEntryActivity.
     */
    private static WXEntryActivity answer(int from, int errCode, String code) {
        // from is static, so it is set before the Intent is sent. Its value carries over to later
        // answers until it is set again.
        WXEntryActivity.from = from;
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "skit_wx_login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + BaseApplication.WX_APP_ID;
        args.bundle = new Bundle();
        // The response is written into the bundle that the sent Intent carries to the activity.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // Sending only starts an activity, so the Intent is taken back from the application's
        // shadow and the activity is built from it.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, sent).setup().get();
    }

    @Test
    public void boundWeChatLogsIn() {
        TestBackend.signIn("13900000003");
        // Binding attaches this WeChat code to the signed-in account. The token saved afterwards
        // is kept so the test can show that the login replaces it.
        WXEntryActivity bind = answer(2, BaseResp.ErrCode.ERR_OK, "wx-code-wangwu");
        TestBackend.idleUntil(bind::isFinishing);
        String token = PrefUtils.getString("login_token", "");
        // Logging in with the same code then opens MainActivity as that account's user and stores
        // a different token.
        WXEntryActivity login = answer(1, BaseResp.ErrCode.ERR_OK, "wx-code-wangwu");
        TestBackend.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000003", PrefUtils.getString("login_user_name", ""));
        assertNotEquals(token, PrefUtils.getString("login_token", ""));
    }

    @Test
    public void unboundWeChatShowsServerMessage() {
        // Only starts the backend, with no sign-in. The backend's refusal is shown as a toast, and
        // the activity finishes without starting another screen.
        TestBackend.start();
        WXEntryActivity login = answer(1, BaseResp.ErrCode.ERR_OK, "wx-code-nobody");
        TestBackend.idleUntil(login::isFinishing);
        assertEquals("该微信未绑定账号", TestBackend.lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cancelledOrDeniedAuthSaysSo() {
        TestBackend.start();
        // Cancel and deny each give their own toast and finish with no waiting. A send failure
        // only finishes.
        WXEntryActivity cancelled = answer(1, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("用户取消授权登录", TestBackend.lastToast());
        assertTrue(cancelled.isFinishing());
        WXEntryActivity denied = answer(1, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("用户拒绝授权登录", TestBackend.lastToast());
        assertTrue(denied.isFinishing());
        assertTrue(answer(1, BaseResp.ErrCode.ERR_SENT_FAILED, null).isFinishing());
    }
}
