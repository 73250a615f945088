package net.sydevia.task.frame.network.response;

import android.support.annotation.Keep;

/**
 * The server's answer envelope {code, message, data}: code 0 is success and data the payload,
 * any other code an error told by message.
 */
@Keep
public class FNResponseData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
