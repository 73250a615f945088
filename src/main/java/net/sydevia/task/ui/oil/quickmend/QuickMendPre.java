/*
 * Presenter for the quick-repair screen. It owns the photo grid: mDatas holds the adapter's
 * bitmaps and picList the files to upload, both filled from camera, single-pick and multi-pick
 * results. initAddMorePic must run before onPhotoResult or onPhotoResultMulti, because they use
 * the adapter it creates. New photos go to the front of both lists, so the add image placed first
 * ends up last. sendConfirmRequest refuses to upload with no photos and closes the activity on
 * success.
 */
package net.sydevia.task.ui.oil.quickmend;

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
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.utils.CameraResultUtils;

public class QuickMendPre extends BaseActivityPresenter {
    private Context mContext;
    /**
     * Starts with the add image, which stays behind every photo inserted ahead of it.
     */
    public List<Bitmap> mDatas = new ArrayList<>();
    private AddMorePicAdapter mAddMorePicAdapter;
    private BaseActivity mActivity;
    /**
     * Files sent by sendConfirmRequest, kept in the same front-inserted order as the photos in
     * mDatas.
     */
    private List<File> picList = new ArrayList<>();
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    public QuickMendPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.mContext = context;
        this.mActivity = activity;

    }


    public void initAddMorePic(RecyclerView mAddMorePicContainer) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        mDatas.add(bitmap);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mDatas, "more_pic_out_factory");
        mAddMorePicContainer.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAddMorePicContainer.setAdapter(mAddMorePicAdapter);
        // The adapter reports a deletion by position, and that index is removed from picList,
        // which relies on grid positions matching picList positions.
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                picList.remove(position);
            }
        });
    }

    public List<File> getPicList() {
        return picList;
    }

    /**
     * isRecall is the flag the activity derives from its request code; picName comes from the
     * adapter and is passed to CameraResultUtils with the intent.
     */
    public void onPhotoResult(boolean isRecall, Intent data) {
        String picName = mAddMorePicAdapter.getPicName();
        new CameraResultUtils(mContext).onPhotoResult(isRecall, data, picName, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File fileNew) {
                // Inserting at index 0 in both lists shows the newest photo first and keeps the
                // file and bitmap at the same position.
                picList.add(0, fileNew);
                Bitmap bitmap = BitmapFactory.decodeFile(fileNew.getPath());
                mDatas.add(0, bitmap);
                mAddMorePicAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onPhotoResultMulti(List<Bitmap> multiBitmaps, List<File> multiFiles) {
        multiBitmapsNew = multiBitmaps;
        multiFilesNew = multiFiles;
        // The batch keeps its pick order but goes before earlier photos, so [X, add] plus [A, B]
        // gives [A, B, X, add].
        picList.addAll(0, multiFiles);
        mDatas.addAll(0, multiBitmaps);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    public void sendConfirmRequest(int taskId, int taskType, String fee, String reason) {

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("task_id", taskId + "");
            params.put("task_type", taskType + "");
            params.put("repair_amount", fee);
            params.put("repair_content", reason);
            HashMap<String, File> files = new HashMap<String, File>();

            // Files are keyed pic_go_mend0, pic_go_mend1 and so on by picList index. With no
            // photos a toast is shown and nothing is sent, even though fee and reason have already
            // passed.
            if (picList != null && picList.size() != 0) {
                for (int i = 0; i < picList.size(); i++) {
                    files.put("pic_go_mend" + i, picList.get(i));
                }
            } else {
                MToast.makeText(mContext, "照片不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The anonymous TypeToken subclass keeps the generic type, so the response parses as
            // FNResponseData<Object>.
            Type type = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            // Both callbacks hide the dialog, so it closes whether the request succeeds or fails.
            showProgressDialog();
            VolleyRequestUtils.requestFiles(params, files, "car_img[]",
                    "/car-rear/add-quick-repair",
                    type, new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object data) {
                            hideProgressDialog();
                            ((QuickMendActivity) mActivity).finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            hideProgressDialog();
                            MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                        }
                    });
    }

}
