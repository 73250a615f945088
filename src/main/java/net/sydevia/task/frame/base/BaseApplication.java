package net.sydevia.task.frame.base;

import android.app.Application;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.utils.MLog;

/**
 * The application: holds the app-wide context and the WeChat api, and starts the request queue
 * and the push service.
 */
public class BaseApplication extends Application {

    /**
     * Placeholder: the tree holds no WeChat app id. Put the real one here.
     */
    public static final String WX_APP_ID = "wx_app_id_placeholder";

    private static BaseApplication instance;

    private static IWXAPI mIWXAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        // First: NetContract, DebugSettingConfig, PrefUtils and GlobalConfig read getApp().
        instance = this;
        // The session cookie is copied to these WebView base addresses.
        VolleyQueue.getInstance().create(new String[]{NetContract.URL_FIX, NetContract.URL_PRE_FIX_WEB, NetContract.URL_PRE_FIX_MWEB});
        mIWXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mIWXAPI.registerApp(WX_APP_ID);
        initPush();
    }

    private void initPush() {
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                MLog.d("BaseApplication", "push register ok: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                MLog.e("BaseApplication", "push register failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    public static BaseApplication getApp() {
        return instance;
    }

    public static IWXAPI getIWXAPI() {
        return mIWXAPI;
    }
}
