/*
 * Keeps one process-wide Volley RequestQueue and carries a session cookie from HTTP responses to
 * later requests and to the WebView. saveSessionCookie stores the "Set-Cookie" and
 * "Set-Cookie-Two" header values in default SharedPreferences and copies them into the WebView
 * CookieManager for each configured URL. getSessionCookie joins them back into one "Cookie" header
 * for outgoing requests. create must run before any other instance method, because it sets the
 * context, queue and preferences they all use.
 */
package net.sydevia.task.frame.network.impl.volley;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.file.bitmap.cache.BitmapCache;
import net.sydevia.task.utils.MLog;

public class VolleyQueue {

    private RequestQueue queue;
    private Context mContext;
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String SET_COOKIE_KEY_TWO = "Set-Cookie-Two";
    private static final String COOKIE_KEY = "Cookie";
    private SharedPreferences preferences;
    /**
     * URLs whose WebView cookie store receives each saved cookie; if null, cookies are only
     * persisted.
     */
    private String[] mURLs;

    public static VolleyQueue getInstance() {
        return Holder.instance;
    }

    /**
     * Must be called before getQueue or any cookie method, since until then queue and preferences
     * are null.
     */
    public void create(String[] mURLs) {
        mContext = BaseApplication.getApp();
        queue = Volley.newRequestQueue(mContext);
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        this.mURLs = mURLs;
    }

    //存入cookie
    public final void saveSessionCookie(Map<String, String> headers) {
        // Each header is handled on its own, so a response carrying only "Set-Cookie-Two" leaves
        // the stored "Set-Cookie" unchanged. commit writes synchronously, so the value is saved
        // before the next request reads it.
        if (headers.containsKey(SET_COOKIE_KEY)) {
            String cookie = null;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                MLog.d("=============header==== "+entry.getKey() + ":" + entry.getValue());
            }
            cookie = headers.get(SET_COOKIE_KEY);
            if (mURLs != null) {
                for (String mURL : mURLs) {
                    syncCookie(mURL, cookie);
                }
            }
            preferences.edit().putString(SET_COOKIE_KEY, cookie).commit();
        }
        if (headers.containsKey(SET_COOKIE_KEY_TWO)) {
            String cookie = null;
            cookie = headers.get(SET_COOKIE_KEY_TWO);
            if (mURLs != null) {
                for (String mURL : mURLs) {
                    syncCookie(mURL, cookie);
                }
            }
            preferences.edit().putString(SET_COOKIE_KEY_TWO, cookie).commit();
        }
    }

    /**
     * 把cookie同步到WebView的CookieManager
     *
     * @return 设置后该url有cookie时返回true
     */
    @SuppressWarnings("deprecation")
    public boolean syncCookie(String url, String cookie) {

        // Before Lollipop, CookieSyncManager has to be created before CookieManager is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(mContext);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);

        String newCookie = cookieManager.getCookie(url);
        // Reads back whatever the store now holds for the URL, so true also covers a cookie that
        // was already there.
        if (!TextUtils.isEmpty(newCookie)) {
            return true;
        }
        return false;
    }

    private void initSessionCookie() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(SET_COOKIE_KEY).commit();
        editor.remove(SET_COOKIE_KEY_TWO).commit();
    }

    //获取cookie
    public final void getSessionCookie(Map<String, String> headers) {
        // Nothing is added unless "Set-Cookie" is stored, even when "Set-Cookie-Two" is. With
        // "a=1" and "b=2" stored, the header becomes "a=1;b=2".
        if (preferences.contains(SET_COOKIE_KEY)) {
            String cookie = preferences.getString(SET_COOKIE_KEY, "");
            if (preferences.contains(SET_COOKIE_KEY_TWO)) {
                String cookietwo = preferences.getString(SET_COOKIE_KEY_TWO, "");
                if (!TextUtils.isEmpty(cookietwo)) {
                    cookie += ";" + cookietwo;
                }
            }
            headers.put(COOKIE_KEY, cookie);
        }
    }

    //删除cookie
    public final void clearSessionCookie() {
        // Acts only when "Set-Cookie" is stored, then removes that key and every WebView cookie;
        // the stored "Set-Cookie-Two" value stays.
        if (preferences.contains(SET_COOKIE_KEY)) {
            preferences.edit().remove(SET_COOKIE_KEY).commit();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(mContext);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }

    }

    public RequestQueue getQueue() {
        return queue;
    }

    public ImageLoader getImageLoader() {
        // Each call builds a new ImageLoader, but all of them share the queue and the BitmapCache
        // instance.
        ImageLoader.ImageCache imageCache = BitmapCache.getInstance();
        ImageLoader mImageLoader = new ImageLoader(queue, imageCache);
        return mImageLoader;
    }

    public String getCookie() {
        return preferences.getString(SET_COOKIE_KEY, null);
    }

    public void pause() {

    }

    public void stop() {

    }

    public void destory() {

    }

    /**
     * The instance is built when Holder is first loaded, on the first getInstance call, and JVM
     * class initialisation runs that only once.
     */
    private static class Holder {
        static final VolleyQueue instance = new VolleyQueue();
    }

}
