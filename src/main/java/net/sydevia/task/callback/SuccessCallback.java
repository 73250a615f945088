/*
 * Callback whose success method delivers a single String value to the receiver.
 */
package net.sydevia.task.callback;

public interface SuccessCallback {
    void success(String bitmap);
}
