/*
 * Pager adapter for a photo viewer in which each page inflates a zoomable PhotoView with a
 * current/total counter. When a URL list is given it takes precedence, and images load through
 * Glide; otherwise the pages come from the bitmap list. If the adapter is built with a dialog,
 * tapping a photo dismisses that dialog.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.CommonCustomDialog;

/**
 * 图片浏览的适配器，优先展示网络图片，否则展示本地位图
 */
public class ScanPhotoAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * mPhoto and the two counter fields point at the most recently instantiated page only, because
     * the pager creates pages next to the one shown.
     */
    private PhotoView mPhoto;
    private TextView mCurrentPhoto;
    private TextView mTotalPhoto;
    private List<String> picUrls;
    private List<Bitmap> bitmaps;
    /**
     * Null when the three-argument constructor is used, which turns tap-to-dismiss off.
     */
    private CommonCustomDialog dialog;

    public ScanPhotoAdapter(Context context, List<String> urls, List<Bitmap> bitmaps) {
        this.mContext = context;
        this.picUrls = urls;
        this.bitmaps = bitmaps;
    }

    public ScanPhotoAdapter(Context context, List<String> urls, List<Bitmap> bitmaps, CommonCustomDialog showPayTypeDialog) {
        this.mContext = context;
        this.picUrls = urls;
        this.bitmaps = bitmaps;
        this.dialog = showPayTypeDialog;
    }

    @Override
    public int getCount() {
        // The URL list decides the count whenever it is non-null, matching the branch taken in
        // instantiateItem. The bitmap list is read only when no URLs were given.
        return picUrls != null ? picUrls.size() : bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page is keyed by its own root view, which instantiateItem returns.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.scan_photo_item, container, false);
        mCurrentPhoto = (TextView) view.findViewById(R.id.current);
        mTotalPhoto = (TextView) view.findViewById(R.id.total);
        mPhoto = (PhotoView) view.findViewById(R.id.photo);

        mPhoto.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        if (picUrls != null) {
            // The counter is one-based, so position 0 shows 1.
            mCurrentPhoto.setText(position + 1 + "");
            mTotalPhoto.setText(picUrls.size() + "");
            Glide.with(mContext).load(picUrls.get(position)).into(mPhoto);
        } else {
            mCurrentPhoto.setText(position + 1 + "");
            mTotalPhoto.setText(bitmaps.size() + "");
            mPhoto.setImageBitmap(bitmaps.get(position));
        }
        // The view must be added to the container here, because the pager does not add it itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view created in instantiateItem when the pager drops that page.
        container.removeView((View) object);
    }
}
