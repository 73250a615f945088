package net.sydevia.task.frame.common.helper;

import android.content.Context;

import java.util.List;

/**
 * desc   : 程序内展示弹窗：如：底部弹窗/区域弹窗/悬浮view/分享弹窗/更多item等
 */
public class FNWindowHelper {

    /**
     * 展示更多内容的弹窗
     *
     * @param context
     * @param list    要展示的内容
     */
    public static void showMoreItemPop(Context context, List<String> list) {
    }

}
