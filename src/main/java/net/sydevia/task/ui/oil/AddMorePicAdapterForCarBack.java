/*
 * Shows a grid of bitmaps where the last entry is a placeholder that starts a photo capture, and
 * every earlier entry can be deleted or opened full screen. The bitmap list is shared with the
 * caller: addData appends to it, the delete button removes from it after telling the
 * DeletePicCallback, and getPicName derives the next file name from its size. Tapping the
 * placeholder starts TouchImageActivity for a result with request code 5 and sets picFrom on the
 * host activity. Tapping a photo opens a dialog whose ViewPager pages over a copy of the list
 * without the placeholder.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.L;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.oil.camera.TouchImageActivity;
import net.sydevia.task.ui.oil.chewu.ChewuNotaskActivity;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;

public class AddMorePicAdapterForCarBack extends RecyclerView.Adapter<AddMorePicAdapterForCarBack.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference from the constructor, so changes made here are seen by the caller; with n
     * photos plus the add slot it has n + 1 entries.
     */
    private List<Bitmap> mDatas;
    private String mPicPath;

    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Reused scratch copy of mDatas handed to the viewer, so dropping the placeholder from it
     * leaves mDatas untouched.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private DeletePicCallback callback;

    public AddMorePicAdapterForCarBack(Context context, List<Bitmap> bitmaps, String picPath) {
        mContext = context;
        mDatas = bitmaps;
        mPicPath = picPath;
    }

    /**
     * Appends to the shared list without notifying the RecyclerView, so the caller must refresh
     * the view; a null mDatas only logs an error.
     */
    public void addData(List<Bitmap> data) {
        if (mDatas != null) {
            mDatas.addAll(data);
        } else {
            L.e("mDatas is null");
        }

    }

    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.add_pic_item, viewGroup, false);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // the last item is the add-picture slot and cannot be deleted
        if (position != mDatas.size() - 1) {
            holder.mDelete_pic.setVisibility(View.VISIBLE);
        } else {
            holder.mDelete_pic.setVisibility(View.GONE);
        }
        holder.mPic.setImageBitmap(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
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
                    // NO_POSITION occurs while a row is being removed or laid out, and ignoring
                    // the tap avoids removing a wrong index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback must be set through setCallback before any delete tap, and it
                    // is told the index before the item leaves the list.
                    callback.delete(position);
                    mDatas.remove(position);
                    notifyItemRemoved(position);
                }
            });

            mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 3 entries, index 2 starts a capture, while indexes 0 and 1 open the
                    // viewer.
                    if (getAdapterPosition() == mDatas.size() - 1) {
                        showChooseDialog(getPicName());
                        // Sets picFrom to 4 on four host types and to 1 on
                        // CarConditionBackActivity; any other context type is left untouched.
                        if (mContext instanceof AddOilActivity) {
                            ((AddOilActivity) mContext).picFrom = 4;
                        } else if (mContext instanceof ServiceTaskActivity) {
                            ((ServiceTaskActivity) mContext).picFrom = 4;
                        } else if (mContext instanceof CheWuTaskActivity) {
                            ((CheWuTaskActivity) mContext).picFrom = 4;
                        } else if (mContext instanceof ChewuNotaskActivity) {
                            ((ChewuNotaskActivity) mContext).picFrom = 4;
                        } else if (mContext instanceof CarConditionBackActivity) {
                            ((CarConditionBackActivity) mContext).picFrom = 1;
                        }
                    } else {
                        showPayType(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * The dialog is built on the first tap and reused afterwards; each call gives the pager a
     * fresh adapter over a new copy of mDatas.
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
        if (mDatas != null && mDatas.size() > 0) {
            if (bitmaps != null) {
                bitmaps.clear();
            } else {
                bitmaps = new ArrayList<>();
            }
            bitmaps.addAll(mDatas);
            // Drops the placeholder from the copy: with 3 entries the pager gets the first 2, and
            // position 1 still points at the tapped photo because order is kept.
            bitmaps.remove(mDatas.size() - 1);
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, null, bitmaps, showPayTypeDialog));
            viewPager.setCurrentItem(position);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        }else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }

    }

    private void showChooseDialog(String picName) {
        // mContext must be a BaseActivity or this cast throws ClassCastException; the result comes
        // back to it under request code 5.
        takePhotoCommon((BaseActivity) mContext, 5, picName, "", true);
    }

    public void setCallback(DeletePicCallback callback) {
        this.callback = callback;
    }

    /**
     * The count includes the placeholder, so with mPicPath "car" and 2 photos plus the slot this
     * returns car_3.jpg, and each added photo raises the number.
     */
    public String getPicName() {
        return mPicPath + "_" + mDatas.size() + ".jpg";
    }

    /**
     * Packs the description, file name and orientation flag into extras and starts
     * TouchImageActivity, whose result reaches the activity's onActivityResult under requestCode.
     */
    public static void takePhotoCommon(BaseActivity mActivity, int requestCode, String name,
                                       String imageDescription, boolean isVertical) {
        Bundle bundle = new Bundle();
        bundle.putString("recommend", imageDescription);
        bundle.putString("name", name);
        bundle.putBoolean("isVertical", isVertical);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(mActivity, TouchImageActivity.class);
        mActivity.startActivityForResult(intent, requestCode);
    }

}
