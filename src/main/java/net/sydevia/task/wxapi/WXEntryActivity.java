/*
 * Handles the result of a WeChat authorization that the app started elsewhere: the SDK parses the
 * launching intent and calls back into this activity, which has no layout of its own. A successful
 * response carries a one-time code, and the static from value decides whether that code logs the
 * user in or binds WeChat to the current account. Both paths hand the code to the server through
 * TaskRequest and close the activity from the async callback. from has to be set to 1 or 2 before
 * the response arrives, or a successful response does nothing.
 */
package net.sydevia.task.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.push.PushHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.eventbus.BindWeChatMsg;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the handler role the WeChat SDK expects, so every method here is entered from the SDK or
 * from network callbacks.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivityLog";

    /**
     * 1标识登录
     * 2标识绑定
     */
    public static int from;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the SDK extras from the launching intent and calls onReq or onResp on
        // this activity.
        BaseApplication.getIWXAPI().handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat are ignored, so the activity stays open in that case.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        MLog.d(TAG, "onResp: " + baseResp.errStr);
        MLog.d(TAG, "onResp: 错误码" + baseResp.errCode);
        // Only success, user cancel and auth denied get their own handling here. Any other error
        // code just closes this activity.
        switch (baseResp.errCode) {
            // The cast assumes the response comes from a SendAuth request; its code is exchanged
            // by the server for the user's identity.
            case BaseResp.ErrCode.ERR_OK: {
                //授权成功
                switch (from) {
                    // Any other from value, such as the default 0, matches no case, so neither
                    // request is sent and finish is not called.
                    case 1: {
                        String code = ((SendAuth.Resp) baseResp).code;
                        MLog.d(TAG, "code received");
                        loginByWechat(code);
                        break;
                    }
                    case 2: {
                        String code = ((SendAuth.Resp) baseResp).code;
                        MLog.d(TAG, "code received");
                        bindWechat(code);
                        break;
                    }
                }

                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                //用户取消
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                //授权失败
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            default:
                finish();
                break;
        }
    }

    /**
     * A null bean or a missing user closes the screen without any message. Otherwise MainActivity
     * is started, and the phone and access token are stored in preferences and in the in-memory
     * User before the activity finishes.
     */
    private void loginByWechat(String data) {
        TaskRequest.loginByWechat(data, new IDataSource.LoadDataCallback<UserDataBean>() {
            @Override
            public void onDataLoaded(UserDataBean userDataBean) {
                if (userDataBean == null || userDataBean.getUser() == null) {
                    finish();
                    return;
                }
                startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                PrefUtils.setString("login_user_name", userDataBean.getUser().getPhone());
                PrefUtils.setString("login_token", userDataBean.getAccess_token());
                User.get().setUserDataBean(userDataBean);

                String city = userDataBean.getUser().getCity();
                // Push is tagged with a one-element array holding only the user's city, and the
                // phone number is used as the account.
                PushHelper.INSTANCE.setTagsAccount(new String[]{city}, userDataBean.getUser().getPhone());

                finish();
            }

            @Override
            public void onError(int status, String msg) {
                MToast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * A BindWeChatMsg is posted on both success and failure, so subscribers learn that the attempt
     * has ended. The event carries no result, and only the failure path shows the server message.
     */
    private void bindWechat(String data) {
        TaskRequest.bindWeixin(data, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                BindWeChatMsg eventBus = new BindWeChatMsg();
                EventBus.getDefault().post(eventBus);
                finish();
            }

            @Override
            public void onError(int status, String msg) {
                MToast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
                BindWeChatMsg eventBus = new BindWeChatMsg();
                EventBus.getDefault().post(eventBus);
                finish();
            }
        });

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
