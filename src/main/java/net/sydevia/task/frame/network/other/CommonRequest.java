/*
 * Lazily created singleton that sends a Volley request to a relative URL. The URL is completed
 * with the common query parameters, the caller's map is attached as request parameters, and
 * success, error and net-error results are passed on to an optional RequestListener.
 */
package net.sydevia.task.frame.network.other;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.task.frame.network.request.FNRequest;
import net.sydevia.task.frame.network.response.FNResponse;
import net.sydevia.task.frame.network.response.FNResponseData;

/**
 * 内容：公共请求类所有的公共请求走这里<br>
 */


public class CommonRequest {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CommonRequest instance = null;

    private CommonRequest() {
    }

    public static CommonRequest getInstance() {

        if (instance == null) {
            synchronized (CommonRequest.class) {
                if (instance == null) {
                    instance = new CommonRequest();
                }
            }
        }
        return instance;
    }


    public  <T> void  request(HashMap<String, String> map, String url, final RequestListener<T> callback) {
        // Because T is a type variable here, the captured type holds T itself rather than the
        // caller's concrete class.
        final Type type = new TypeToken<FNResponseData<T>>() {
        }.getType();
        FNRequest request = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url),
                type, new FNResponse<T>() {
                    @Override
                    public void onSuccess(T response) {
                        if (callback != null){
                            callback.onResult(response);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (callback != null){
                            callback.onFail(errCode,errMsg);
                        }
                    }

                    @Override
                    public void onNetError(int errCode, String errMsg) {
                        // handleNetError as written returns false in every path, so a non-null
                        // listener always receives onFail for network errors too.
                        if (!RequestCommonHandler.handleNetError(errCode, errMsg, false) && callback != null) {
                            callback.onFail(errCode,errMsg);
                        }
                    }
                });
        // Parameters must be attached before send, since send dispatches the request.
        request.addMapParams(map);
        request.send();
    }



    public interface RequestListener<T> {
        void onResult(T response);

        void onFail(int errCode, String err);
    }



}
