/*
 * Lists pictures from one of two sources: local bitmaps when mDatas is set, otherwise remote URLs
 * in picurls that Glide loads. In bitmap mode the last bitmap is an add-picture slot that opens a
 * camera chooser, and other entries can be deleted or viewed. In URL mode every row can be deleted
 * or viewed. Deletion removes from whichever list is active and reports the mode to
 * DeleteCallBackForOil, and the full-screen viewer always pages over picurls.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeleteCallBackForOil;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.L;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;
import net.sydevia.task.utils.CameraUtil;

public class AddMorePicAdapterForOil extends RecyclerView.Adapter<AddMorePicAdapterForOil.MyViewHolder> {
    private Context mContext;
    /**
     * A null value puts the adapter into URL mode, and setBitmaps can switch modes, after which
     * the caller must notify the adapter.
     */
    private List<Bitmap> mDatas;
    private String mPicPath;

    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Read when mDatas is null for rows and count, and always read by the viewer dialog.
     */
    private List<String> picurls;
    private List<String> picUrlList = new ArrayList<>();
    private List<Bitmap> temp;
    private DeleteCallBackForOil callback;

    public AddMorePicAdapterForOil(Context context, List<Bitmap> bitemaps, String picPath, List<String> picurls) {
        mContext = context;
        mDatas = bitemaps;
        mPicPath = picPath;
        this.picurls = picurls;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must refresh the view; in URL mode
     * it only logs an error.
     */
    public void addData(List<Bitmap> data) {
        if (mDatas != null) {
            mDatas.addAll(data);
        } else {
            L.e("mDatas is null");
        }

    }

    public List<Bitmap> getBitmaps() {
        return mDatas;
    }

    public List<String> getPicurls() {
        return picurls;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.mDatas = bitmaps;
    }

    public void setPicurls(List<String> picurls) {
        this.picurls = picurls;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.add_pic_item, viewGroup, false);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // without local bitmaps the pictures are loaded from their urls
        if (mDatas == null) {
            myViewHolder.mDelete_pic.setVisibility(View.VISIBLE);
            // Glide loads asynchronously, so the picture can appear after this bind returns.
            Glide.with(mContext).asBitmap().load(picurls.get(position)).into(myViewHolder.mPic);
        } else {
            if (position != mDatas.size() - 1) {
                myViewHolder.mDelete_pic.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.mDelete_pic.setVisibility(View.GONE);
            }
            myViewHolder.mPic.setImageBitmap(mDatas.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // Counts whichever list is active, so with mDatas null the row count follows picurls.
        List<?> temp = mDatas == null ? picurls : mDatas;
        return temp.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_pic)
        ImageView mDelete_pic;
        @BindView(R.id.pic)
        ImageView mPic;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mDelete_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps on a row that has no adapter position, such as one being removed.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback's second argument says which list lost the item: 0 for picurls,
                    // 1 for mDatas.
                    if (mDatas == null) {
                        picurls.remove(getAdapterPosition());
                        callback.delete(getAdapterPosition(), 0);
                        notifyItemRemoved(getAdapterPosition());
                    } else {
                        mDatas.remove(getAdapterPosition());
                        callback.delete(getAdapterPosition(), 1);
                        notifyItemRemoved(getAdapterPosition());
                    }
                }
            });

            mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In URL mode every tap opens the viewer, while in bitmap mode only the last
                    // index acts as the placeholder.
                    if (mDatas == null) {
                        showPayType(getAdapterPosition());
                    } else {
                        if (getAdapterPosition() == mDatas.size() - 1) {
                            showChooseDialog(getPicName());
                            // Sets picFrom to 4 on the three listed host types; any other context
                            // gets no value.
                            if (mContext instanceof AddOilActivity) {
                                ((AddOilActivity) mContext).picFrom = 4;
                            } else if (mContext instanceof ServiceTaskActivity) {
                                ((ServiceTaskActivity) mContext).picFrom = 4;
                            } else if (mContext instanceof CheWuTaskActivity) {
                                ((CheWuTaskActivity) mContext).picFrom = 4;
                            }
                        } else {
                            showPayType(getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * The dialog is built once and reused; each call gives the pager a new ScanPhotoAdapter over
     * picurls and jumps to the tapped index.
     */
    private void showPayType(int position) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }
        ViewPager viewPager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        PhotoView photoView = showPayTypeDialog.getView().findViewById(R.id.photo_view);

        photoView.setVisibility(View.GONE);
        // If picurls is null or empty, a short toast is shown instead of the dialog, whatever
        // mDatas holds.
        if (picurls != null && picurls.size() > 0) {
            if (picUrlList != null) {
                picUrlList.clear();
            } else {
                picUrlList = new ArrayList<>();
            }
            picUrlList.addAll(picurls);
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, picurls, null, showPayTypeDialog));
            viewPager.setCurrentItem(position);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }

    }

    private void showChooseDialog(String picName) {

        // CameraUtil builds the chooser with request code 5 and the derived name; mContext must be
        // a BaseActivity or the cast throws.
        final CommonCustomDialog dialog = CameraUtil.showChooseDialog((BaseActivity) mContext, 5, picName);

        // The dialog is shown only if it is not already showing, so show is not called twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setCallback(DeleteCallBackForOil callback) {
        this.callback = callback;
    }

    /**
     * Counts mDatas including the placeholder, so prefix "oil" with 2 entries gives oil_2.jpg;
     * mDatas must be non-null, which holds on the bitmap-mode path that calls this.
     */
    public String getPicName() {
        return mPicPath + "_" + mDatas.size() + ".jpg";
    }
}
