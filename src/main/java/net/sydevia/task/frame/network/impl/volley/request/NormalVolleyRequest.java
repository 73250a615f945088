/*
 * The base request of the network layer. It wraps a caller's FNResponse callback, sends form
 * parameters, and parses the server envelope FNResponseData<T> with fastjson through GsonRequest's
 * Type constructor. Each response first has its cookies saved through VolleyQueue, and each
 * outgoing request carries them back in its headers. The response listener maps the envelope code
 * to onSuccess or onError. The error listener turns Volley error classes into negative codes for
 * onNetError, and on auth failures or unknown errors it tries a token login and opens the login
 * screen if that fails.
 */
package net.sydevia.task.frame.network.impl.volley.request;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.network.impl.IRequest;
import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.frame.network.impl.volley.gson.GsonRequest;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.request.BitmapUploadBean;
import net.sydevia.task.frame.network.request.FileUploadBean;
import net.sydevia.task.frame.network.response.FNResponse;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.user.LoginActivity;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.PrefUtils;

public class NormalVolleyRequest<T> extends GsonRequest<FNResponseData<T>> implements IRequest {
    /**
     * Form parameters; null until addParam or addParams is first called.
     */
    protected HashMap<String, String> mParams;
    /**
     * Instance field initialisers run right after super() returns, so this is already 3000 when
     * the constructors read it below.
     */
    int NET_TIME_OUT = 3 * 1000;

    public NormalVolleyRequest(int method, String url, Type typeOfT, FNResponse<T> response) {
        super(method, url, typeOfT, getResponseListener(response), getErrorListener(response));
        setShouldCache(true);
        // A single attempt with a 3000 ms timeout: 0 retries and a backoff multiplier of 1.0.
        this.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 0, 1.0F));//NET_TIME_OUT毫秒请求超时
    }

    public NormalVolleyRequest(String url, Type typeOfT, FNResponse<T> response) {
        super(Method.POST, url, typeOfT, getResponseListener(response), getErrorListener(response));
        setShouldCache(true);
        this.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 0, 1.0F));//NET_TIME_OUT毫秒请求超时
    }

    public NormalVolleyRequest(String url, Type typeOfT, FNResponse<T> response, int netTimeOut) {
        super(Method.POST, url, typeOfT, getResponseListener(response), getErrorListener(response));
        // Unlike the other constructors, caching is off here and the timeout is in seconds;
        // netTimeOut 15 gives 15000 ms.
        setShouldCache(false);
        this.setRetryPolicy(new DefaultRetryPolicy(netTimeOut * 1000, 0, 1.0F));//netTimeOut秒请求超时
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    /**
     * Static because it is called inside super(...), before the instance exists.
     */
    private static <T> Response.Listener<FNResponseData<T>> getResponseListener(final FNResponse<T> response) {
        return new Response.Listener<FNResponseData<T>>() {
            @Override
            public void onResponse(FNResponseData<T> fnResponseData) {
                if (response != null && fnResponseData != null) {
                    // Code 0 means success, and the data is passed on even when it is null.
                    if (fnResponseData.getCode() == 0) {
                        T data = fnResponseData.getData();
                        response.onSuccess(fnResponseData.getData());
                    } else {
                        // For code 2, a non-null data payload replaces the message with its Gson
                        // JSON text; data {"id":1} reaches onError(2, "{\"id\":1}").
                        if (fnResponseData.getCode() == 2) {
                            if (fnResponseData.getData() == null) {
                                response.onError(fnResponseData.getCode(), fnResponseData.getMessage());
                            } else {
                                response.onError(fnResponseData.getCode(), new Gson().toJson(fnResponseData.getData()));
                            }
                        } else {
                            response.onError(fnResponseData.getCode(), fnResponseData.getMessage());
                        }
                    }
                } else {
                    // A missing envelope becomes code -1 for the callback; without a callback it
                    // is only logged.
                    if (response != null) {
                        response.onError(-1, "服务端返回数据错误");
                    }
                    MLog.e("-----错误返回数据：(response|responseData == null)----");
                }
            }
        };
    }

    private static Response.ErrorListener getErrorListener(final FNResponse response) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorStr = error.toString();
                MLog.e(errorStr + " message : " + error.getMessage() + " cause : " + error.getCause() + " error:" + error);
                // Codes: timeout -3, server error -5, parse error -4, network error -6, anything
                // else -1. NetworkError is tested last, so any of its subclasses not matched
                // earlier land there.
                if (error instanceof TimeoutError) {
                    if (response != null) response.onNetError(-3, "网络链接超时");
                } else if (error instanceof AuthFailureError) {
                    // Auth failures never reach the caller's callback. The saved user name and
                    // token are used to log in again, and LoginActivity opens only if that login
                    // fails.
                    TaskRequest.loginByToken(PrefUtils.getString("login_user_name", ""), PrefUtils.getString("login_token", ""),
                            new IDataSource.LoadDataCallback<UserDataBean>() {
                                @Override
                                public void onDataLoaded(UserDataBean userDataBean) {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    Intent intent = new Intent(BaseApplication.getApp(), LoginActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                    // started from the application context rather than from an
                                    // activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.getApp().startActivity(intent);
                                }
                            });
                } else if (error instanceof ServerError) {
                    if (response != null) response.onNetError(-5, "服务端返回错误");
                } else if (error instanceof ParseError) {
                    if (response != null) response.onNetError(-4, "解析错误");
                } else if (error instanceof NetworkError) {
                    if (response != null) response.onNetError(-6, "网络错误");
                } else {
                    // Unrecognised errors both report -1 to the caller and attempt the same token
                    // login.
                    if (response != null) response.onNetError(-1, "网络错误 error");
                    TaskRequest.loginByToken(PrefUtils.getString("login_user_name", ""), PrefUtils.getString("login_token", ""),
                            new IDataSource.LoadDataCallback<UserDataBean>() {
                                @Override
                                public void onDataLoaded(UserDataBean userDataBean) {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    Intent intent = new Intent(BaseApplication.getApp(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.getApp().startActivity(intent);
                                }
                            });
                }
            }
        };
    }

    @Override
    protected Response<FNResponseData<T>> parseNetworkResponse(final NetworkResponse response) {
        // 解析头部信息cookie设置存取
        MLog.e("Cookies:--------------------------------------------------");
        // Runs on Volley's network thread before parsing, so cookies are stored even if the body
        // then fails to parse.
        VolleyQueue.getInstance().saveSessionCookie(response.headers);
        return super.parseNetworkResponse(response);
    }

    @Override
    public void cancelReq() {
        cancel();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Volley's base getHeaders returns an immutable empty map, so it is swapped for a HashMap
        // before the cookie is put in.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        VolleyQueue.getInstance().getSessionCookie(headers);
        return headers;
    }

    // volley源码中 post是Map形式参数请求，所以重写此方法设置参数
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // With null or empty params, Volley's getBody sends no body; otherwise it URL-encodes them
        // as a form.
        return mParams;
    }

    @Override
    public void send() {
        MLog.e("auto"+getUrl() + " has send:" + System.currentTimeMillis());
        // Requires VolleyQueue.create to have run first, since before that getQueue returns null.
        VolleyQueue.getInstance().getQueue().add(this);
    }

    @Override
    public void addBitmap(BitmapUploadBean bitmapUploadBean) {
        // Plain requests take no bitmaps; MutiEntityVolleyRequest overrides this.
        throw new UnsupportedOperationException();
    }

    public void addParams(HashMap<String, String> params) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        // A later value overwrites an earlier one under the same key.
        mParams.putAll(params);
    }

    @Override
    public void addParam(String key, String value) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put(key, value);
    }

    @Override
    public void setCache(boolean cache) {
        this.setShouldCache(cache);
    }

    @Override
    public void setTimeOutMills(int mills) {
        // Replaces the constructor's retry policy and keeps zero retries; the value is in
        // milliseconds.
        this.setRetryPolicy(new DefaultRetryPolicy(
                mills,
                0,
                1.0F));//mills毫秒请求超时
    }

    @Override
    public void addMapParams(HashMap map) {
        // The map is raw, so its key and value types go unchecked into mParams.
        addParams(map);
    }

    @Override
    public void setNeedCsrf(boolean needCsrf) {

    }

    @Override
    public void addBitmapList(List<BitmapUploadBean> params) {

    }

    @Override
    public void addFile(FileUploadBean params) {

    }

    @Override
    public void addFiles(List<FileUploadBean> fileUploadBeanList) {

    }
}
