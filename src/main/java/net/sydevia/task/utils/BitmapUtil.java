package net.sydevia.task.utils;

import android.graphics.Bitmap;

import java.io.File;

import net.sydevia.task.frame.file.bitmap.BitmapIOUtils;
import net.sydevia.task.frame.file.storage.StorageManager;

public class BitmapUtil {

    private static int sCount = 0;

    /**
     * Writes the bitmap as a JPEG (quality 80) to a new cache file and returns it; each call gets
     * its own file. recycle frees the bitmap afterwards.
     */
    public static synchronized File compressImageFile(Bitmap bitmap, boolean recycle) {
        File file = StorageManager.getInstance().createCacheFile("compress_" + System.currentTimeMillis() + "_" + (sCount++) + ".jpg");
        BitmapIOUtils.saveBitmapToJpge(file, bitmap, 80);
        if (recycle) {
            bitmap.recycle();
        }
        return file;
    }
}
