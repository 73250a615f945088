/*
 * Argument-free callback that implementers answer through loadingCallBack.
 */
package net.sydevia.task.frame.common.bluetooth.impl;

/**
 * <p>
 * Function:进度回调
 */

public interface LoadingCallBackListener {
    void loadingCallBack();
}
