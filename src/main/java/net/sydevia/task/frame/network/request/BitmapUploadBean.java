/*
 * Holds a bitmap with its upload field name and a PNG or JPEG choice, and turns it into bytes plus
 * a matching MIME string; FNRequest.addBitmap passes it on to the wrapped request.
 */
package net.sydevia.task.frame.network.request;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUploadBean {

    String uploadName;

    public enum Type {
        PNG, JPEG,
    }

    private Type mime = Type.PNG;
    Bitmap bitmap;

    public BitmapUploadBean(Bitmap bitmap, String uploadName, Type mime) {
        this.bitmap = bitmap;
        this.uploadName = uploadName;
        this.mime = mime;
    }

    public String getUploadName() {
        return uploadName;
    }

    /**
     * Compresses anew on every call at quality 100, a setting Android ignores for lossless PNG.
     * The mime field must be non-null because this method and getMime both call mime.equals.
     */
    public byte[] getValue() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (mime.equals(Type.JPEG)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        byte[] bitmapByte = baos.toByteArray();
        return bitmapByte;
    }

    public String getMime() {
        if (mime.equals(Type.JPEG)) {
            return "image/jpeg";
        }
        return "image/png";
    }
}
