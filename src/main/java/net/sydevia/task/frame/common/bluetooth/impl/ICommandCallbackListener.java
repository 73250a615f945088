/*
 * Callback that reports whether a command succeeded as a boolean.
 */
package net.sydevia.task.frame.common.bluetooth.impl;

public interface ICommandCallbackListener {

    void commandCallback(boolean isSuccess);

}
