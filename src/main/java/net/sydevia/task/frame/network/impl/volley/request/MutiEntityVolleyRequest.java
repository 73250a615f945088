/*
 * A POST request that sends added bitmaps and its string parameters as a multipart/form-data body;
 * with no bitmaps it falls back to the parent's form body. getBody writes every bitmap part first,
 * then every string parameter part, then the closing delimiter. All parts share a random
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
import net.sydevia.task.frame.network.request.BitmapUploadBean;
import net.sydevia.task.frame.network.response.FNResponse;
import net.sydevia.task.utils.MLog;

public class MutiEntityVolleyRequest<T> extends NormalVolleyRequest<T> {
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
     * Filled by addBitmap or addBitmapList; while it is null or empty, getBody sends the parent's
     * body.
     */
    List<BitmapUploadBean> uploadBitmapList;

    /**
     * Set during field initialisation, so the header and the body always use the same boundary for
     * this request.
     */
    String mBoundary = generateBoundary();

    public MutiEntityVolleyRequest(String url, Type typeOfT, FNResponse<T> response) {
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
            headers = new HashMap<>();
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
        // Without bitmaps, the parent URL-encodes getParams as an ordinary form.
        if (uploadBitmapList == null || uploadBitmapList.size() == 0) {
            return super.getBody();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Bitmap parts come before string parameters here.
        encodingBitmapParams(bos);
        encodingStringParams(bos);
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
    public void addBitmap(BitmapUploadBean bitmapUploadBean) {
        if (uploadBitmapList == null) {
            uploadBitmapList = new ArrayList<>();
        }
        // Appends, so repeated calls build up several bitmap parts.
        uploadBitmapList.add(bitmapUploadBean);
    }

    @Override
    public void addBitmapList(List<BitmapUploadBean> bitmapUploadBeans){
        if (uploadBitmapList == null){
            uploadBitmapList = new ArrayList<>();
        }
        // Replaces rather than appends: bitmaps added earlier are dropped and the given list's
        // items are copied in.
        uploadBitmapList.clear();
        uploadBitmapList.addAll(bitmapUploadBeans);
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

    private void encodingBitmapParams(ByteArrayOutputStream byteArrayOutputStream) {
        try {
            //处理
            //--uuid(边界) \r\n
            //Content-Disposition:  name="图片名字"; filename="图片名字"\r\n
            //Content-Type: form-data;image/png\r\n
            //"\r\n"
            //body(内容体) \r\n
            for (int i = 0; i < uploadBitmapList.size(); i++) {
                BitmapUploadBean bitmapUploadBean = uploadBitmapList.get(i);
                //组装头部
                StringBuffer header = new StringBuffer();
                // The upload name is used as both the form field name and the filename, so each
                // bitmap gets its own field.
                header.append("--" + mBoundary.toString()).append(NEW_LINE_STR)
                        .append(CONTENT_DISPOSITION)
                        .append(" name=\"")
                        .append(bitmapUploadBean.getUploadName())
                        .append("\"")
                        .append("; filename=\"")
                        .append(bitmapUploadBean.getUploadName())
                        .append("\"")
                        .append(NEW_LINE_STR)
                        .append(CONTENT_TYPE)
                        .append(bitmapUploadBean.getMime())
                        .append(NEW_LINE_STR).append(NEW_LINE_STR);
                byteArrayOutputStream.write(header.toString().getBytes("utf-8"));

                // 图片数据
                byteArrayOutputStream.write(bitmapUploadBean.getValue());
                //添加换行
                byteArrayOutputStream.write(NEW_LINE_STR.getBytes("utf-8"));
            }
            // Logs the whole body built so far, including the image bytes, decoded with the
            // platform charset.
            MLog.v("zgy", "=====formImage====\n" + byteArrayOutputStream.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
