/*
 * Static helpers that each build one FNRequest through FNRequest.Creator, fill it and send it,
 * turning its FNResponse events into calls on an IDataSource.LoadDataCallback. Success goes to
 * onDataLoaded and business errors to onError; a network error is first offered to
 * RequestCommonHandler.handleNetError and reaches onError only when that returns false. Every
 * helper except requestDataGet resolves its url with RequestCommonHandler.completeUrl. The helpers
 * differ in the creator used (plain, explicit method, multipart bitmap, part files), in whether
 * CSRF and caching are set, and in which parameters and files are attached before send.
 */
package net.sydevia.task.frame.network.impl;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.request.BitmapUploadBean;
import net.sydevia.task.frame.network.request.FNRequest;
import net.sydevia.task.frame.network.request.FileUploadBean;
import net.sydevia.task.frame.network.response.FNResponse;

/**
 * Volley数据源获取终端
 * 使用Volley作为底层请求框架,把请求闭包进对应的工具类,
 * 调用直接使用这个工具类的方法即可
 */

public class VolleyRequestUtils {

    /**
     * Same flow as requestData (completeUrl, optional map params, caching on, send); only the
     * callback's payload is typed as List<T>.
     */
    public static <T> void requestListData(HashMap map, String url, final Type type, final IDataSource.LoadDataCallback<List<T>> callback) {
        FNRequest fnRequest = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<List<T>>() {
            @Override
            public void onSuccess(List<T> list) {
                // callback is dereferenced without a null check here, so the plain data helpers
                // require a non-null callback, unlike the upload helpers further down.
                callback.onDataLoaded(list);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onNetError(int code, String msg) {
                // A true result means RequestCommonHandler has dealt with the error itself and the
                // callback hears nothing; on false the same code and msg are forwarded to onError.
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                if (!isHandled) {
                    callback.onError(code, msg);
                }
            }
        });
        // A null map is skipped, so the request goes out with no extra parameters instead of
        // failing.
        if (map != null)
            fnRequest.addMapParams(map);
        // Caching is switched on for every plain data request; the bitmap and file upload helpers
        // never call setCache.
        fnRequest.setCache(true);
        fnRequest.send();
    }

    /**
     * General single-object variant: the parsed T goes to onDataLoaded unchanged.
     */
    public static <T> void requestData(HashMap map, String url, final Type type, final IDataSource.LoadDataCallback<T> callback) {
        FNRequest fnRequest = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onDataLoaded(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onNetError(int code, String msg) {
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                if (!isHandled) {
                    callback.onError(code, msg);
                }
            }
        });
        if (map != null)
            fnRequest.addMapParams(map);
        fnRequest.setCache(true);
        fnRequest.send();
    }


    /**
     * The url is handed to the creator as given, without completeUrl, so callers must pass the
     * full address; no parameters are attached either.
     */
    public static <T> void requestDataGet(String url, final Type type, final IDataSource.LoadDataCallback<T> callback) {
        // 0: GET
        FNRequest fnRequest = FNRequest.Creator.createVolleyRequestMethod(0, url, type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onDataLoaded(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onNetError(int code, String msg) {
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                if (!isHandled) {
                    callback.onError(code, msg);
                }
            }
        });

        fnRequest.setCache(true);
        fnRequest.send();
    }

    /**
     * Identical to requestData except that CSRF checking is disabled for this request.
     */
    public static <T> void requestDataNoCsrf(HashMap map, String url, final Type type, final IDataSource.LoadDataCallback<T> callback) {
        FNRequest fnRequest = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onDataLoaded(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onNetError(int code, String msg) {
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                if (!isHandled) {
                    callback.onError(code, msg);
                }
            }
        });
        // This is the only line that differs from requestData, and it runs before send like the
        // other settings.
        fnRequest.setNeedCsrf(false);
        if (map != null)
            fnRequest.addMapParams(map);
        fnRequest.setCache(true);
        fnRequest.send();
    }

    /**
     * Uploads bitmaps through the multipart creator; bitmap[j] is paired with bitmapKey[j], so
     * bitmapKey needs at least as many entries as bitmap or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static <T> void requestBitmap(HashMap<String, String> map, Bitmap[] bitmap, String[] bitmapKey, String url, final Type type, final IDataSource.LoadDataCallback<T> callback) {
        FNRequest fnRequest = FNRequest.Creator.createVolleyMutiRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                // callback may be null in the upload helpers; the result is then dropped.
                if (callback != null) {
                    callback.onDataLoaded(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                // With a null callback, an unhandled network error is dropped as well.
                if (!isHandled && callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        // A null array adds no images. For example, two bitmaps with keys {"a","b"} add bean ("a",
        // bitmap[0]) and bean ("b", bitmap[1]), both encoded as PNG.
        if (bitmap != null) {
            for (int j = 0; j < bitmap.length; j++) {
                BitmapUploadBean bean = new BitmapUploadBean(bitmap[j], bitmapKey[j], BitmapUploadBean.Type.PNG);
                fnRequest.addBitmap(bean);
            }
        }
        // Unlike the plain data helpers, map is passed on without a null check, after all bitmaps
        // have been added.
        fnRequest.addMapParams(map);
        fnRequest.send();
    }

    /**
     * Only the values of params are uploaded; its keys are ignored and every file goes under the
     * single name fileParamKey. For example, {"x": f1, "y": f2} with key "img" gives two parts,
     * both named "img".
     */
    public static <T> void requestFiles(HashMap<String, String> map, HashMap<String, File> params,
                                        String fileParamKey, String url, final Type type,
                                        final IDataSource.LoadDataCallback<T> callback) {
        FNRequest fnRequest = FNRequest.Creator.createPartFilesRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onDataLoaded(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            // Same network error handling as the other helpers, guarded for a null callback.
            @Override
            public void onNetError(int code, String msg) {
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                if (!isHandled && callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        // Files are added in HashMap iteration order, not insertion order, and every file is
        // tagged PNG whatever its real type; params must be non-null because entrySet is called
        // directly.
        List<FileUploadBean> filebeans = new ArrayList<>();
        for (Map.Entry<String, File> stringFileEntry : params.entrySet()) {
            filebeans.add(new FileUploadBean(stringFileEntry.getValue(), fileParamKey, FileUploadBean.Type.PNG));
        }
        // All file beans go in through one addFiles call, then the string parameters, then send.
        fnRequest.addFiles(filebeans);
        fnRequest.addMapParams(map);
        fnRequest.send();
    }

    /**
     * Puts the files of params1 under fileParamKey1 and the files of params2 under fileParamKey2
     * into one multipart request; both maps must be non-null.
     */
    public static <T> void requestFilesDouble(HashMap<String, String> map, HashMap<String, File> params1,
                                              String fileParamKey1, HashMap<String, File> params2, String fileParamKey2,
                                              String url, final Type type, final IDataSource.LoadDataCallback<T> callback) {
        FNRequest fnRequest = FNRequest.Creator.createPartFilesRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onDataLoaded(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                if (!isHandled && callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        // The list keeps groups in order: all params1 files first, then all params2 files; within
        // each group the order follows HashMap iteration.
        List<FileUploadBean> filebeans = new ArrayList<>();
        for (Map.Entry<String, File> stringFileEntry : params1.entrySet()) {
            filebeans.add(new FileUploadBean(stringFileEntry.getValue(), fileParamKey1, FileUploadBean.Type.PNG));
        }
        for (Map.Entry<String, File> stringFileEntry : params2.entrySet()) {
            filebeans.add(new FileUploadBean(stringFileEntry.getValue(), fileParamKey2, FileUploadBean.Type.PNG));
        }
        // One addFiles call with the combined list, so both groups travel in the same request.
        fnRequest.addFiles(filebeans);
        fnRequest.addMapParams(map);
        fnRequest.send();
    }

    /**
     * Three-group form of requestFilesDouble: params1, params2 and params3 map to fileParamKey1, 2
     * and 3, and all three maps must be non-null.
     */
    public static <T> void requestFilesTriple(HashMap<String, String> map, HashMap<String, File> params1,
                                              String fileParamKey1, HashMap<String, File> params2, String fileParamKey2,
                                              HashMap<String, File> params3, String fileParamKey3,
                                              String url, final Type type, final IDataSource.LoadDataCallback<T> callback) {
        FNRequest fnRequest = FNRequest.Creator.createPartFilesRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onDataLoaded(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                boolean isHandled = RequestCommonHandler.handleNetError(code, msg, false);
                if (!isHandled && callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        // Groups are appended in order 1, 2, 3; for example, two, one and zero files give a
        // three-bean list, the last bean carrying fileParamKey2.
        List<FileUploadBean> filebeans = new ArrayList<>();
        for (Map.Entry<String, File> stringFileEntry : params1.entrySet()) {
            filebeans.add(new FileUploadBean(stringFileEntry.getValue(), fileParamKey1, FileUploadBean.Type.PNG));
        }
        for (Map.Entry<String, File> stringFileEntry : params2.entrySet()) {
            filebeans.add(new FileUploadBean(stringFileEntry.getValue(), fileParamKey2, FileUploadBean.Type.PNG));
        }
        for (Map.Entry<String, File> stringFileEntry : params3.entrySet()) {
            filebeans.add(new FileUploadBean(stringFileEntry.getValue(), fileParamKey3, FileUploadBean.Type.PNG));
        }
        // The combined list is attached once, then map, and send runs last after all parts are in
        // place.
        fnRequest.addFiles(filebeans);
        fnRequest.addMapParams(map);
        fnRequest.send();
    }

}
