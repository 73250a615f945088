/*
 * Shows captured bitmaps in a list whose last entry acts as an add slot. That entry has no delete
 * button, and tapping it opens the capture screen for a new shot. Tapping any other picture opens
 * a dialog with a ViewPager over every bitmap except the last one, starting at the tapped picture.
 * The delete button first tells the registered callback, then removes the bitmap from the list and
 * animates the row out. mDatas is the caller's own list object, so changes made by either side
 * show up in both.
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
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.oil.camera.TouchImageActivity;

public class OnlyTakePhotoAdapter extends RecyclerView.Adapter<OnlyTakePhotoAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Prefix for new photo file names; see getPicName.
     */
    private String mPicPath;
    private int from;
    /**
     * Bitmaps shown by the list. Binding, clicks and the preview dialog all treat the last element
     * as the add slot.
     */
    private List<Bitmap> mDatas;
    private DeletePicCallback callback;
    /**
     * Built on the first preview and reused afterwards, so every preview shares its layout and
     * ViewPager.
     */
    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Reused list of preview bitmaps. It is cleared and refilled on every preview rather than
     * reallocated.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    public OnlyTakePhotoAdapter(Context context, List<Bitmap> datas, String picPath, int from) {
        this.mContext = context;
        this.mDatas = datas;
        this.mPicPath = picPath;
        this.from = from;
    }

    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.add_pic_item, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Only the last row hides its delete button. For example, with 3 items, rows 0 and 1 show
        // it and row 2, the add slot, does not.
        if (position != mDatas.size() - 1) {
            myViewHolder.mDelete_pic.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.mDelete_pic.setVisibility(View.GONE);
        }
        myViewHolder.mPic.setImageBitmap(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic)
        ImageView mPic;
        @BindView(R.id.delete_pic)
        ImageView mDelete_pic;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mDelete_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is being removed or is detached has no adapter position, so
                    // there is nothing to delete.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback runs before the removal, so it still sees the original index
                    // and list. It must have been set through setCallback first.
                    callback.delete(position);
                    mDatas.remove(position);
                    // notifyItemRemoved animates the row out and shifts later positions down by
                    // one without rebinding the other rows.
                    notifyItemRemoved(position);
                }
            });
            mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the last row starts a capture; a tap on any other row opens the
                    // preview at that row's position.
                    if (getAdapterPosition() == mDatas.size() - 1) {
                        showChooseDialog(getPicName());
                        // When the host is CarConditionBackActivity, its picFrom field is set to 2
                        // after the capture screen is launched. Other hosts are left untouched.
                        if (mContext instanceof CarConditionBackActivity) {
                            ((CarConditionBackActivity)mContext).picFrom = 2;
                        }
                    } else {
                        showPayType(getAdapterPosition());
                    }


                }
            });
        }
    }

    /**
     * Shows the captured bitmaps in a paged dialog, starting at the given row.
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
        ViewPager viewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        // The single-photo view in the dialog layout is hidden so that only the pager shows.
        PhotoView view = (PhotoView) showPayTypeDialog.getView().findViewById(R.id.photo_view);
        view.setVisibility(View.GONE);
        if (mDatas != null && mDatas.size() > 0) {
            if (bitmaps != null) {
                bitmaps.clear();
            } else {
                bitmaps = new ArrayList<>();
            }
            bitmaps.addAll(mDatas);
            // Removes the copy's last element, the add slot, by index. For example, 4 items give 3
            // preview pages with indexes 0 to 2, and position 1 opens the second page.
            bitmaps.remove(mDatas.size() - 1);

            // The URL list is null, so the pager shows bitmaps. Passing the dialog lets a tap on a
            // photo dismiss it.
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, null, bitmaps, showPayTypeDialog));
            viewPager.setCurrentItem(position);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            // When there is no data, a short toast is shown instead of the dialog.
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    private void showChooseDialog(String picName) {
        // Uses request code 5 and an empty recommendation text. mContext must be a BaseActivity,
        // or the cast throws.
        takePhotoCommon((BaseActivity) mContext, 5, picName, "", true);
    }

    public void setCallback(DeletePicCallback callback) {
        this.callback = callback;
    }

    public String getPicName() {
        // The name is built from the current item count. For example, prefix p with 3 items gives
        // p_3.jpg, so the name changes as pictures are added or removed.
        return mPicPath + "_" + mDatas.size() + ".jpg";
    }

    /**
     * Starts TouchImageActivity for a result. The bundle holds the name, the recommendation text
     * and the autoCapture flag stored under the isVertical key. extra becomes the request code
     * that the activity receives back with the result.
     */
    public static void takePhotoCommon(BaseActivity activity, int extra, String name, String rem, boolean autoCapture) {
        final Bundle bundle = new Bundle();
        bundle.putString("recommend", rem);
        bundle.putString("name", name);
        bundle.putBoolean("isVertical", autoCapture);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, TouchImageActivity.class);

        activity.startActivityForResult(intent, extra);
    }
}
