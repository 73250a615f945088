/*
 * Single-method callback reporting a boolean outcome through onSuccess to whoever implements it.
 */
package net.sydevia.task.callback;

public interface BooleanCallback {
    void onSuccess(boolean isSuccess);
}
