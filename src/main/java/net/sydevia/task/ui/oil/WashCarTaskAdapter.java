/*
 * Shows a list of photo bitmaps in which the last entry of mDatas acts as an add slot. Tapping the
 * add slot starts a camera capture or a choose dialog, and records on the host activity which list
 * the picture is for. Tapping any other entry opens a ViewPager preview of the real photos. A
 * row's delete button tells the DeletePicCallback and then removes that bitmap. The list is shared
 * with the caller, and the next photo's file name is built from mPicPath and the current list
 * size.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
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
import net.sydevia.task.ui.oil.addoilnew.AddOilTaskNewActivity;
import net.sydevia.task.ui.oil.cargomend.CarMendPlanActivity;
import net.sydevia.task.ui.oil.washcarnew.WashCarTaskNewActivity;
import net.sydevia.task.utils.CameraUtil;

public class WashCarTaskAdapter extends RecyclerView.Adapter<WashCarTaskAdapter.MyViewHolder> {
    private Context mContext;
    private List<Bitmap> mDatas;
    private DeletePicCallback callback;
    /**
     * Base name for new photo files; getPicName appends the list size and .jpg.
     */
    private String mPicPath;
    /**
     * Selects which picFrom value is written to the host activity. For AddOilTaskNewActivity it
     * also decides whether the camera opens directly.
     */
    private boolean isFromBefore = false;
    /**
     * Built on the first preview and reused for later ones.
     */
    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Preview copy of mDatas without the add slot. It is refilled on every preview, so changes to
     * mDatas since the last preview show up.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    List<Bitmap> temp;

    public WashCarTaskAdapter(Context mContext, List<Bitmap> mDatas, String mPicPath, boolean isFromBefore) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mPicPath = mPicPath;
        this.isFromBefore = isFromBefore;
    }

    /**
     * Appends to the shared list without notifying the RecyclerView, so the caller must call a
     * notify method for new rows to appear.
     */
    public void addData(List<Bitmap> data){
        if(mDatas!=null){
            mDatas.addAll(data);
        }else{
            L.e("mDatas is null");
        }
    }

    public  List<Bitmap> getmDatas() {
        return mDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.add_pic_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The last position is the add slot and hides its delete button. For example, with 3
        // entries, positions 0 and 1 show delete and position 2 does not.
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
        @BindView(R.id.pic)
        ImageView mPic;
        @BindView(R.id.delete_pic)
        ImageView mDelete_pic;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mDelete_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the row is being removed or the data is
                    // changing, so clicks at that moment are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback is told the position before the bitmap is removed, so it still
                    // sees the list as it was.
                    callback.delete(getAdapterPosition());
                    mDatas.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                }
            });
            mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add slot starts a capture. The file name comes from the current
                    // size, so with 3 entries the new photo is named the base path plus _3.jpg.
                    if (getAdapterPosition() == mDatas.size() - 1) {
                        showChooseDialog(getPicName());
                        // picFrom is assigned after showChooseDialog returns. takePhoto waits on a
                        // timer, so the value is already set when the camera call runs. Each host
                        // gets 1 for the before list and 2 for the other, except
                        // AddOilTaskNewActivity, which gets 5 or 3.
                        if (mContext instanceof WashCarTaskActivity) {
                            ((WashCarTaskActivity) mContext).picFrom = isFromBefore ? 1 : 2;
                        }else if (mContext instanceof CarMendPlanActivity){
                            ((CarMendPlanActivity) mContext).picFrom = isFromBefore ? 1 : 2;
                        }else if (mContext instanceof WashCarTaskNewActivity){
                            ((WashCarTaskNewActivity) mContext).picFrom = isFromBefore ? 1 : 2;
                        }else if (mContext instanceof AddOilTaskNewActivity){
                            ((AddOilTaskNewActivity) mContext).picFrom = isFromBefore ? 5 : 3;
                        }
                    } else {
                        //预览已选图片
                        showPayType(getAdapterPosition());
                    }
                }
            });
        }
    }
    /**
     * The pager receives every entry but the last, so the tapped position is the same index in the
     * pager.
     */
    private void showPayType(final int position){
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }
        ViewPager viewPager = showPayTypeDialog.getView()
                .findViewById(R.id.scan_photo_viewPager);
        PhotoView photoView = showPayTypeDialog.getView().findViewById(R.id.photo_view);
        // The dialog layout also holds a single PhotoView; hiding it leaves only the pager
        // visible.
        photoView.setVisibility(View.GONE);
        if (mDatas != null && mDatas.size() > 0) {
            if (bitmaps != null) {
                bitmaps.clear();
            } else {
                bitmaps = new ArrayList<>();
            }
            bitmaps.addAll(mDatas);
            // Drops the add slot, which is always last. With 4 entries the pager holds 3 pages,
            // and tapping position 1 opens the second page.
            bitmaps.remove(mDatas.size() - 1);
            ScanPhotoAdapter adapter = new ScanPhotoAdapter(mContext, null, bitmaps, showPayTypeDialog);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            // Reached only when mDatas is null or empty; a short toast is shown instead of the
            // dialog.
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * WashCarTaskNewActivity always opens the camera directly, and AddOilTaskNewActivity does so
     * only for the before list. Every other case gets CameraUtil's choose dialog. The casts
     * require mContext to be a BaseActivity.
     */
    private void showChooseDialog(String picPath) {
        if (mContext instanceof WashCarTaskNewActivity){
            takePhoto(picPath);
        }else if (mContext instanceof AddOilTaskNewActivity){
            if (isFromBefore) {
                takePhoto(picPath);
            }else{
                CommonCustomDialog dialog = CameraUtil.showChooseDialog((BaseActivity) mContext,5, picPath, 1, 10);
                // Shows the dialog only if CameraUtil has not already shown it.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }else {
            CommonCustomDialog dialog = CameraUtil.showChooseDialog((BaseActivity) mContext,5, picPath, 1, 10);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void takePhoto(String picPath) {
        // Delays the camera call by 80 ms through a one-shot CountDownTimer whose onTick does
        // nothing. onFinish runs later on the starting thread's looper, after the caller has set
        // picFrom.
        new CountDownTimer(80, 10) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                CameraUtil.takePhotoCommon((BaseActivity) mContext,5, picPath, "", true);

            }
        }.start();
    }

    public void setCallback(DeletePicCallback callback) {
        this.callback = callback;
    }

    /**
     * Counts the add slot, so the number is one more than the count of real photos. For example,
     * base wash with 2 entries gives wash_2.jpg.
     */
    public String getPicName() {
        return mPicPath + "_" + mDatas.size() + ".jpg";
    }
}
