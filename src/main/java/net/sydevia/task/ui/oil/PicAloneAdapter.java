/*
 * Lists pictures loaded with Glide from URL strings, one image per row. Tapping a row opens a
 * dialog whose pager shows only that row's picture, loaded again from its URL. The dialog is built
 * on the first tap and reused for later taps, and the pager gets a new one-page adapter each time.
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;

/**
 * 单一图片的适配器
 */
public class PicAloneAdapter extends RecyclerView.Adapter<PicAloneAdapter.MyViewHolder> {
    private Context context;
    /**
     * May be null, which gives an empty list. setPicUrls replaces it without notifying the view.
     */
    private List<String> picUrls;
    private List<Bitmap> temp;
    /**
     * Built on the first tap and reused for later taps.
     */
    private CommonCustomDialog showPayTypeDialog;

    private boolean mIsPayTypeDialogShow = false;


    public PicAloneAdapter(Context context, List<String> picUrls) {
        this.context = context;
        this.picUrls = picUrls;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_pic_alone_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // This null check matches getItemCount, which reports zero rows when the list is null.
        if (picUrls != null)
            Glide.with(context).load(picUrls.get(i)).into(myViewHolder.mPicAlone);
    }

    @Override
    public int getItemCount() {
        return picUrls != null ? picUrls.size() : 0;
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
        // Wrapping one URL in a new list gives the pager exactly one page, so its counter reads 1
        // of 1.
        if (picUrls != null && picUrls.size() > 0) {
            List<String> strings = new ArrayList<>();
            strings.add(picUrls.get(position));
            // No dialog is passed, so tapping the photo does not dismiss the dialog here.
            viewPager.setAdapter(new ScanPhotoAdapter(context, strings, null));
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(context, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that for the list to show the new
     * URLs.
     */
    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }
}
