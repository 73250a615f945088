/*
 * Callback that hands a single string result back to its caller.
 */
package net.sydevia.task.frame.common.bluetooth.impl;

public interface CallbackListenter {

    /**
     * @param str 返回带参数的回调方法
     */
    void callback(String str);

}
