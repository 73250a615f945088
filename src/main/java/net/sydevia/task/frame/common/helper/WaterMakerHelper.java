/*
 * Draws overlays onto copies of photos. createWaterMaskImage places a mark bitmap near the
 * bottom-right corner, and AddTimeWatermark writes two lines of white text: the current date with
 * the user's location, and the time with the user's name. Both draw the source onto a new bitmap
 * of the same size and return that bitmap. User details come from the shared User object, and
 * getName picks the name shown on the time line.
 */
package net.sydevia.task.frame.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.User;

public class WaterMakerHelper {


    /**
     * 水印
     * @param src     原始图片
     * @param mark    水印
     * @param widthD  宽度百分比
     * @param heightD 高度百分比
     * @return 加水印后的图片
     */
    public static Bitmap createWaterMaskImage(Bitmap src, Bitmap mark, float widthD, float heightD) {
        // Only src is checked; a null mark throws when its size is read.
        if (src == null) {
            return null;
        }
        //原始图片宽高
        int width = src.getWidth();
        int height = src.getHeight();
        //水印的宽高
        int markWidth = mark.getWidth();
        int markHeight = mark.getHeight();

        //创建一个bitmap
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 创建一个新的和SRC长度宽度一样的位图
        //将该图片作为缓存
        Canvas cv = new Canvas(newb);
        //在 0，0坐标开始画入src
        cv.drawBitmap(src, 0, 0, null);

        Matrix matrix = new Matrix();
        //默认不缩放
        float scaleW = 1;
        float scaleH = 1;
        matrix.postScale(scaleW, scaleH);
        //默认位置
        float widthOffset = 1 * width - markWidth * scaleW - widthD * width;
        // The mark's right and bottom edges sit widthD and heightD fractions of the image size in
        // from the corner. For a 1000 by 800 image, a 200 by 100 mark and 0.05 for both, the mark
        // is drawn at 750, 660, ending 50 pixels from the right edge and 40 from the bottom.
        float heightOffset = height - markHeight * scaleH - heightD * height;

        matrix.postTranslate(widthOffset, heightOffset);
        //在src的右下角画入水印
        cv.drawBitmap(mark, matrix, null);
        //保存

        cv.save();
        // 存储
        cv.restore();

        return newb;
    }

    /**
     * @param context  上下文
     * @param src      原图
     * @param widthD   横向位置除数
     * @param heightD  纵向位置分子
     * @param showDiff 纵向位置分母
     * @return 图片加水印
     */
    public static Bitmap AddTimeWatermark(Context context, Bitmap src, int widthD, int heightD, int showDiff) {
        //原始图片宽高
        int width = src.getWidth();
        int height = src.getHeight();

        // ARGB_8888 uses 32 bits per pixel, against the 16-bit ARGB_4444 used for the image mark.
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        //将该图片作为缓存
        Canvas cv = new Canvas(newb);
        //在 0，0坐标开始画入src
        cv.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        // Both formats use the device's default locale and time zone, so the weekday name follows
        // the system language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(dateFormat.format(new Date()));
        if (User.get() != null) {
            dateBuilder.append("  ");
            dateBuilder.append(User.get().getCurrentLocation());
        }
        // When the location text is empty, trim removes the two separator spaces left at the end.
        String dateStr = dateBuilder.toString().trim();

        String timeStr = timeFormat.format(new Date());

        paint.setColor(context.getResources().getColor(R.color.white));
        // Text size is in pixels and is not scaled to the photo's size.
        paint.setTextSize(11);
        // Positions use integer division, so widthD and showDiff must be non-zero. For a 1080 by
        // 1920 photo with widthD 20, heightD 18 and showDiff 20, the date baseline is at 54, 1728.
        cv.drawText(dateStr, width * 1 / widthD, height * heightD / showDiff, paint);// 写入日期

        String name = getName();

        String timeLine = timeStr;
        // The name is appended only when the whole user chain exists, yet getName can still return
        // an empty string or whatever getPhone returns.
        if (User.get() != null && User.get().getUserDataBean() != null
                && User.get().getUserDataBean().getUser() != null) {
            timeLine = timeStr + "    " + name;
        }
        // Using heightD - 2 puts the time line above the date line. With the same numbers it is
        // drawn at 54, 1536.
        cv.drawText(timeLine, width * 1 / widthD, height * (heightD - 2) / showDiff, paint);// 写入时间分钟

        cv.save();
        // 存储
        cv.restore();

        return newb;
    }


    /**
     * Returns the real name, or the nickname when the real name is empty, or else the phone value
     * as given. Returns an empty string when the User, its data bean or its user object is
     * missing.
     */
    public static String getName() {
        String name = "";
        if (User.get() == null || User.get().getUserDataBean() == null
                || User.get().getUserDataBean().getUser() == null) {
            return name;
        }
        if (!TextUtils.isEmpty(User.get().getUserDataBean().getUser().getUser_realname())) {
            name = User.get().getUserDataBean().getUser().getUser_realname();
        } else if (!TextUtils.isEmpty(User.get().getUserDataBean().getUser().getNickname())) {
            name = User.get().getUserDataBean().getUser().getNickname();
        } else {
            name = User.get().getUserDataBean().getUser().getPhone();
        }
        return name;
    }
}
