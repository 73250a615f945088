/*
 * Presenter for the service-task screen that gathers photos in four groups (far, near, car damage
 * and a free "add more" grid) and uploads them with a plate and a reason. Each photo result goes
 * through CameraResultUtils, which compresses it and calls back with a file. That file is put at
 * the front of its group's list and at the front of mSubmitFiles, which holds every photo to
 * upload, newest first. Bitmaps for groups 1–3 are handed to ServiceTaskActivity.takePicResult,
 * and group 4 bitmaps feed AddMorePicAdapter, so initAddMorePic must run before any "add more"
 * result. sendRequest posts mSubmitFiles and finishes the activity on success.
 */
package net.sydevia.task.ui.serviceTask;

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

public class ServiceTaskPre extends BaseActivityPresenter {
    private Context context;
    private BaseActivity mActivity;
    private List<Bitmap> mDatas = new ArrayList<>();
    private List<File> picList = new ArrayList<>();

    private AddMorePicAdapter mAddMorePicAdapter;

    /**
     * Each bitmap list is filled by prepending, in step with its matching file list below, so
     * index 0 of both is the newest photo of that group.
     */
    public List<Bitmap> mAddFarBitmaps = new ArrayList<>();//远景照片
    public List<Bitmap> mAddNearBitmaps = new ArrayList<>();//近景照片
    public List<Bitmap> mAddCarDamageBitmaps = new ArrayList<>();//车损照片
    /**
     * Also holds the add-button placeholder from initAddMorePic; every new picture is inserted at
     * index 0, so the placeholder stays in the last position.
     */
    public List<Bitmap> mFromAddMoreBitmaps = new ArrayList<>();//添加更多

    public List<File> mAddFarFiles = new ArrayList<>();
    public List<File> mAddNearFiles = new ArrayList<>();
    public List<File> mAddCarDamageFiles = new ArrayList<>();
    public List<File> mFromAddMoreFiles = new ArrayList<>();
    /**
     * Union of the files of all four groups, newest first; a group takes its own entries back out
     * when cleared or deleted, so this list is exactly the upload set.
     */
    public List<File> mSubmitFiles = new ArrayList<>();

    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();


    public ServiceTaskPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        this.mActivity = activity;
    }


    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    /**
     * 初始化添加更多图片
     */
    public void initAddMorePic(RecyclerView recyclerView) {
        // The placeholder is added before the adapter is built, so the grid starts with one tile
        // and later prepends push it to the end.
        Bitmap defaultAdd = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_more_pic, null);
        mFromAddMoreBitmaps.add(defaultAdd);
        this.mAddMorePicAdapter = new AddMorePicAdapter(mContext, mFromAddMoreBitmaps, "more_pic_service");
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(mAddMorePicAdapter);
        // A delete removes the file at that position from mFromAddMoreFiles, then drops the same
        // File object from mSubmitFiles by equality, so it is no longer uploaded.
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                File removed = mFromAddMoreFiles.remove(position);
                mSubmitFiles.remove(removed);
            }
        });

    }


    public List<Bitmap> getmAddFarBitmaps() {
        return mAddFarBitmaps;
    }

    public List<Bitmap> getmAddNearBitmaps() {
        return mAddNearBitmaps;
    }

    public List<Bitmap> getmAddCarDamageBitmaps() {
        return mAddCarDamageBitmaps;
    }

    public List<File> getmAddFarFiles() {
        return mAddFarFiles;
    }

    public List<File> getmAddNearFiles() {
        return mAddNearFiles;
    }

    public List<File> getmAddCarDamageFiles() {
        return mAddCarDamageFiles;
    }


    /**
     * picFrom 1, 2 and 3 select far, near and car damage; any other value does nothing. removeAll
     * needs the group's entries to find them in mSubmitFiles, so the group list is cleared only
     * afterwards.
     */
    public void clearFile(int picFrom) {
        switch (picFrom) {
            case 1:
                if (mAddFarFiles == null || mSubmitFiles == null) {
                    return;
                }
                mSubmitFiles.removeAll(mAddFarFiles);
                mAddFarFiles.clear();

                break;
            case 2:
                if (mAddNearFiles == null || mSubmitFiles == null) {
                    return;
                }
                mSubmitFiles.removeAll(mAddNearFiles);
                mAddNearFiles.clear();

                break;
            case 3:
                if (mAddCarDamageFiles == null || mSubmitFiles == null) {
                    return;
                }
                mSubmitFiles.removeAll(mAddCarDamageFiles);
                mAddCarDamageFiles.clear();
                break;
        }
    }

    /**
     * picFrom 1 to 3 pass a fixed file name to CameraResultUtils, while 4 asks the adapter for its
     * current name; other values are ignored. The callbacks run only after compression succeeds.
     */
    public void onPhotoResult(boolean fromLibrary, Intent data, int picFrom) {
        switch (picFrom) {
            case 1:
                new CameraResultUtils(mContext).onPhotoResult(fromLibrary, data, "service_add_far.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        // The file list and the bitmap list both get index 0, which keeps them
                        // aligned, and the bitmap is decoded from the compressed file.
                        mAddFarFiles.add(0, file);
                        mSubmitFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mAddFarBitmaps.add(0, bitmap);
                        ((ServiceTaskActivity) mActivity).takePicResult(bitmap, ((ServiceTaskActivity) mActivity).picFrom);
                    }
                });
                break;
            case 2:
                new CameraResultUtils(mContext).onPhotoResult(fromLibrary, data, "service_add_near.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mAddNearFiles.add(0, file);
                        mSubmitFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mAddNearBitmaps.add(0, bitmap);
                        ((ServiceTaskActivity) mActivity).takePicResult(bitmap, ((ServiceTaskActivity) mActivity).picFrom);
                    }
                });

                break;
            case 3:
                new CameraResultUtils(mContext).onPhotoResult(fromLibrary, data, "service_add_car_damage.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mAddCarDamageFiles.add(0, file);
                        mSubmitFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mAddCarDamageBitmaps.add(0, bitmap);
                        ((ServiceTaskActivity) mActivity).takePicResult(bitmap, ((ServiceTaskActivity) mActivity).picFrom);
                    }
                });
                break;
            case 4:
                // Depends on mAddMorePicAdapter, so initAddMorePic has to have been called first.
                String addMorePicName = mAddMorePicAdapter.getPicName();
                new CameraResultUtils(mContext).onPhotoResult(fromLibrary, data, addMorePicName, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromAddMoreFiles.add(0, file);
                        mSubmitFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromAddMoreBitmaps.add(0, bitmap);
                        // The adapter shares mFromAddMoreBitmaps, so notifying it is enough to
                        // show the prepended picture.
                        mAddMorePicAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Prepends a whole batch in its given order: batch [a, b] onto [c] gives [a, b, c]. Bitmaps
     * and files are both inserted at index 0, so bitmap i and file i of the batch land at the same
     * index.
     */
    public void onPhotoResultMulti(List<Bitmap> multiBitmapsNew, List<File> multiFilesNew) {
        // Stores references to the caller's lists, not copies.
        this.multiBitmapsNew = multiBitmapsNew;
        this.multiFilesNew = multiFilesNew;
        mFromAddMoreFiles.addAll(0, multiFilesNew);
        mSubmitFiles.addAll(0, multiFilesNew);
        mFromAddMoreBitmaps.addAll(0, multiBitmapsNew);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    /***
     * 拍照后刷新AddMorePic
     */
    public void refreshAddMorePic(Bitmap bitmap) {
        // Adds only a bitmap and no file, so this picture is shown but not added to the upload
        // set.
        mFromAddMoreBitmaps.add(0, bitmap);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog and uploads the text fields plus every file in mSubmitFiles to
     * "/task/add-kf-task". On success it hides the dialog and finishes the activity; on error it
     * hides the dialog and shows the server message as a toast.
     */
    public void sendRequest(String plate, int dept1_id, String reason) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, File> paramsFiles = new HashMap<>();
        params.put("car_plate", plate);
        params.put("order_id", "");
        params.put("reason", reason);
        // Keys follow mSubmitFiles order, newest first. With three photos, the latest becomes
        // "more_pic_service0" and the oldest "more_pic_service2". An empty list sends no files.
        for (int i = 0; i < mSubmitFiles.size(); i++) {
            paramsFiles.put("more_pic_service" + i, mSubmitFiles.get(i));
        }
        // The anonymous TypeToken subclass keeps the generic FNResponseData<Object> type, which
        // erasure would otherwise lose, for parsing the response.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestFiles(params, paramsFiles, "car_img[]", "/task/add-kf-task", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object response) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                hideProgressDialog();
                MToast.makeText(mContext, errMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
