/*
 * Shows bitmaps in a RecyclerView where the last entry is the add-picture tile and each earlier
 * entry is a photo with a delete icon. Tapping the tile sets the host activity's picFrom and opens
 * CameraUtil's choose dialog, named from mPicPath and the list size. Tapping a photo opens a pager
 * over all entries except the last. A delete reports its position to the DeletePicCallback, then
 * removes the entry from mDatas. The list passed in is kept and changed in place, so the caller
 * shares it.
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
import net.sydevia.task.ui.oil.cargomend.CarGoMendActivity;
import net.sydevia.task.ui.oil.checkrecord.CheckRecordActivity;
import net.sydevia.task.ui.oil.chewu.ChewuNotaskActivity;
import net.sydevia.task.ui.oil.parkfee.ParkFeeActivity;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;
import net.sydevia.task.utils.CameraUtil;

public class AddMorePicAdapter extends RecyclerView.Adapter<AddMorePicAdapter.MyViewHolder> {

    /**
     * The add tile's tap path casts this to BaseActivity, so the host has to be one.
     */
    private Context mContext;
    /**
     * Shared with the caller; the last element is always treated as the add tile.
     */
    private List<Bitmap> mDatas;
    private String mPicPath;
    private boolean mIsParkFee;
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Built on the first photo tap and reused; later taps only attach a new pager adapter.
     */
    private CommonCustomDialog showPayTypeDialog;
    /**
     * Copy of mDatas without the add tile, rebuilt on each showPayType call.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Called with the position on every delete tap, so setCallback has to run before the first
     * one.
     */
    private DeletePicCallback callback;

    public AddMorePicAdapter(Context Context, List<Bitmap> mDatas, String mPicPath) {
        this.mContext = Context;
        this.mDatas = mDatas;
        this.mPicPath = mPicPath;
    }
    /**
     * Adds the flag that picks picFrom for CarGoMendActivity: 1 when true, 2 otherwise; the other
     * constructor leaves it false.
     */
    public AddMorePicAdapter(Context Context, List<Bitmap> mDatas, String mPicPath,boolean mIsParkFee) {
        this.mContext = Context;
        this.mDatas = mDatas;
        this.mPicPath = mPicPath;
        this.mIsParkFee =mIsParkFee;
    }

    public void addData(List<Bitmap> datas) {
        if (mDatas != null) {
            mDatas.addAll(datas);
        } else {
            L.e("mDatas is null");
        }
    }

    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.add_pic_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every row but the last shows the delete icon; with three entries, positions 0 and 1 show
        // it and position 2, the add tile, hides it.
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
            // Fills mDelete_pic and mPic, which the listeners below need.
            ButterKnife.bind(this, itemView);
            mDelete_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or not yet laid out reports NO_POSITION,
                    // which is not a valid list index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Runs before the removal, while the position still refers to the same bitmap
                    // in mDatas.
                    callback.delete(getAdapterPosition());
                    mDatas.remove(getAdapterPosition());
                    // Lets RecyclerView animate the removal and move the following rows up by one.
                    notifyItemRemoved(getAdapterPosition());
                }
            });
            mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // the last item is the "add picture" entry
                    if (getAdapterPosition() ==mDatas.size() - 1) {
                        // Each known host gets picFrom set before the dialog opens; AddOilActivity
                        // passes key 8, and every other branch passes 4.
                        if (mContext instanceof AddOilActivity) {
                            ((AddOilActivity) mContext).picFrom = 4;
                            showChooseDialog(getPicName(), 8);
                        } else if (mContext instanceof ServiceTaskActivity) {
                            ((ServiceTaskActivity) mContext).picFrom = 4;
                            showChooseDialog(getPicName(), 4);
                        }else if (mContext instanceof CheWuTaskActivity) {
                            ((CheWuTaskActivity) mContext).picFrom = 4;
                            showChooseDialog(getPicName(), 4);
                        }else if (mContext instanceof ChewuNotaskActivity) {
                            ((ChewuNotaskActivity) mContext).picFrom = 4;
                            showChooseDialog(getPicName(), 4);
                        }else if (mContext instanceof CarGoMendActivity) {
                            ((CarGoMendActivity) mContext).picFrom = mIsParkFee?1:2;
                            showChooseDialog(getPicName(), 4);
                        }else if (mContext instanceof CheckRecordActivity) {
                            ((CheckRecordActivity) mContext).picFrom = 4;
                            showChooseDialog(getPicName(), 4);
                        }else if (mContext instanceof ParkFeeActivity) {
                            ((ParkFeeActivity) mContext).picFrom = 4;
                            showChooseDialog(getPicName(), 4);
                        } else {
                            // Any other host still gets the dialog, but no picFrom is set.
                            showChooseDialog(getPicName(), 4);
                        }

                    } else {
                        // The tapped position serves directly as the pager page; this lines up
                        // because the pager list drops only the final entry.
                        showPayType(getAdapterPosition());
                    }
                }
            });
        }
    }

    private void showPayType(int position) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }
        ViewPager pager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        PhotoView photoView = showPayTypeDialog.getView().findViewById(R.id.photo_view);
        // Hides the single photo view so only the pager shows.
        photoView.setVisibility(View.GONE);
        if (mDatas !=null&&mDatas.size()>0){
            if (bitmaps != null) {
                bitmaps.clear();
            }else{
                bitmaps = new ArrayList<>();
            }
            bitmaps.addAll(mDatas);
            // Removes the add tile by index: with four entries in mDatas, bitmaps keeps indexes 0
            // to 2, and a list holding only the tile leaves bitmaps empty.
            bitmaps.remove(mDatas.size()-1);
            // A new adapter on each call lets the pager reflect deletions made since the viewer
            // last opened.
            ScanPhotoAdapter adapter = new ScanPhotoAdapter(mContext, null,bitmaps , showPayTypeDialog);
            pager.setAdapter(adapter);
            pager.setCurrentItem(position);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        }else{
            MToast.makeText(mContext,"当前没有图片展示", 0).show();
        }

    }

    private void showChooseDialog(String picName, int key) {
        CommonCustomDialog dialog = CameraUtil.showChooseDialog((BaseActivity) mContext,
                5, picName, 1, key);
        // CameraUtil may already have shown the dialog, so show is called only when it is not
        // showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }



    public void setCallback(DeletePicCallback callback) {
        this.callback = callback;
    }

    /**
     * Counts the add tile too: with prefix p and three entries the name is p_3.jpg.
     */
    public String getPicName() {
        return mPicPath + "_" + mDatas.size() + ".jpg";
    }
}
