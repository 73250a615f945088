package net.sydevia.task.frame.file.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sydevia.task.utils.ImageUtils;
import net.sydevia.task.utils.MLog;

/**
 * Reads bitmaps from resources and files and writes them as JPEG or PNG.
 */
public class BitmapIOUtils {

    /**
     * Decodes a bitmap resource; other drawables (e.g. vectors) are drawn onto a new bitmap.
     */
    public static Bitmap readFromRes(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap != null ? bitmap : ImageUtils.DrawableToBitmap(ContextCompat.getDrawable(context, resId));
    }

    public static Bitmap readFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static boolean saveBitmapToJpge(File file, Bitmap bitmap, int quality) {
        return save(file, bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * PNG is lossless: quality is ignored by the encoder.
     */
    public static boolean saveBitmapToPng(File file, Bitmap bitmap, int quality) {
        return save(file, bitmap, Bitmap.CompressFormat.PNG, quality);
    }

    private static boolean save(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            MLog.e("BitmapIOUtils", "save " + file + ": " + e.getMessage());
            return false;
        }
    }
}
