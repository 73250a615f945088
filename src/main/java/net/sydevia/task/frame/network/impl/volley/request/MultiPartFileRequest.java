/*
 * A POST request that sends its string parameters and added files as a multipart/form-data body;
 * with no files it falls back to the parent's form body. getBody writes every string parameter
 * part, then every file part, then the closing delimiter. Parts are separated by a random
 * 30-character boundary that is fixed per instance and repeated in getBodyContentType. Headers
 * carry the stored session cookie from VolleyQueue, and the response is parsed and dispatched as
 * in NormalVolleyRequest.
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

public class MultiPartFileRequest<T> extends NormalVolleyRequest<T> {
    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: form-data;";
    private final String CONTENT_DISPOSITION = "Content-Disposition: ";
    /**
     * Boundary alphabet of 64 characters: letters, digits, '-' and '_', all allowed in a multipart
     * boundary.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();
    /**
     * Created on the first addFile; while it is null or empty, getBody sends the parent's body.
     */
    List<FileUploadBean> uploadFileList;

    /**
     * Set during field initialisation, so getBody and getBodyContentType see the same value for
     * this request.
     */
    String mBoundary = generateBoundary();

    public MultiPartFileRequest(String url, Type typeOfT, FNResponse<T> response) {
        super(url, typeOfT, response);
    }

    /**
     * 生成30位随机字符组成的分隔边界
     *
     * @return
     */
    private final String generateBoundary() {
        final StringBuffer buf = new StringBuffer();
        final Random rand = new Random();
        // Each of the 30 characters is drawn independently, giving 64^30 possible boundaries.
        for (int i = 0; i < 30; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(
                    MULTIPART_CHARS.length)]);

        }
        return buf.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        //如果没有头部，就需要重新建一个头部，否则cookie加不上
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        VolleyQueue.getInstance().getSessionCookie(headers);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data" + "; boundary=" + mBoundary.toString();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without files, the parent builds the body from getParams.
        if (uploadFileList == null || uploadFileList.size() == 0) {
            return super.getBody();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        encodingStringParams(bos);
        encodingBitmapParams(bos);
        // The closing delimiter wraps the boundary in two dashes on each side, for example
        // "--B--\r\n" for boundary B.
        String end = "--" + mBoundary.toString() + "--" + NEW_LINE_STR;
        try {
            // The catch covers the checked exceptions declared by getBytes and write; the bytes
            // written so far are still returned.
            bos.write(end.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    public void addFile(FileUploadBean fileUploadBean) {
        if (uploadFileList == null) {
            uploadFileList = new ArrayList<>();
        }
        uploadFileList.add(fileUploadBean);
    }

    /**
     * 处理post请求中的string类型的参数
     *
     * @param byteArrayOutputStream
     */
    private void encodingStringParams(ByteArrayOutputStream byteArrayOutputStream) {
        try {
            //处理
            //--uuid(边界) \r\n
            //Content-Disposition:  name="a"\r\n
            //"\r\n"
            //body(内容体) \r\n
            Map<String, String> map = getParams();
            // Keys are copied to an array before iterating, and names and values are encoded as
            // UTF-8.
            for (Object key : map.keySet().toArray()) {
                String value = map.get(key.toString());
                //组装头部
                StringBuffer header = new StringBuffer();
                header.append("--" + mBoundary.toString()).append(NEW_LINE_STR)
                        .append(CONTENT_DISPOSITION)
                        .append(" name=\"")
                        .append(key)
                        .append("\"")
                        .append(NEW_LINE_STR).append(NEW_LINE_STR);
                byteArrayOutputStream.write(header.toString().getBytes("utf-8"));

                // 参数的值
                byteArrayOutputStream.write(value.getBytes("utf-8"));
                //添加换行
                byteArrayOutputStream.write(NEW_LINE_STR.getBytes("utf-8"));
            }
        } catch (IOException | AuthFailureError e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理文件，每个文件带一个类型和文件名
     * @param byteArrayOutputStream
     */
    private void encodingBitmapParams(ByteArrayOutputStream byteArrayOutputStream) {
        try {
            //处理
            //--uuid(边界) \r\n
            //Content-Disposition:  name="image"; filename="文件名字"\r\n
            //Content-Type: form-data;image/png\r\n
            //"\r\n"
            //body(内容体) \r\n
            for (int i = 0; i < uploadFileList.size(); i++) {
                FileUploadBean fileUploadBean = uploadFileList.get(i);
                //组装头部
                StringBuffer header = new StringBuffer();
                // Every file part uses the same field name "image", so only the filename and MIME
                // type tell the files apart.
                header.append("--" + mBoundary.toString()).append(NEW_LINE_STR)
                        .append(CONTENT_DISPOSITION)
                        .append(" name=\"")
                        .append("image")
                        .append("\"")
                        .append("; filename=\"")
                        .append(fileUploadBean.getUploadName())
                        .append("\"")
                        .append(NEW_LINE_STR)
                        .append(CONTENT_TYPE)
                        .append(fileUploadBean.getMime())
                        .append(NEW_LINE_STR).append(NEW_LINE_STR);
                byteArrayOutputStream.write(header.toString().getBytes("utf-8"));

                // 文件数据
                byteArrayOutputStream.write(fileUploadBean.getValue());
                //添加换行
                byteArrayOutputStream.write(NEW_LINE_STR.getBytes("utf-8"));
            }
            // Logs the whole body built so far, including the file bytes, decoded with the
            // platform charset.
            MLog.v("zgy", "=====formImage====\n" + byteArrayOutputStream.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
