/*
 * A Volley request that decodes the response body as JSON into T and passes the result to a
 * listener, unless the request has been cancelled. The Class constructor decodes with Gson. The
 * Type constructor leaves mClass null, so parsing goes through fastjson's JSON.parseObject
 * instead.
 */
package net.sydevia.task.frame.network.impl.volley.gson;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import net.sydevia.task.utils.MLog;

public class GsonRequest<T> extends Request<T> {
    protected Gson mGson;
    protected Class<T> mClass;
    protected Type mTypeOfT;
    protected Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Type typeOfT,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mTypeOfT = typeOfT;
        this.mListener = listener;
    }

    public GsonRequest(int method, String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mGson = new Gson();
        this.mClass = clazz;
        this.mListener = listener;
        MLog.i("request:"+getUrl());
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and HttpHeaderParser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            MLog.i("REQUEST==> " + getUrl() + "\n" + jsonString);//获取响应中的字符串
            if (mClass != null) {
                // The cache entry from parseCacheHeaders goes with the result, so Volley can serve
                // it again when caching is on.
                return Response.success(mGson.fromJson(jsonString, mClass),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.success(JSON.parseObject(jsonString, mTypeOfT),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Dropping the listener makes deliverResponse skip any response that arrives after cancel.
        mListener = null;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
