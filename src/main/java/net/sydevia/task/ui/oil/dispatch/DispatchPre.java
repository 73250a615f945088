/*
 * Presenter for the dispatch screen. It searches cars by plate and pushes the result to
 * DispatchActivity, keeps the photos shown in a three-column grid, and submits a new dispatch with
 * those photos as uploaded files. On success it opens BeforeDispatchActivity and closes the
 * current screen. initAddMorePic must run before either photo-result method because both use the
 * adapter it creates. New photos go to the front of both picList and mDatas, so the add-picture
 * placeholder stays last in mDatas.
 */
package net.sydevia.task.ui.oil.dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import net.sydevia.task.data.DispatchNoTaskBean;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.utils.CameraResultUtils;

/**
 * 调度任务
 */
public class DispatchPre extends BaseActivityPresenter {
    /**
     * Cast to DispatchActivity in the search callbacks, so this presenter only works with that
     * activity.
     */
    private BaseActivity mActivity;
    private Context mContext;
    private AddMorePicAdapter mAddMorePicAdapter;
    /**
     * Bitmaps shown by the grid, with the add-picture placeholder appended last by initAddMorePic.
     */
    public List<Bitmap> mDatas=new ArrayList<>();
    /**
     * Files sent with the create request; each entry is inserted at the same front index as its
     * bitmap in mDatas.
     */
    private List<File> picList = new ArrayList<>();
    /**
     * Replaced by the most recent batch passed to onPhotoResultMulti.
     */
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    public DispatchPre(final Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }


    /**
     * 根据车牌搜索车辆信息
     */

    public void sendSearchRequest(String key, String id) {
        // On success the list goes straight to the activity; on error the activity receives null
        // and the server message is shown.
        TaskRequest.carPlateSearch(key, id, new IDataSource.LoadDataCallback<List<SearchCarBean>>() {
            @Override
            public void onDataLoaded(List<SearchCarBean> data) {
                ((DispatchActivity) mActivity).updateSearchContent(data);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ((DispatchActivity) mActivity).updateSearchContent(null);
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 创建调度任务
     */
    public void sendCreateRearRequest(int car_id, String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Form parameters are strings, so the numeric id is concatenated into text.
        params.put("car_id", car_id + "");
        params.put("reason", reason);
        // The anonymous TypeToken subclass captures the full generic type so the response can be
        // parsed into FNResponseData of DispatchNoTaskBean.
        Type objectType = new TypeToken<FNResponseData<DispatchNoTaskBean>>() {
        }.getType();
        HashMap<String, File> params_file = new HashMap<>();

        // At least one photo is required; with none, no request is sent and no progress dialog
        // appears.
        if (picList == null || picList.size() == 0) {
            MToast.makeText(mContext, "照片不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            for (int i = 0; i < picList.size(); i++) {
                // Each file gets its own key so the map keeps them all; three photos give
                // pic_go_mend0, pic_go_mend1 and pic_go_mend2.
                params_file.put("pic_go_mend" + i, picList.get(i));
            }
        }
        showProgressDialog();
        VolleyRequestUtils.requestFiles(params, params_file, "car_img[]", "/task/create-dispath-no-task", objectType, new IDataSource.LoadDataCallback<DispatchNoTaskBean>() {
            @Override
            public void onDataLoaded(DispatchNoTaskBean data) {
                hideProgressDialog();
                // A null body only hides the dialog and leaves the form open.
                if (data != null) {
                    Intent intent = new Intent(mContext, BeforeDispatchActivity.class);
                    // The new TaskBean carries only the task id and type returned by the server.
                    TaskBean bean = new TaskBean();
                    bean.setTask_id(data.getTask_id());
                    bean.setTask_type(data.getTask_type());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean);
                    bundle.putBoolean("is_from_history", false);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    // Finishing here means Back from the next screen does not return to the
                    // filled-in form.
                    mActivity.finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                hideProgressDialog();
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化图片Recyclerview
     */

    public void initAddMorePic(RecyclerView view) {
        // Decoded once per call and appended last, so calling this twice would add a second
        // placeholder.
        Bitmap addPicBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        mDatas.add(addPicBitmap);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mDatas,"more_pic_out_factory");
        view.setLayoutManager(new GridLayoutManager(mContext, 3));
        view.setAdapter(mAddMorePicAdapter);
        // Removes the file at the adapter position, which lines up with picList only because
        // photos and bitmaps share front indexes.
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

    public void onPhotoResult(boolean type, Intent data) {
        // The picture name comes from the adapter and is handed to CameraResultUtils with the
        // result.
        String pic_name=mAddMorePicAdapter.getPicName();
        new CameraResultUtils(mContext).onPhotoResult(type, data,pic_name , new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File Imgfile) {
                // Both lists insert at index 0, so file and bitmap keep matching positions and the
                // placeholder stays last.
                picList.add(0, Imgfile);
                Bitmap bitmap = BitmapFactory.decodeFile(Imgfile.getPath());
                mDatas.add(0, bitmap);
                mAddMorePicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 适用于多图片选取
     */
    public void onPhotoResultMulti(List<Bitmap> bitmaps, List<File> files) {
        this.multiBitmapsNew = bitmaps;
        this.multiFilesNew = files;
        // The batch goes to the front in its given order; files and bitmaps must match in length
        // and order, or picList indexes drift from the grid.
        picList.addAll(0, files);
        mDatas.addAll(0, bitmaps);
        mAddMorePicAdapter.notifyDataSetChanged();
    }
}
