/*
 * Holds a file with its upload field name and a PNG or JPEG label, reads the file into bytes on
 * demand, and maps the label to an image MIME string.
 */
package net.sydevia.task.frame.network.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUploadBean {

    String uploadName;

    public enum Type {
        PNG, JPEG,
    }

    private Type mime = Type.PNG;
    File file;

    public FileUploadBean(File file, String uploadName, Type mime) {
        this.file = file;
        this.uploadName = uploadName;
        this.mime = mime;
    }

    public String getUploadName() {
        return uploadName;
    }

    /**
     * Reads the whole file into memory in 2048-byte chunks on each call; try-with-resources closes
     * the stream whether reading ends normally or throws, and exceptions are printed rather than
     * rethrown.
     */
    public byte[] getValue() {
        ByteArrayOutputStream baos = null;
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream is = new FileInputStream(file)) {
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int n;
            while ((n = is.read(b)) != -1) {
                baos.write(b, 0, n);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public String getMime() {
        if (mime.equals(Type.JPEG)) {
            return "image/jpeg";
        }
        return "image/png";
    }


}
