/*
 * Callback with no arguments: callBack only signals that something happened.
 */
package net.sydevia.task.callback;

public interface CallBackListener {
    void callBack();
}
