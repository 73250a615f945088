/*
 * Pager adapter for a photo viewer: each page is a new zoomable PhotoView, filled either from a
 * list of bitmaps or by loading image addresses with Glide. The which flag, set once in the
 * constructor, picks the source. Pages are added to the pager's container when created and removed
 * when destroyed.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;

public class MyViewPagerAdapter extends PagerAdapter {
    private boolean mIsPayTypeDialogShow = false;
    private CommonCustomDialog showPayTypeDialog;
    private List<Bitmap> temp;
    private int which;

    /**
     * A which of 0 selects the bitmap list and any other value selects the address list, so only
     * the chosen list needs to be non-null.
     */
    public MyViewPagerAdapter(Context context, List<Bitmap> b, List<String> s, int i) {
        this.context = context;
        this.bitmapList = b;
        this.picUrls = s;
        this.which = i;
    }

    private List<Bitmap> bitmapList;
    private List<String> picUrls;
    private Context context;

    /**
     * A null list gives zero pages, so instantiateItem is never asked for an index into it.
     */
    @Override
    public int getCount() {
        if (which == 0) {
            return bitmapList != null ? bitmapList.size() : 0;
        } else return picUrls != null ? picUrls.size() : 0;
    }

    /**
     * The page object returned by instantiateItem is the view itself, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (which == 0) {
            photoView.setImageBitmap(bitmapList.get(position));
        } else {
            Glide.with(context).load(picUrls.get(position)).into(photoView);
        }

        container.addView(photoView);
        return photoView;
    }

    /**
     * Builds the dialog once and then reuses it. The dialog's pager is hidden and only the first
     * address is loaded into its photo view; a null or empty list shows a toast and returns before
     * the dialog is shown.
     */
    private void showPayType(List<String> picUrls) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(context).setView(R.layout.scan_photo_viewpager).setLightLev(0.6f).setMatchWidth(true).setHeightDp(500).build();
        }

        ViewPager mViewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        mViewPager.setVisibility(View.GONE);
        PhotoView photoView = (PhotoView) showPayTypeDialog.getView().findViewById(R.id.photo_view);
        if (picUrls == null || picUrls.size() <= 0) {
            MToast.makeText(context, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            return;
        }
        Glide.with(context).load(picUrls.get(0)).into(photoView);
        ScanPhotoAdapter viewPagerAdapter = new ScanPhotoAdapter(context, picUrls, null);
        showPayTypeDialog.show();
        mIsPayTypeDialogShow = true;
    }


    /**
     * Removes the view added by instantiateItem, which is also the page object.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);   //删除页卡
    }
}
