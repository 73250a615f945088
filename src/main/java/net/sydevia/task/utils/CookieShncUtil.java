package net.sydevia.task.utils;

import android.content.Context;

import net.sydevia.task.frame.network.impl.volley.VolleyQueue;

/**
 * Gives a WebView page the login session cookie that Volley stored.
 */
public class CookieShncUtil {

    public static void syncCookie(Context context, String url) {
        String cookie = VolleyQueue.getInstance().getCookie();
        if (cookie != null) {
            VolleyQueue.getInstance().syncCookie(url, cookie);
        }
    }
}
