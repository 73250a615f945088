/*
 * Builds a multipart/form-data body for a Volley request. The constructor picks a random boundary,
 * getBodyContentType puts it in the Content-Type header, and getBody writes every string parameter
 * and then every queued file as a part separated by that boundary, followed by the closing
 * delimiter. Files build up through addFiles, and when none were added the parent's body is sent
 * instead. getHeaders starts from the parent's headers and passes the map to VolleyQueue's
 * getSessionCookie.
 */
package net.sydevia.task.frame.network.impl.volley.request;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.frame.network.request.FileUploadBean;
import net.sydevia.task.frame.network.response.FNResponse;
import net.sydevia.task.utils.MLog;

/**
 * 上传图片工具
 */
public class PartFilesRequest<T> extends NormalVolleyRequest<T> {

    /**
     * Stays null until the first addFiles call; getBody treats null and empty alike and then falls
     * back to the parent's body.
     */
    List<FileUploadBean> uploadFileList;
    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: form-data;";
    private final String CONTENT_DISPOSITION = "Content-Disposition: ";
    /**
     * Chosen once per request in the constructor, so the header from getBodyContentType and the
     * delimiters in getBody always carry the same value.
     */
    String mBoundary = null;

    public PartFilesRequest(String url, Type type, FNResponse<T> response) {
        super(url, type, response);
        mBoundary = generateBoundary();
    }

    /**
     * 64 characters: '-', '_', the ten digits and both letter cases, all of which may appear in a
     * multipart boundary.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String generateBoundary() {
        final StringBuffer buf = new StringBuffer();
        final Random rand = new Random();
        // Each of the 30 positions is drawn independently and uniformly from the 64-character
        // alphabet through nextInt(length).
        for (int i = 0; i < 30; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A null or empty parent map is replaced by a new HashMap, since an empty map from
        // Collections.emptyMap cannot take new entries such as the session cookie.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        VolleyQueue.getInstance().getSessionCookie(headers);

        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        // Without files the request keeps the parent's body, so parameters are sent however the
        // parent encodes them, not as multipart.
        if (uploadFileList == null || uploadFileList.size() == 0) {
            return super.getBody();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 图片实体类合成请求body
        encodingStringParams(bos);
        // String parts are written before file parts, and the closing "--boundary--" line comes
        // after all of them, as multipart requires.
        encodingBitmapParams(bos);

        String endLine = "--" + mBoundary.toString() + "--" + NEW_LINE_STR;
        try {
            // A write failure is only printed, and the bytes written so far are still returned.
            bos.write(endLine.toString().getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    public void addFiles(List<FileUploadBean> fileUploadBeans) {
        if (uploadFileList == null) {
            uploadFileList = new ArrayList<>();
        }
        // Appends rather than replaces, so repeated calls add up and duplicates are kept.
        uploadFileList.addAll(fileUploadBeans);
    }

    /**
     * 编码参数
     *
     * @param bos
     */
    private void encodingStringParams(ByteArrayOutputStream bos) {
        try {
            Map<String, String> params = getParams();
            // For key "a" and value "1" this writes "--<boundary>", then a Content-Disposition
            // line with name="a", then a blank line, then "1", each line ending in CRLF.
            for (Object o : params.keySet().toArray()) {
                String key = o.toString();
                String value = params.get(key);
                StringBuffer temp = new StringBuffer();
                temp.append("--" + mBoundary.toString()).append(NEW_LINE_STR);
                temp.append(CONTENT_DISPOSITION).append(" name=\"").append(key).append("\"").append(NEW_LINE_STR).append(NEW_LINE_STR);
                bos.write(temp.toString().getBytes("utf-8"));

                bos.write(value.getBytes("utf-8"));
                bos.write(NEW_LINE_STR.getBytes("utf-8"));
            }

        } catch (IOException | AuthFailureError e) {
            e.printStackTrace();
        }
    }

    /**
     * 编码文件
     *
     * @param bos
     */
    private void encodingBitmapParams(ByteArrayOutputStream bos) {
        try {
            for (int i = 0; i < uploadFileList.size(); i++) {
                FileUploadBean fileUploadBean = uploadFileList.get(i);
                StringBuffer temp = new StringBuffer();
                temp.append("--" + mBoundary.toString()).append(NEW_LINE_STR);
                // The upload name fills both the name and the filename field, and the part's
                // Content-Type line carries the bean's mime value.
                temp.append(CONTENT_DISPOSITION).append(" name=\"")
                        .append(fileUploadBean.getUploadName())
                        .append("\"")
                        .append("; filename=\"")
                        .append(fileUploadBean.getUploadName())
                        .append("\"")
                        .append(NEW_LINE_STR)
                        .append(CONTENT_TYPE)
                        .append(fileUploadBean.getMime()).append(NEW_LINE_STR).append(NEW_LINE_STR);
                bos.write(temp.toString().getBytes("utf-8"));
                // File bytes are copied raw, with no encoding, and a CRLF follows them before the
                // next delimiter.
                bos.write(fileUploadBean.getValue());
                bos.write(NEW_LINE_STR.getBytes("utf-8"));
            }
            // Logs the whole body built so far, file bytes included, as text.
            MLog.v("zgy", "=====formImage====\n" + bos.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary.toString();
    }


}
