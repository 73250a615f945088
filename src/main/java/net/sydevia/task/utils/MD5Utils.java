/*
 * Hashes a file's contents with MD5 by streaming it through a MessageDigest, and returns the
 * digest as hex text.
 */
package net.sydevia.task.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * The file's MD5 as 32 lowercase hex characters (as Utils.MD5 writes it), or null when the
     * file cannot be read.
     */
    public static String getFileMD5(File file) {
        // A null file, a missing file or a directory returns null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Try-with-resources closes the stream even when a read throws.
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    md.update(buffer, 0, len);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff and using %02x gives two digits per byte, so 16 bytes make 32
                // characters; a byte of 0x0a becomes 0a, not a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
