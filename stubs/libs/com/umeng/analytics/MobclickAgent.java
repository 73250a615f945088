// Stand-in for Umeng analytics: records the current page and the session count locally; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    public static volatile String currentPage;
    public static volatile int sessionCount;

    public static void onResume(Context context) {
        currentPage = context.getClass().getName();
        sessionCount++;
    }

    public static void onPause(Context context) {
        currentPage = null;
    }
}
