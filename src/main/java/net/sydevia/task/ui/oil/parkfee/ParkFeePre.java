/*
 * Keeps the receipt photos for the parking-fee screen and opens the car-condition screen.
 * initAddMorePic must run first: it seeds the thumbnail list with the add-picture image and
 * attaches AddMorePicAdapter to the grid. Camera, single-gallery and multi-select results insert
 * files into picList and bitmaps into mDatas at the front, so the add image stays last.
 * getFileList returns picList for the activity's confirm check and event.
 */
package net.sydevia.task.ui.oil.parkfee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.utils.CameraResultUtils;

public class ParkFeePre extends BaseActivityPresenter {
    /**
     * Thumbnails shown by the adapter. The add-picture bitmap goes in first, and later pictures
     * are inserted before it.
     */
    public List<Bitmap> mDatas = new ArrayList<>();
    private Context context;
    private AddMorePicAdapter mAddMorePicAdapter;
    /**
     * Files for the photos in the grid, in the same front-first order as mDatas.
     */
    private List<File> picList = new ArrayList<>();
    private List<File> picListParkFee = new ArrayList<>();
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();
    private  BaseActivity mActivity;

    public ParkFeePre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        this.mActivity = activity;
    }

    public void initAddMorePic(RecyclerView mAddParkingFeeContainer) {
        Bitmap bp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        mDatas.add(bp);
        // The adapter is given mDatas, so changes to that list show after notifyDataSetChanged.
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mDatas, "pic_send_car_fee", false);
        mAddParkingFeeContainer.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAddParkingFeeContainer.setAdapter(mAddMorePicAdapter);
        // Deleting a picture removes the file at the same position from picList.
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                picList.remove(position);
            }
        });
    }

    public void onPhotoResult(boolean isGetPicFromGallery, Intent intent, int which) {
        if (which == 4) {

            // The adapter supplies the name used for the new picture file.
            String picName = mAddMorePicAdapter.getPicName();
            CameraResultUtils cameraResultUtils = new CameraResultUtils(mContext);


            cameraResultUtils.onPhotoResult(isGetPicFromGallery, intent, picName, new CameraResultUtils.OnSuccessListener() {
                @Override
                public void onSuccess(File file) {
                    // Inserted at index 0 in both lists so file and thumbnail positions match and
                    // newer pictures come first.
                    picList.add(0, file);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    mDatas.add(0, bitmap);
                    mAddMorePicAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    public void onPhotoResultMulti(List<Bitmap> bitmaps, List<File> files, int which) {
        multiBitmapsNew = bitmaps;
        multiFilesNew = files;
        if (which == 4) {
            // The batch goes in front and keeps its own order. With grid [A, add] and files [B,
            // C], the grid becomes [B, C, A, add].
            picList.addAll(0, files);
            mDatas.addAll(0,bitmaps);
            mAddMorePicAdapter.notifyDataSetChanged();
        }
    }
    public List<File> getFileList() {
        return picList;
    }
    public void openCarCondition(boolean b, TaskDetailBean bean) {
            Bundle mBundle = new Bundle();
            // canInspect is true only when the order status equals 3.
            mBundle.putBoolean("canInspect", bean.getOrder_status()==3);
            mBundle.putInt("id", bean.getTask_id());
            mBundle.putInt("type", bean.getTask_type());
            mBundle.putInt("car_id", bean.getCar_id());
            // Marks that the screen is opened from finishing a task; both callers in the activity
            // pass true.
            if (b) {
                mBundle.putBoolean("is_from_use_car_finish_task", true);
            }
            // Requires the task's car info, whose blueAvilableMac value is passed as "data".
            mBundle.putString("data", bean.getCar_info().blueAvilableMac());
            mBundle.putInt("from_where", 1);
            SwitchHelper.startCarCondition(mActivity, mBundle);

    }

}
