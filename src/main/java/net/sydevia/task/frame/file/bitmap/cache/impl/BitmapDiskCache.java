/*
 * Disk level of the bitmap cache: maps each key to a file through StorageManager and encodes or
 * decodes through BitmapIOUtils.
 */
package net.sydevia.task.frame.file.bitmap.cache.impl;

import android.graphics.Bitmap;

import java.io.File;

import net.sydevia.task.frame.file.bitmap.BitmapIOUtils;
import net.sydevia.task.frame.file.storage.StorageManager;

public class BitmapDiskCache {
    public File save(String key, Bitmap bitmap) {
        File file = StorageManager.getInstance().createFile(key);
        // Any key containing png anywhere, such as a.png or png_x.jpg, is written as PNG; every
        // other key is written as JPEG, at quality 90 in this overload.
        if (key.contains("png")) {
            BitmapIOUtils.saveBitmapToPng(file, bitmap, 90);
        } else {
            BitmapIOUtils.saveBitmapToJpge(file, bitmap, 90);
        }
        return file;
    }

    public File save(String key, Bitmap bitmap, int quality) {
        File file = StorageManager.getInstance().createFile(key);
        if (key.contains("png")) {
            BitmapIOUtils.saveBitmapToPng(file, bitmap, quality);
        } else {
            BitmapIOUtils.saveBitmapToJpge(file, bitmap, quality);
        }
        return file;
    }

    public Bitmap read(String key) {
        // A null from readFile means no file exists for the key, which read, delete and exists all
        // treat as a miss.
        File file = StorageManager.getInstance().readFile(key);
        if (file != null) {
            return BitmapIOUtils.readFromFile(file.getAbsolutePath());
        }
        return null;
    }

    public boolean delete(String key) {
        File file = StorageManager.getInstance().readFile(key);
        if (file != null) {
            file.delete();
            return true;
        }
        return false;
    }

    public boolean exists(String key) {
        File file = StorageManager.getInstance().readFile(key);
        return file == null ? false : true;
    }
}
