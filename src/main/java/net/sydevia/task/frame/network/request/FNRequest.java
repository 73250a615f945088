/*
 * Wraps one concrete request and forwards every parameter, file, bitmap, cache and timeout call to
 * it. A Creator factory picks the concrete request: plain, multi-entity, multipart file or
 * part-files. The wrapper's own logic is CSRF: unless setNeedCsrf(false) was called, send() first
 * appends the current user's CSRF parameter name and token from User.get(), then delegates.
 * Results reach the caller through the FNResponse handed to the factory, which also fixes the type
 * parameter T. Error holds message strings and negative codes.
 */
package net.sydevia.task.frame.network.request;

import android.support.annotation.Keep;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.impl.IRequest;
import net.sydevia.task.frame.network.impl.volley.request.MultiPartFileRequest;
import net.sydevia.task.frame.network.impl.volley.request.MutiEntityVolleyRequest;
import net.sydevia.task.frame.network.impl.volley.request.NormalVolleyRequest;
import net.sydevia.task.frame.network.impl.volley.request.PartFilesRequest;
import net.sydevia.task.frame.network.response.FNResponse;

@Keep
public class FNRequest<T> implements IRequest {
    /**
     * The concrete request every method forwards to; set once by the private constructor, so
     * instances come only from Creator.
     */
    IRequest mRequest;
    /**
     * Read at send time, so setNeedCsrf must be called before send to take effect; defaults to
     * true.
     */
    private boolean needCsrf = true;

    private FNRequest(IRequest request) {
        this.mRequest = request;
    }

    @Override
    public void cancelReq() {
        mRequest.cancelReq();
    }

    public void send() {
        if (needCsrf) {
            // The token is read when send runs, not when the request is built, so it reflects the
            // user state at that moment.
            addParam(User.get().getCsrfParam(), User.get().getCsrfToken());
        }
        mRequest.send();
    }

    @Override
    public void addBitmapList(List<BitmapUploadBean> bitmaps) {
        mRequest.addBitmapList(bitmaps);
    }

    @Override
    public void addBitmap(BitmapUploadBean bitmaps) {
        mRequest.addBitmap(bitmaps);
    }

    public void addMapParams(HashMap<String, String> params) {
        mRequest.addMapParams(params);
    }

    public void addFile(FileUploadBean file) {
        mRequest.addFile(file);
    }

    public void addFiles(List<FileUploadBean> files) {
        mRequest.addFiles(files);
    }

    public void addParam(String key, String value) {
        mRequest.addParam(key, value);
    }

    public void setCache(boolean cache) {
        mRequest.setCache(cache);
    }

    @Override
    public void setTimeOutMills(int tiomeout) {
        mRequest.setTimeOutMills(tiomeout);
    }

    @Override
    public void setNeedCsrf(boolean needCsrf) {
        // Kept here because send decides on the CSRF parameter itself; the flag is also forwarded
        // so the inner request holds the same setting.
        this.needCsrf = needCsrf;
        mRequest.setNeedCsrf(needCsrf);
    }

    public static final class Creator {
        public static <T> FNRequest<T> createVolleyRequest(String url, Type type, FNResponse<T> response) {
            NormalVolleyRequest voiyyRequest = new NormalVolleyRequest(url, type, response);
            return new FNRequest<T>(voiyyRequest);
        }

        /**
         * Same as the three-argument createVolleyRequest but also passes method, first in the
         * argument list; the other overload passes it last, matching a different
         * NormalVolleyRequest constructor.
         */
        public static <T> FNRequest<T> createVolleyRequestMethod(int method, String url,
                                                                 Type type,
                                                                 FNResponse<T> response) {
            NormalVolleyRequest voiyyRequest = new NormalVolleyRequest(method, url, type, response);
            return new FNRequest<T>(voiyyRequest);
        }

        public static <T> FNRequest<T> createVolleyRequest(String url, Type type, FNResponse<T> response, int method) {
            NormalVolleyRequest voiyyRequest = new NormalVolleyRequest(url, type, response, method);
            return new FNRequest<T>(voiyyRequest);
        }

        public static <T> FNRequest<T> createVolleyMutiRequest(String url, Type type, FNResponse<T> response) {
            MutiEntityVolleyRequest requst = new MutiEntityVolleyRequest(url, type, response);
            return new FNRequest<T>(requst);
        }

        public static <T> FNRequest<T> createVollyFileRequest(String url, Type type, FNResponse<T> response) {
            MultiPartFileRequest vRequest = new MultiPartFileRequest(url, type, response);
            return new FNRequest<T>(vRequest);
        }

        public static <T> FNRequest createPartFilesRequest(String url, Type type, FNResponse<T> response) {
            PartFilesRequest request = new PartFilesRequest(url, type, response);
            return new FNRequest<T>(request);
        }
    }

    public interface Error {
        String STR_CONNECTION_ERROR = "网络错误 error";
        String STR_PARSE_ERROR = "解析错误";
        String STR_SERVER_ERROR = "服务端返回错误";
        String STR_NET_ERROR = "网络错误";
        String STR_TIME_OUT_ERROR = "网络链接超时";
        String STR_AUTH_ERROR = "用户认证错误";

        /**
         * Leading zeros make these octal literals, which for single digits below 8 still give -1
         * to -6.
         */
        int ERR_CONNECTION = -001;
        int ERR_AUTH = -002;
        int ERR_TIME_OUT = -003;
        int ERR_PARSE = -004;
        int ERR_SERVER = -005;
        int ERR_NET = -006;
    }

}
