/*
 * Runs a car-wash task screen: it collects before and after photos into two three-column grids,
 * shows earlier task photos in a paged dialog, and uploads the photos with the task's form fields.
 * initAddMorePic must run before onPhotoResult or onPhotoResultMulti, because those reach the grid
 * adapters by index, 0 for before and 1 for after. Each bitmap list is shared by reference with
 * its adapter, so changing the list and then calling notifyDataSetChanged refreshes the grid. New
 * photos are put at index 0 and the add-picture placeholder stays last, so bitmap and file indices
 * line up for real photos. The request methods show a progress dialog, hide it in both callbacks,
 * and finish the activity or toast the error message.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.cardamage.ScancarAdapter;
import net.sydevia.task.utils.CameraResultUtils;

public class WashCarTaskPresenter extends BaseActivityPresenter {
    private Context mContext;
    public List<Bitmap> mFromMainBeforeBitmaps = new ArrayList<>();
    public List<Bitmap> mFromMainAfterBitmaps = new ArrayList<>();
    public List<Bitmap> mFromDetailBeforeBitmaps = new ArrayList<>();
    public List<Bitmap> mFromDetailAfterBitmaps = new ArrayList<>();
    /**
     * Grid contents for the before and after sections, handed to the adapters by reference; after
     * initAddMorePic each one ends with the shared add-picture placeholder bitmap.
     */
    public List<Bitmap> mFromBeforeBitmaps = new ArrayList<>();
    public List<Bitmap> mFromAfterBitmaps = new ArrayList<>();
    public List<File> mFromMainBeforeFiles = new ArrayList<>();
    public List<File> mFromMainAfterFiles = new ArrayList<>();
    public List<File> mFromDetailBeforeFiles = new ArrayList<>();
    public List<File> mFromDetailAfterFiles = new ArrayList<>();
    /**
     * Files that get uploaded, newest first, with no placeholder, so file i is the same photo as
     * bitmap i in the matching bitmap list.
     */
    public List<File> mFromBeforeFiles = new ArrayList<>();
    public List<File> mFromAfterFiles = new ArrayList<>();
    /**
     * One flag per grid, passed to adapter i; entries are appended on each initAddMorePic call,
     * never replaced.
     */
    public List<Boolean> mIsFromBefores = new ArrayList<>();
    /**
     * Filled in recycler order by initAddMore; index 0 is the before grid and index 1 the after
     * grid.
     */
    private List<WashCarTaskAdapter> mWashCarTaskAdapters;

    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();
    private BaseActivity mActivity;

    public WashCarTaskPresenter(Context context, @NonNull UI mRootView, BaseActivity root) {
        super(context, mRootView, root);
        mContext = context;
        this.mActivity = root;
        mWashCarTaskAdapters = new ArrayList<>();
    }

    public List<Bitmap> getBeforeBitmaps() {
        return mFromBeforeBitmaps;
    }

    public List<Bitmap> getAfterBitmaps() {
        return mFromAfterBitmaps;
    }

    public List<File> getmFromBeforeFiles() {
        return mFromBeforeFiles;
    }

    public List<File> getmFromAfterFiles() {
        return mFromAfterFiles;
    }

    /**
     * requestCode 1 updates the before grid and 2 the after grid; other codes are ignored. The
     * adapter's pic name is passed to CameraResultUtils as the photo's file name, and the listener
     * runs only when it reports success.
     */
    public void onPhotoResult(boolean takeSucceed, Intent data, int requestCode) {
        switch (requestCode) {
            case 1://洗车前
                String picName = mWashCarTaskAdapters.get(0).getPicName();
                CameraResultUtils cameraResultUtils = new CameraResultUtils(mContext);
                cameraResultUtils.onPhotoResult(takeSucceed, data, picName, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File outputImage) {
                        // The file and its bitmap are both prepended so the index pairing holds;
                        // BitmapFactory.decodeFile returns null if the file cannot be decoded, and
                        // that null is still added.
                        mFromBeforeFiles.add(0, outputImage);
                        Bitmap bitmap = BitmapFactory.decodeFile(outputImage.getPath());
                        mFromBeforeBitmaps.add(0, bitmap);
                        mWashCarTaskAdapters.get(0).notifyDataSetChanged();
                    }
                });
                break;
            case 2://洗车后
                String picName2 = mWashCarTaskAdapters.get(1).getPicName();
                CameraResultUtils cameraResultUtils2 = new CameraResultUtils(mContext);
                cameraResultUtils2.onPhotoResult(takeSucceed, data, picName2, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File outputImage) {
                        mFromAfterFiles.add(0, outputImage);
                        Bitmap bitmap = BitmapFactory.decodeFile(outputImage.getPath());
                        mFromAfterBitmaps.add(0, bitmap);
                        mWashCarTaskAdapters.get(1).notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Adds a batch as one block at the front, in its given order, so the two lists must be the
     * same length and order. Example: files [A] and bitmaps [A, +] plus batch [B, C] give files
     * [B, C, A] and bitmaps [B, C, A, +].
     */
    public void onPhotoResultMulti(List<Bitmap> multiBitmaps, List<File> multiFiles, int requestCode) {
        multiBitmapsNew = multiBitmaps;
        multiFilesNew = multiFiles;
        switch (requestCode) {
            case 1:
                mFromBeforeFiles.addAll(0, multiFiles);
                mFromBeforeBitmaps.addAll(0, multiBitmaps);
                mWashCarTaskAdapters.get(0).notifyDataSetChanged();
                break;
            case 2:
                mFromAfterFiles.addAll(0, multiFiles);
                mFromAfterBitmaps.addAll(0, multiBitmaps);
                mWashCarTaskAdapters.get(1).notifyDataSetChanged();
                break;
        }
    }

    /**
     * Only requestCodeAfter 1 (main screen) and 3 (detail screen) create adapters; with any other
     * value the adapter list stays empty and later photo results cannot reach a grid.
     */
    public void initAddMorePic(List<RecyclerView> mRecyclerViews, int requestCodeAfter) {
        Resources resources = mContext.getResources();
        // A single decoded placeholder is appended to both bitmap lists, so it is always the last
        // cell of each grid.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.mipmap.add_pic, null);
        List<String> picNames = new ArrayList<>();
        switch (requestCodeAfter) {
            case 1://来自主页面内
                picNames.add("wash_car_from_main_before");
                picNames.add("wash_car_from_main_after");
                mFromBeforeBitmaps.add(bitmap);
                mFromAfterBitmaps.add(bitmap);
                List<List<Bitmap>> mMainBitmaps = new ArrayList<>();
                mMainBitmaps.add(mFromBeforeBitmaps);
                mMainBitmaps.add(mFromAfterBitmaps);
                mIsFromBefores.add(true);
                mIsFromBefores.add(false);
                initAddMore(mRecyclerViews, picNames, mMainBitmaps, mIsFromBefores);
                break;
            case 3://来自详情界面内
                picNames.add("wash_car_from_detail_after");
                picNames.add("wash_car_from_detail_before");
                mFromBeforeBitmaps.add(bitmap);
                mFromAfterBitmaps.add(bitmap);
                List<List<Bitmap>> mDetailBitmaps = new ArrayList<>();
                mDetailBitmaps.add(mFromBeforeBitmaps);
                mDetailBitmaps.add(mFromAfterBitmaps);
                mIsFromBefores.add(true);
                mIsFromBefores.add(false);
                initAddMore(mRecyclerViews, picNames, mDetailBitmaps, mIsFromBefores);
        }
    }

    /**
     * Recycler i is paired with mBitmaps.get(i), picNames.get(i) and isFromBefores.get(i), so each
     * of those lists needs at least as many entries as there are recyclers.
     */
    private void initAddMore(List<RecyclerView> mRecyclerViews, List<String> picNames, List<List<Bitmap>> mBitmaps, List<Boolean> isFromBefores) {
        if (mRecyclerViews != null && mRecyclerViews.size() > 0) {
            for (int i = 0; i < mRecyclerViews.size(); i++) {
                WashCarTaskAdapter mWashCarTaskAdapter = new WashCarTaskAdapter(mContext, mBitmaps.get(i), picNames.get(i), isFromBefores.get(i));
                mWashCarTaskAdapters.add(mWashCarTaskAdapter);
                mRecyclerViews.get(i).setLayoutManager(new GridLayoutManager(mContext, 3));
                mRecyclerViews.get(i).setAdapter(mWashCarTaskAdapter);
            }
        }
        // The delete callbacks go on adapters 0 and 1 even when no recyclers were passed, so at
        // least two adapters must already exist or get(0) or get(1) throws.
        mWashCarTaskAdapters.get(0).setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                // Only the file entry is removed here; because real-photo indices match, the grid
                // position chooses the same photo in the file list.
                int size = mFromBeforeFiles.size();
                mFromBeforeFiles.remove(position);
            }
        });
        mWashCarTaskAdapters.get(1).setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                mFromAfterFiles.remove(position);
            }
        });
    }

    private List<String> picUrls;
    private List<List<String>> picUrlsList;

    /**
     * Shows photos of a past task by URL, read-only. Grid i gets URL list i and type i+1, and
     * types holds two values, so at most two recyclers are supported. The URL lists are kept for
     * showPayType.
     */
    public void initAddMoreHistory(List<RecyclerView> mRecyclerViews, List<List<String>> picUrlsList2) {
        picUrlsList = picUrlsList2;
        List<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(2);
        for (int i = 0; i < mRecyclerViews.size(); i++) {
            mRecyclerViews.get(i).setLayoutManager(new GridLayoutManager(mContext, 3));
            ScancarAdapter mScancarAdapter = new ScancarAdapter(mContext, picUrlsList.get(i), listener, types.get(i));
            mRecyclerViews.get(i).setAdapter(mScancarAdapter);
        }
    }

    /**
     * Forwards the viewId reported by the adapter as the type that showPayType uses to choose a
     * URL list.
     */
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object itemData, int viewId) {
            showPayType(viewId, position);
        }

        @Override
        public void onItemLongClick(int position, Object itemData, int viewId) {
        }
    };

    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;

    /**
     * The dialog is built once and reused on later clicks. Type 1 picks the first URL list and any
     * other value the second. A null or empty list gives a toast and no dialog.
     */
    private void showPayType(int type, int position) {
        if (showPayTypeDialog == null) {
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
            showPayTypeDialog = builder.setView(R.layout.scan_photo_viewpager).
                    setLightLev(0.6f).
                    setGravity(Gravity.CENTER).
                    setMatchWidth(true).setHeightDp(550).build();
        }
        ViewPager mViewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        PhotoView mPhoto = (PhotoView) showPayTypeDialog.getView().findViewById(R.id.photo_view);
        // The single PhotoView is hidden so only the pager shows, and the pager opens on the
        // clicked position.
        mPhoto.setVisibility(View.GONE);
        if (type == 1) {
            picUrls = picUrlsList.get(0);
        } else {
            picUrls = picUrlsList.get(1);
        }
        if (picUrls != null && picUrls.size() > 0) {
            ScanPhotoAdapter mScanPhotoAdapter = new ScanPhotoAdapter(mContext, picUrls, null, showPayTypeDialog);
            mViewPager.setAdapter(mScanPhotoAdapter);
            mViewPager.setCurrentItem(position);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Numbers become strings by concatenation. Files are keyed by prefix plus list index, so three
     * before photos become pic_wash_before0, pic_wash_before1 and pic_wash_before2, newest first.
     * The before and after groups go as start_img[] and end_img[].
     */
    public void sendRequest(int taskId, int taskType, int carId, String addr, String fee, int state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId + "");
        map.put("task_type", taskType + "");
        map.put("car_id", carId + "");
        map.put("address", addr);
        map.put("amount", fee);
        map.put("clean_status", state + "");
        HashMap<String, File> fileHashMapBefore = new HashMap<>();
        for (int i = 0; i < mFromBeforeFiles.size(); i++) {
            fileHashMapBefore.put("pic_wash_before" + i, mFromBeforeFiles.get(i));
        }

        HashMap<String, File> fileHashMapAfter = new HashMap<>();
        for (int j = 0; j < mFromAfterFiles.size(); j++) {
            fileHashMapAfter.put("pic_wash_after" + j, mFromAfterFiles.get(j));
        }

        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object> at
        // runtime so the response can be parsed into it.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();


        showProgressDialog();

        VolleyRequestUtils.requestFilesDouble(map, fileHashMapBefore, "start_img[]", fileHashMapAfter, "end_img[]",
                "/task/clean-car", type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object response) {
                        hideProgressDialog();
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the same form fields and file maps as sendRequest, but chooses the upload call by
     * whether any after photos exist.
     */
    public void sendRequestNew(int taskId, int taskType, int carId, String addr, String fee, int state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId + "");
        map.put("task_type", taskType + "");
        map.put("car_id", carId + "");
        map.put("address", addr);
        map.put("amount", fee);
        map.put("clean_status", state + "");
        HashMap<String, File> fileHashMapBefore = new HashMap<>();
        for (int i = 0; i < mFromBeforeFiles.size(); i++) {
            fileHashMapBefore.put("pic_wash_before" + i, mFromBeforeFiles.get(i));
        }

        HashMap<String, File> fileHashMapAfter = new HashMap<>();
        for (int j = 0; j < mFromAfterFiles.size(); j++) {
            fileHashMapAfter.put("pic_wash_after" + j, mFromAfterFiles.get(j));
        }

        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();


        showProgressDialog();
        IDataSource.LoadDataCallback<Object> callback = new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object response) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // With no after files the single-group upload is used, so a before-only submission sends
        // no end_img[] part.
        if (fileHashMapAfter.size() > 0) {
            VolleyRequestUtils.requestFilesDouble(map, fileHashMapBefore, "start_img[]", fileHashMapAfter, "end_img[]",
                    "/task/clean-car", type, callback);
        } else {
            VolleyRequestUtils.requestFiles(map, fileHashMapBefore, "start_img[]",
                    "/task/clean-car", type, callback);
        }
    }


    /**
     * The cast needs mActivity to be a WashCarTaskActivity; otherwise a ClassCastException is
     * thrown on success.
     */
    public void sendRequestHistory(int taskId, int taskType) {
        showProgressDialog();
        TaskRequest.getHistoryTaskDetailWash(taskId, taskType, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {
            @Override
            public void onDataLoaded(TaskHistoryDetailBean data) {
                hideProgressDialog();
                ((WashCarTaskActivity) mActivity).updateViewHistory(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the response is not used; only the progress dialog is hidden.
     */
    public void sendRequestHistoryTest(int taskId, int taskType) {
        showProgressDialog();
        TaskRequest.getHistoryTaskDetailTest(taskId, taskType, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
            }

            @Override
            public void onError(int errCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the task id, type and address again; on success the screen is closed, on error the
     * message is shown as a toast.
     */
    public void reSubmit(int taskId, int taskType, String addr) {
        showProgressDialog();
        TaskRequest.reSubmitCleanTask(taskId, taskType, addr, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                ((WashCarTaskActivity) mActivity).finish();
            }

            @Override
            public void onError(int errCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
