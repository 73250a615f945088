package net.sydevia.task.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loading shortcuts.
 */
public class GlideUtils {

    /**
     * Loads url cropped to a circle; placeholderRes shows while loading and on failure.
     */
    public static void showImageCircleholder(Context context, ImageView imageView, String url, int placeholderRes) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }
}
