/*
 * Shared debounce check: a call within 500 ms of the previous call counts as a repeat.
 */
package net.sydevia.task.frame.widget;

public class DoubleClick {
    private static long lastClickTime; //上次点击的时间
    private static final int SPACE_TIME = 500; //时间间隔


    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();//当前系统时间
        boolean isAllowClick;//是否为重复点击
        if (currentTime - lastClickTime > SPACE_TIME) {
            isAllowClick = false;
        } else {
            isAllowClick = true;
        }
        // Updated on every call, even repeats, so taps each under 500 ms apart keep returning
        // true.
        lastClickTime = currentTime;
        return isAllowClick;
    }
}
