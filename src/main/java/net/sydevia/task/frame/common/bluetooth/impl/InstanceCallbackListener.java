package net.sydevia.task.frame.common.bluetooth.impl;

/**
 * <p>
 * Function: 程序实例化之后用作回调
 */

public interface InstanceCallbackListener {

    /**
     * Takes no arguments, so the call itself is the whole signal.
     */
    void callback();
}
