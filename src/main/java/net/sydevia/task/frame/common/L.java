package net.sydevia.task.frame.common;

import net.sydevia.task.utils.MLog;

/**
 * Short log helper; writes through MLog.
 */
public class L {

    public static void e(String msg) {
        MLog.e(msg);
    }

    public static void d(String msg) {
        MLog.d(msg);
    }
}
