/*
 * Manages the before-wash and after-wash photos of a car-wash task and uploads them with the task
 * fields. Each side keeps a bitmap list shown in a three-column grid and a parallel file list that
 * is uploaded. initAddMorePic must run first, because it creates the two adapters that
 * onPhotoResult and the delete callbacks reach by index: 0 for before and 1 for after. Three
 * requests post to the same "/task/clean-car-v2" path: "no need", begin wash and finish wash.
 * Beginning a wash switches the activity to its after-wash state. The other two requests close the
 * activity when they succeed.
 */
package net.sydevia.task.ui.oil.washcarnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.WashCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.oil.PicAloneAdapter;
import net.sydevia.task.ui.oil.PicAloneBitmapAdapter;
import net.sydevia.task.ui.oil.WashCarTaskAdapter;
import net.sydevia.task.utils.CameraResultUtils;

public class WashCarTaskNewPre extends BaseActivityPresenter {

    private Context mContext;
    /**
     * The list instance is handed to the before grid's adapter in initAddMore. New photos are
     * inserted at index 0, so the placeholder bitmap added in initAddMorePic stays last.
     */
    public List<Bitmap> mFromBeforeBitmaps = new ArrayList<>();
    public List<Bitmap> mFromAfterBitmaps = new ArrayList<>();
    /**
     * Holds only real photos, with no placeholder, in the same head-first order as the bitmaps.
     * Index i is uploaded under the key "pic_wash_before" + i.
     */
    public List<File> mFromBeforeFiles = new ArrayList<>();
    public List<File> mFromAfterFiles = new ArrayList<>();
    /**
     * One flag per grid, passed to its adapter: true for the before grid and false for the after
     * grid.
     */
    public List<Boolean> mIsFromBefores = new ArrayList<>();
    /**
     * Filled in the order of the recycler views passed to initAddMorePic. Index 0 must be the
     * before grid and index 1 the after grid.
     */
    private List<WashCarTaskAdapter> mWashCarTaskAdapters;
    private BaseActivity mActivity;

    public WashCarTaskNewPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.mContext = context;
        this.mActivity = activity;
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
     * Expects the before grid first and the after grid second. A single decoded placeholder bitmap
     * goes into both lists before the adapters are built, so each grid starts with one tile.
     */
    public void initAddMorePic(List<RecyclerView> recyclerViews) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        List<String> titles = new ArrayList<>();
        titles.add("wash_car_from_main_before");
        titles.add("wash_car_from_main_after");
        //首先在这里添加一个加号
        mFromBeforeBitmaps.add(bitmap);
        mFromAfterBitmaps.add(bitmap);

        List<List<Bitmap>> list = new ArrayList<>();
        list.add(mFromBeforeBitmaps);
        list.add(mFromAfterBitmaps);
        mIsFromBefores.add(true);
        mIsFromBefores.add(false);

        initAddMore(recyclerViews, titles, list, mIsFromBefores);
    }

    /**
     * requestCode 1 adds to the before side and 2 to the after side. Any other code is ignored.
     * The adapter supplies the picture name passed to CameraResultUtils. On success, the file and
     * its decoded bitmap are both inserted at index 0 so they stay aligned. For example, bitmaps
     * [B, A, plus] with files [B, A] become [C, B, A, plus] and [C, B, A] after photo C.
     */
    public void onPhotoResult(boolean success, Intent data, int requestCode) {
        switch (requestCode) {
            case 1:
                String picName = mWashCarTaskAdapters.get(0).getPicName();
                new CameraResultUtils(mContext).onPhotoResult(success, data, picName, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromBeforeFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromBeforeBitmaps.add(0, bitmap);
                        mWashCarTaskAdapters.get(0).notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                String picName2 = mWashCarTaskAdapters.get(1).getPicName();

                new CameraResultUtils(mContext).onPhotoResult(success, data, picName2, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromAfterFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromAfterBitmaps.add(0, bitmap);
                        mWashCarTaskAdapters.get(1).notifyDataSetChanged();
                    }
                });

                break;
        }
    }


    /**
     * The loop takes the number of grids from recyclerViews and indexes titles, list and
     * isFromBefores by it. The callbacks set afterwards assume that at least two adapters were
     * created.
     */
    private void initAddMore(List<RecyclerView> recyclerViews, List<String> titles, List<List<Bitmap>> list, List<Boolean> isFromBefores) {
        if (recyclerViews != null && recyclerViews.size() > 0) {
            for (int i = 0; i < recyclerViews.size(); i++) {
                WashCarTaskAdapter washCarTaskAdapter = new WashCarTaskAdapter(mContext, list.get(i), titles.get(i), isFromBefores.get(i));
                mWashCarTaskAdapters.add(washCarTaskAdapter);
                recyclerViews.get(i).setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerViews.get(i).setAdapter(washCarTaskAdapter);
            }
        }
        // Only the file list is changed here. An adapter position maps to the same file index
        // because photos and files are always inserted together at the head.
        mWashCarTaskAdapters.get(0).setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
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

    /**
     * Sends the clean status and the before photos. Numbers are sent as strings, so task_id 12
     * becomes "12". Two photos give the keys pic_wash_before0 and pic_wash_before1.
     */
    public void sendRequestNewNoNeed(int task_id, int task_type, int car_id, int need_wash, String token) {
        HashMap<String, String> data = new HashMap<>();
        data.put("task_id", task_id + "");
        data.put("task_type", task_type + "");
        data.put("car_id", car_id + "");
        data.put("clean_status", need_wash + "");

        HashMap<String, File> picMap = new HashMap<>();
        for (int j = 0; j < mFromBeforeFiles.size(); j++) {
            picMap.put("pic_wash_before" + j, mFromBeforeFiles.get(j));
        }

        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object>, so the
        // response can be parsed into it.
        Type typeTokenOfResult = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // Every request path that shows the progress dialog hides it again in both onError and
        // onDataLoaded.
        showProgressDialog();
        VolleyRequestUtils.requestFiles(data, picMap, token, "/task/clean-car-v2", typeTokenOfResult, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                MToast.makeText(mContext, errorMsg, 0).show();
            }

            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }
        });
    }

    /**
     * Has no clean_status and expects a WashCarBean. On success it needs mActivity to be a
     * WashCarTaskNewActivity. It drops the trailing placeholder and shows the before photos
     * read-only. It also stores clean_id, which sendRequestNewFinishWash needs.
     */
    public void sendRequestNewBeginWash(int task_id, int task_type, int car_id, String token) {
        HashMap<String, String> data = new HashMap<>();
        data.put("task_id", task_id + "");
        data.put("task_type", task_type + "");
        data.put("car_id", car_id + "");
        HashMap<String, File> picMap = new HashMap<>();
        for (int j = 0; j < mFromBeforeFiles.size(); j++) {
            picMap.put("pic_wash_before" + j, mFromBeforeFiles.get(j));
        }

        Type typeTokenOfResult = new TypeToken<FNResponseData<WashCarBean>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestFiles(data, picMap, token, "/task/clean-car-v2", typeTokenOfResult, new IDataSource.LoadDataCallback<WashCarBean>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                MToast.makeText(mContext, errorMsg, 0).show();
            }

            @Override
            public void onDataLoaded(WashCarBean data) {
                hideProgressDialog();
                ((WashCarTaskNewActivity) mActivity).showAfterWash();
                //去掉加号，然后展示洗前图片
                mFromBeforeBitmaps.remove(mFromBeforeBitmaps.size() - 1);
                // Passing null paths makes showBeforePic pick the bitmap adapter.
                showBeforePic(((WashCarTaskNewActivity) mActivity).mBeforeWashCarFinishRecyclerview, null, mFromBeforeBitmaps);
                ((WashCarTaskNewActivity) mActivity).loading_clean_id = data.getClean_id();
                ((WashCarTaskNewActivity) mActivity).mInputWashCarPlace.setText(data.getCar_place());
            }

        });
    }

    //最终展示洗车前的图片
    public void showBeforePic(RecyclerView recyclerView, List<String> tempPicpaths, List<Bitmap> tempBitmaps) {
        // A null or empty path list selects the bitmap adapter, and a null or empty bitmap list
        // selects the path adapter. When both are empty, both blocks run and the path adapter set
        // second is the one left.
        if (tempPicpaths == null || tempPicpaths.size() <= 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            PicAloneBitmapAdapter picAloneAdapter = new PicAloneBitmapAdapter(mContext, tempBitmaps);
            recyclerView.setAdapter(picAloneAdapter);
        }
        if (tempBitmaps == null || tempBitmaps.size() <= 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            PicAloneAdapter picAloneAdapter = new PicAloneAdapter(mContext, tempPicpaths);
            recyclerView.setAdapter(picAloneAdapter);
        }
    }

    //完成洗车
    public void sendRequestNewFinishWash(int task_id, int task_type, int car_id, String address, String amount, int need_wash, String token, int clean_id) {
        // Sends the address, the amount, the clean_id from the begin-wash response and the after
        // photos, keyed "pic_wash_after" + index.
        HashMap<String, String> data = new HashMap<>();
        data.put("task_id", task_id + "");
        data.put("task_type", task_type + "");
        data.put("car_id", car_id + "");
        data.put("clean_status", need_wash + "");
        data.put("address", address);
        data.put("amount", amount);
        data.put("clean_id", clean_id + "");

        HashMap<String, File> picMap = new HashMap<>();
        for (int j = 0; j < mFromAfterFiles.size(); j++) {
            picMap.put("pic_wash_after" + j, mFromAfterFiles.get(j));
        }

        Type typeTokenOfResult = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestFiles(data, picMap, token, "/task/clean-car-v2", typeTokenOfResult, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                MToast.makeText(mContext, errorMsg, 0).show();
            }

            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }
        });
    }
}
