/*
 * Lists in-memory bitmaps, one per row, set straight onto the image view without an image loader.
 * Tapping a row opens a dialog whose pager holds only that bitmap. The dialog is built on the
 * first tap and reused for later taps.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;

/**
 * 单一图片的适配器
 */
public class PicAloneBitmapAdapter extends RecyclerView.Adapter<PicAloneBitmapAdapter.MyViewHolder> {
    private Context context;
    /**
     * May be null, which gives zero rows. onBindViewHolder is reached only when rows exist.
     */
    private List<Bitmap> bitmaps;
    private List<Bitmap> temp;
    private CommonCustomDialog showPayTypeDialog;

    private boolean mIsPayTypeDialogShow = false;


    public PicAloneBitmapAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_pic_alone_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Binding reads the list by index, so the list must not shrink without notifying the
        // adapter.
        myViewHolder.mPicAlone.setImageBitmap(bitmaps.get(i));
    }

    @Override
    public int getItemCount() {
        return bitmaps != null ? bitmaps.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic_alone)
        ImageView mPicAlone;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mPicAlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPayType(getAdapterPosition());
                }
            });

        }
    }

    private void showPayType(int position) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(context)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(450)
                    .build();
        }
        ViewPager viewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        if (bitmaps != null && bitmaps.size() > 0) {
            // One-element list that holds a bitmap despite its name. The pager shows a single
            // page, 1 of 1.
            List<Bitmap> strings = new ArrayList<>();
            strings.add(bitmaps.get(position));
            // The URL list is null, so ScanPhotoAdapter takes its bitmap branch. No dialog is
            // passed, so a tap on the photo leaves the dialog open.
            viewPager.setAdapter(new ScanPhotoAdapter(context, null, strings));
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            // When there are no bitmaps, a short toast is shown instead of the dialog.
            MToast.makeText(context, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }
}
