/*
 * Presenter behind the exit-confirmation screen: it keeps the photo grid's bitmaps and the
 * matching image files, and uploads them with the repair details. initAddMorePic must come first,
 * because it creates the adapter that the photo methods refresh and seeds the grid with an
 * add-picture placeholder. Single photos arrive through onPhotoResult and batches through
 * onPhotoResultMulti; both insert at the front, so the placeholder stays last. sendRequest builds
 * the form and file maps, shows a progress dialog, and on success closes the activity and posts
 * event 1105.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.utils.CameraResultUtils;

import org.greenrobot.eventbus.EventBus;

public class OutFactoryConfirmPre extends BaseActivityPresenter {
    private Context mContext;
    private AddMorePicAdapter mAddMorePicAdapter;
    /**
     * Bitmaps shown by the grid, ending with the placeholder; the activity reads this list to
     * check whether any photo exists.
     */
    public List<Bitmap> mDatas = new ArrayList<>();
    private BaseActivity mActivity;
    /**
     * Files to upload, inserted at the front like mDatas but without the placeholder.
     */
    private List<File> picList = new ArrayList<>();
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();


    public OutFactoryConfirmPre(Context targetTask, @NonNull UI ui, BaseActivity activity) {
        super(targetTask, ui, activity);
        this.mContext = targetTask;
        this.mActivity = activity;
    }

    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    public void initAddMorePic(RecyclerView mAddMorePicContainer) {
        Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic);
        mDatas.add(mBitmap);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mDatas, "more_pic_out_factory");
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mAddMorePicContainer.setLayoutManager(layoutManager);
        mAddMorePicContainer.setAdapter(mAddMorePicAdapter);
        //添加删除图片的代码。
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position_delete) {
                picList.remove(position_delete);
            }
        });
    }

    public void onPhotoResult(boolean isCamera, Intent intent) {
        // The picture name comes from the adapter and is passed to CameraResultUtils together with
        // the result Intent.
        String picName = mAddMorePicAdapter.getPicName();
        new CameraResultUtils(mContext).onPhotoResult(isCamera, intent, picName, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File sendFile) {
                // Inserting at index 0 on both lists keeps a file and its bitmap at the same
                // position, ahead of the placeholder.
                picList.add(0, sendFile);
                Bitmap bitmap = BitmapFactory.decodeFile(sendFile.getPath());
                mDatas.add(0, bitmap);
                mAddMorePicAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onPhotoResultMulti(List<Bitmap> multiBitmapsNew, List<File> multiFilesNew) {
        this.multiBitmapsNew = multiBitmapsNew;
        this.multiFilesNew = multiFilesNew;
        // Batch items go to the front in their given order, so a grid of [A, +] plus a batch of
        // [B, C] becomes [B, C, A, +].
        picList.addAll(0, multiFilesNew);
        mDatas.addAll(0, multiBitmapsNew);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    public void sendRequest(int task_id, int task_type, String content, String fee) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", task_id + "");
        params.put("task_type", task_type + "");
        params.put("repair_content", content);
        params.put("repair_amount", fee);
        HashMap<String, File> pic = new HashMap<>();

        // Files are required here as well as in the activity, so an empty list ends with a toast
        // and no request.
        if (picList == null || picList.size() == 0) {
            MToast.makeText(mContext, "照片不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            for (int i = 0; i < picList.size(); i++) {
                // Each file gets a numbered key, so two files become pic_go_mend0 and
                // pic_go_mend1.
                pic.put("pic_go_mend" + i, picList.get(i));
            }
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();

        showProgressDialog();
        // Both callbacks hide the dialog shown above. Success finishes the activity and then posts
        // BaseEventMsg 1105 on the default EventBus; failure shows the returned message.
        VolleyRequestUtils.requestFiles(params, pic, "car_img[]", "/car-rear/car-repair-end", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                hideProgressDialog();
                mActivity.finish();
                EventBus.getDefault().post(new BaseEventMsg(1105));
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
