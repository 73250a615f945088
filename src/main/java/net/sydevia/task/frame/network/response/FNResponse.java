/*
 * Callback receiving a request's parsed result, or a code and message for errors.
 */
package net.sydevia.task.frame.network.response;

import android.support.annotation.Keep;

@Keep
public interface FNResponse<T> {
    void onSuccess(T object);
    void onError(int code, String message);
    void onNetError(int code, String message);
}
