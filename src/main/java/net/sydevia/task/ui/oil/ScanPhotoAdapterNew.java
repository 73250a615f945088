/*
 * Pages a photo viewer over a list of image URLs, or over a list of bitmaps when the URL list is
 * null; a non-null URL list always wins. Each page is inflated from scan_photo_item, labelled with
 * its 1-based position and the total, and added to the container. destroyItem removes that same
 * view, and isViewFromObject works because instantiateItem returns the page view itself as its
 * key.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import net.sydevia.task.R;

public class ScanPhotoAdapterNew extends PagerAdapter {
    private Context mContext;
    private List<String> picUrls;
    private List<Bitmap> bitmaps;
    /**
     * These three hold the widgets of the most recently instantiated page only, since each
     * instantiateItem call overwrites them.
     */
    private TextView mCurrentPhoto;
    private TextView mTotalPhoto;
    private PhotoView mPhoto;
    public ScanPhotoAdapterNew(Context mContext,List<String> picUrls,List<Bitmap> bitmaps) {
        this.mContext = mContext;
        this.picUrls = picUrls;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // Uses the same null test as instantiateItem, so the count and the page contents come from
        // one list; e.g. picUrls null with three bitmaps gives 3.
        return (picUrls == null) ? bitmaps.size():picUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view can be added explicitly below and then
        // returned as the page key.
        View view = LayoutInflater.from(mContext).inflate(R.layout.scan_photo_item,container,false);
        mCurrentPhoto = view.findViewById(R.id.current);
        mTotalPhoto = view.findViewById(R.id.total);
        mPhoto = view.findViewById(R.id.photo);
        if (picUrls == null) {
            mCurrentPhoto.setText(""+(position + 1));
            mTotalPhoto.setText(""+bitmaps.size());
            mPhoto.setImageBitmap(bitmaps.get(position));
        } else {
            mCurrentPhoto.setText(""+(position + 1));
            mTotalPhoto.setText(""+picUrls.size());
            // Glide loads the URL into the PhotoView asynchronously, so the image may appear after
            // the page is shown.
            Glide.with(mContext).load(picUrls.get(position)).into(mPhoto);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
