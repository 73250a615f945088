/*
 * Manages the photos and uploads of a refueling task screen: four photo categories (before, after,
 * gun/plate, fee) each keep a Bitmap list for display and a File list for upload, and new photos
 * go in at index 0 of both. initAddMorePicGun and initAddMorePic build the grid adapters. They
 * must run before onPhotoResult codes 5 and 3, refreshAddMorePic, onPhotoResultMulti or
 * saveGunPic, which all reach those adapters, and initGunPic must run before showGunPic.
 * sendRequest turns the File lists into multipart maps and posts them, while saveGunPic uploads
 * only the gun photos and then resets that category. Several callbacks cast the activity to
 * AddOilTaskNewActivity to push results back into it.
 */
package net.sydevia.task.ui.oil.addoilnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.AddOilBean;
import net.sydevia.task.data.SaveGunBean;
import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.PicAloneAdapter;
import net.sydevia.task.ui.oil.WashCarTaskAdapter;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.PrefUtils;

public class AddOilTaskNewPre extends BaseActivityPresenter {

    /**
     * Display bitmaps per category, with the newest at index 0. The gun and fee lists also end
     * with the add_pic placeholder tile from the init methods. After N camera photos a grid's
     * bitmap list holds N+1 items and its File list holds N, with equal positions referring to the
     * same photo, and the delete callbacks rely on that.
     */
    public List<Bitmap> mFromBeforeBitmaps = new ArrayList<>();
    public List<Bitmap> mFromAfterBitmaps = new ArrayList<>();
    public List<Bitmap> mFromGunBitmaps = new ArrayList<>();
    public List<Bitmap> mFromFeeBitmaps = new ArrayList<>();
    public RecyclerView gunOnlyShowRv;
    public PicAloneAdapter picAloneAdapter;
    /**
     * When true, a successful saveGunPic finishes the activity after the gallery has been updated.
     */
    public boolean isFromBack;

    /**
     * Files sent by sendRequest and saveGunPic, inserted at index 0 in the same order as the
     * matching bitmap lists.
     */
    public List<File> mFromBeforeFiles = new ArrayList<>();
    public List<File> mFromAfterFiles = new ArrayList<>();
    public List<File> mFromGunFiles = new ArrayList<>();
    public List<File> mFromFeeFiles = new ArrayList<>();
    /**
     * One flag per adapter built in initAddMore, read there by index; each initAddMorePic call
     * appends one false entry.
     */
    public List<Boolean> mIsFromGun = new ArrayList<>();

    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();
    /**
     * Path strings of gun photos already saved, shown through picAloneAdapter; saveGunPic refills
     * it from the server response.
     */
    public List<String> gunPicOnlyShow = new ArrayList<String>();

    private Context mContext;
    private BaseActivity mActivity;

    private WashCarTaskAdapter mGunAddOilTaskAdapter;
    /**
     * Adapters for the multi-photo grids in creation order. Index 0 is the fee grid, which
     * onPhotoResult code 3, refreshAddMorePic, onPhotoResultMulti and the delete callback all
     * address directly.
     */
    private List<WashCarTaskAdapter> mAddOilTaskAdapters;
    private UserCenterBean mUserCenterBean;


    /**
     * context is later cast to BaseActivity in takePhoto, and mActivity to AddOilTaskNewActivity
     * in result callbacks, so both must be those types when those paths run.
     */
    public AddOilTaskNewPre(Context context, @NonNull UI ui, BaseActivity mActivity) {
        super(context, ui, mActivity);
        this.mContext = context;
        this.mActivity = mActivity;
        mAddOilTaskAdapters = new ArrayList<>();
    }

    /**
     * Chooses the image source by which list is empty: with no paths it shows picBitmap's first
     * item, and with no bitmaps it loads picPaths' first entry through Glide. If both lists have
     * items, neither branch runs and the view is left as it was. sendRequest passes null paths and
     * mFromBeforeBitmaps, so the newest before-photo at index 0 is shown.
     */
    public void showBeforePic(ImageView imgView, List<String> picPaths, List<Bitmap> picBitmap) {
        if (picPaths == null || picPaths.size() <= 0) {
            imgView.setImageBitmap(picBitmap.get(0));
        }
        if (picBitmap == null || picBitmap.size() <= 0) {
            Glide.with(mContext).load(picPaths.get(0)).into(imgView);
        }
    }


    /**
     * 获取刚刚拍摄的照片，或者用option读取的相册照片
     *
     * @return
     */
    public List<Bitmap> getmFromBeforeBitmaps() {
        // The getters return the live field lists rather than copies, so a caller that modifies
        // them changes what the adapters show and what sendRequest uploads.
        return mFromBeforeBitmaps;
    }

    public List<Bitmap> getmFromAfterBitmaps() {
        return mFromAfterBitmaps;
    }

    public List<Bitmap> getGetmFromGunBitmaps() {
        return mFromGunBitmaps;
    }

    public List<Bitmap> getmFromFeeBitmaps() {
        return mFromFeeBitmaps;
    }


    public List<File> getmFromBeforeFiles() {
        return mFromBeforeFiles;
    }

    public List<File> getmFromAfterFiles() {
        return mFromAfterFiles;
    }

    public List<File> getmFromGunFiles() {
        return mFromGunFiles;
    }

    public List<File> getmFromFeeFiles() {
        return mFromFeeFiles;
    }


    /**
     * 清除保存的file
     *
     * @param positionType 1清除作业前照片、2清除作业后照片
     */
    public void clearFile(int positionType) {
        // Only codes 1 and 2 are handled; any other value clears nothing. The Bitmap lists are not
        // touched, so displayed photos remain after their files are cleared.
        switch (positionType) {
            case 1:
                if (mFromBeforeFiles != null) {
                    mFromBeforeFiles.clear();
                }
                break;
            case 2:
                if (mFromAfterFiles != null) {
                    mFromAfterFiles.clear();
                }
                break;
        }
    }


    /**
     * 呼出拍照
     *
     * @param picPath
     */
    public void takePhoto(String picPath) {
        // The camera launch is deferred by a single 80 ms countdown: onTick is empty and only
        // onFinish acts.
        new CountDownTimer(80, 10) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Passes 5, the same value onPhotoResult handles as the gun-photo case, and casts
                // mContext to BaseActivity, so the presenter must have been built with an activity
                // context.
                CameraUtil.takePhotoCommon((BaseActivity) mContext, 5, picPath, "\u8bf7\u6253\u706b\u7535\u91cf\u4eea\u8868\u76d8\u62cd\u7167\uff0c\u51c6\u786e\u62cd\u53d6\u5f53\u524d\u6cb9\u91cf", true);
            }
        }.start();
    }


    /*
    初始界面显示一个添加照片按钮
     */
    public void initAddMorePicGun(RecyclerView morePicRecycle) {
        // The placeholder is appended to the still-empty list, so it stays last while later photos
        // are inserted at index 0 in front of it.
        Bitmap bit = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        mFromGunBitmaps.add(bit);

        // The adapter receives mFromGunBitmaps itself, so later changes to that list appear after
        // notifyDataSetChanged. The name gun_add_oil.jpg is read back through getPicName in
        // onPhotoResult code 5.
        mGunAddOilTaskAdapter = new WashCarTaskAdapter(mContext, mFromGunBitmaps, "gun_add_oil.jpg", true);
        morePicRecycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        morePicRecycle.setAdapter(mGunAddOilTaskAdapter);
        initAddMorePicGunCallback(mGunAddOilTaskAdapter);
    }

    /**
     * 删除照片的回调
     *
     * @param taskAdapter
     */
    private void initAddMorePicGunCallback(WashCarTaskAdapter taskAdapter) {
        taskAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                // Removes the File at the tapped tile's index. Files and bitmaps are both
                // prepended, so every position before the placeholder maps to the file at the same
                // position.
                mFromGunFiles.remove(position);
            }
        });
    }

    /**
     * Sets up a single grid, for fee photos: one name, one bitmap list starting with the
     * placeholder and one flag, all read at index 0 by initAddMore. multiPicRecycles should
     * therefore hold exactly one RecyclerView to match these one-entry lists.
     */
    public void initAddMorePic(List<RecyclerView> multiPicRecycles) {
        Bitmap bit = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        List<String> picNames = new ArrayList<>();
        picNames.add("fee_add_oil.jpg");
        mFromFeeBitmaps.add(bit);

        List<List<Bitmap>> picPaths = new ArrayList<>();
        picPaths.add(mFromFeeBitmaps);  //初始状态
        mIsFromGun.add(false);
        initAddMore(multiPicRecycles, picNames, picPaths, mIsFromGun);
    }

    private void initAddMore(List<RecyclerView> multiPicRecycles, List<String> picNames, List<List<Bitmap>> picPaths, List<Boolean> isFromGun) {

        // picNames, picPaths and isFromGun are read at the same index as multiPicRecycles, so each
        // must be at least as long as it.
        if (multiPicRecycles != null && multiPicRecycles.size() > 0) {
            for (int i = 0; i < multiPicRecycles.size(); i++) {
                WashCarTaskAdapter addOilOtherAdapter = new WashCarTaskAdapter(mContext, picPaths.get(i), picNames.get(i), isFromGun.get(i));
                mAddOilTaskAdapters.add(addOilOtherAdapter);
                multiPicRecycles.get(i).setLayoutManager(new GridLayoutManager(mContext, 3));
                multiPicRecycles.get(i).setAdapter(addOilOtherAdapter);
            }
        }

        //只有一个Adapter用到了回调
        mAddOilTaskAdapters.get(0).setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                int size = mFromFeeFiles.size();
                // Uses the same index alignment as the gun callback: fee files and fee bitmaps are
                // both prepended, so a tile position maps to the file at that position.
                mFromFeeFiles.remove(position);
            }
        });
    }


    /**
     * 根据请求返回码，分别处理各种情况对应的处理文件与图片，更新到adapter
     *
     * @param result
     * @param data
     * @param requestCode 页面请求码
     */
    public void onPhotoResult(boolean result, Intent data, int requestCode) {
        // Each request code selects one category: 1 before, 2 after, 5 gun, 3 fee; any other code
        // is ignored. Each success listener prepends the saved file and its decoded bitmap at
        // index 0 of the matching lists, which keeps the two aligned.
        switch (requestCode) {
            case 1:
                // Before and after photos have no grid here; the decoded bitmap is handed to the
                // activity's takePicResult together with its current picFrom.
                new CameraResultUtils(mContext).onPhotoResult(result, data, "before_add_oil.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromBeforeFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromBeforeBitmaps.add(0, bitmap);
                        //拿到Bitmap直接刷新UI
                        ((AddOilTaskNewActivity) mActivity).takePicResult(bitmap, ((AddOilTaskNewActivity) mActivity).picFrom);
                    }
                });
                break;
            case 2:
                new CameraResultUtils(mContext).onPhotoResult(result, data, "after_add_oil.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromAfterFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromAfterBitmaps.add(0, bitmap);
                        ((AddOilTaskNewActivity) mActivity).takePicResult(bitmap, ((AddOilTaskNewActivity) mActivity).picFrom);
                    }
                });
                break;
            case 5:
                // The file name comes from the gun adapter, so initAddMorePicGun must have run
                // before this code arrives.
                new CameraResultUtils(mContext).onPhotoResult(result, data, mGunAddOilTaskAdapter.getPicName(), new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromGunFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromGunBitmaps.add(0, bitmap);
                        mGunAddOilTaskAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 3:
                // Uses the name of the fee adapter at index 0, which initAddMorePic set to
                // fee_add_oil.jpg.
                new CameraResultUtils(mContext).onPhotoResult(result, data, mAddOilTaskAdapters.get(0).getPicName(), new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromFeeFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromFeeBitmaps.add(0, bitmap);
                        mAddOilTaskAdapters.get(0).notifyDataSetChanged();
                    }
                });
                break;
        }
    }


    public void onPhotoResultMulti(List<Bitmap> multiBitmaps, List<File> multiFiles) {
        // The whole batch goes to the front of the fee lists in its own order. For example,
        // bitmaps [A, placeholder] and files [A] with a batch of X and Y become [X, Y, A,
        // placeholder] and [X, Y, A], so positions still line up. That holds only when
        // multiBitmaps and multiFiles have equal length.
        multiBitmapsNew = multiBitmaps;
        multiFilesNew = multiFiles;
        mFromFeeFiles.addAll(0, multiFiles);
        mFromFeeBitmaps.addAll(0, multiBitmaps);
        mAddOilTaskAdapters.get(0).notifyDataSetChanged();

    }

    /**
     * 更新图片ui
     *
     * @param bitmap
     * @param morePicGroupItem
     */
    public void refreshAddMorePic(Bitmap bitmap, int morePicGroupItem) {
        // Adds only a bitmap, with no matching File, to the fee grid (3) or the gun grid (5);
        // other values do nothing.
        switch (morePicGroupItem) {
            case 3:
                mFromFeeBitmaps.add(0, bitmap);
                mAddOilTaskAdapters.get(0).notifyDataSetChanged();
                break;
            case 5:
                mFromGunBitmaps.add(0, bitmap);
                mGunAddOilTaskAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds one File map per category, with keys made from a prefix plus the index; two
     * after-photos, for example, become pic_add_oil_after0 and pic_add_oil_after1. It then posts
     * to the same endpoint in a shape chosen by requestCode. Code 3 starts the task with
     * before-photos, and codes 1 and 2 finish it with the form fields, the after-photos and any
     * gun or fee photos.
     */
    public void sendRequest(int taskId, int taskType, int carId, String oilNum, String totalCost, int payType, String oilNo, String remark, int pointHeight, int requestCode, int pointId) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, File> paramsAfter = new HashMap<>();
        int afterSize = mFromAfterFiles.size();
        for (int i = 0; i < afterSize; i++) {//添加完毕后的图片
            paramsAfter.put("pic_add_oil_after" + i, mFromAfterFiles.get(i));
        }

        HashMap<String, File> paramsGun = new HashMap<>();
        int gunSize = mFromGunFiles.size();
        for (int i = 0; i < gunSize; i++) {
            paramsGun.put("pic_add_oil_gun" + i, mFromGunFiles.get(i));
        }
        HashMap<String, File> paramsFee = new HashMap<>();
        int feeSize = mFromFeeFiles.size();
        for (int i = 0; i < feeSize; i++) {
            paramsFee.put("pic_add_oil_fee" + i, mFromFeeFiles.get(i));
        }

        HashMap<String, File> paramsBefore = new HashMap<>();
        int beforeSize = mFromBeforeFiles.size();
        for (int i = 0; i < beforeSize; i++) {
            paramsBefore.put("pic_add_oil_before" + i, mFromBeforeFiles.get(i));
        }

        // For all three codes the response is parsed as FNResponseData wrapping AddOilBean.
        Type type = new TypeToken<FNResponseData<AddOilBean>>() {
        }.getType();
        // Each callback below hides this dialog again, on success or on error.
        showProgressDialog();
        switch (requestCode) {
            case 1:
                // Numbers are sent as text by string concatenation; the oil card number and the
                // memo are added only when non-empty.
                params.put("task_id", taskId + "");
                params.put("task_type", taskType + "");
                params.put("car_id", carId + "");
                params.put("oil_num", oilNum + "");
                params.put("oil_amount", totalCost + "");
                params.put("pay_channel", payType + "");
                params.put("oil_id", pointId + "");
                if (!TextUtils.isEmpty(oilNo)) {
                    params.put("oil_cardno", oilNo);
                }
                if (!TextUtils.isEmpty(remark)) {
                    params.put("memo", remark);
                }
                params.put("oil_status", pointHeight + "");
                // Gun photos are attached only if any exist, while fee photos always go as
                // ticket_img[], even when that map is empty.
                if (mFromGunFiles.size() > 0) {
                    VolleyRequestUtils.requestFilesTriple(params, paramsAfter, "end_img[]", paramsGun, "oil_gun_license_plate_img[]", paramsFee, "ticket_img[]", "/task/add-oil-v2", type, new IDataSource.LoadDataCallback<AddOilBean>() {

                        @Override
                        public void onDataLoaded(AddOilBean data) {
                            hideProgressDialog();
                            // On success the screen is closed; on error the server's message is
                            // shown in a toast and the screen stays open.
                            mActivity.finish();
                        }

                        @Override
                        public void onError(int errorCode, String result) {
                            hideProgressDialog();
                            MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    VolleyRequestUtils.requestFilesDouble(params, paramsAfter, "end_img[]", paramsFee, "ticket_img[]", "/task/add-oil-v2", type, new IDataSource.LoadDataCallback<AddOilBean>() {

                        @Override
                        public void onDataLoaded(AddOilBean data) {
                            hideProgressDialog();
                            mActivity.finish();
                        }

                        @Override
                        public void onError(int errorCode, String result) {
                            hideProgressDialog();
                            MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case 2:
                params.put("task_id", taskId + "");
                params.put("task_type", taskType + "");
                params.put("car_id", carId + "");
                params.put("oil_num", oilNum + "");
                params.put("oil_amount", totalCost + "");
                params.put("pay_channel", payType + "");
                params.put("oil_id", pointId + "");
                if (!TextUtils.isEmpty(oilNo)) {
                    params.put("oil_cardno", oilNo);
                }
                if (!TextUtils.isEmpty(remark)) {
                    params.put("memo", remark);
                }
                params.put("oil_status", pointHeight + "");
                // Unlike code 1, each optional category is attached only when it has files. This
                // gives four request shapes: fee and gun, fee only, gun only, or after-photos
                // alone.
                if (mFromFeeFiles.size() > 0) {
                    if (mFromGunFiles.size() > 0) {
                        VolleyRequestUtils.requestFilesTriple(params, paramsAfter, "end_img[]", paramsGun, "oil_gun_license_plate_img[]", paramsFee, "ticket_img[]", "/task/add-oil-v2", type, new IDataSource.LoadDataCallback<AddOilBean>() {

                            @Override
                            public void onDataLoaded(AddOilBean data) {
                                hideProgressDialog();
                                mActivity.finish();
                            }

                            @Override
                            public void onError(int errorCode, String result) {
                                hideProgressDialog();
                                MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        VolleyRequestUtils.requestFilesDouble(params, paramsAfter, "end_img[]", paramsFee, "ticket_img[]", "/task/add-oil-v2", type, new IDataSource.LoadDataCallback<AddOilBean>() {
                            @Override
                            public void onDataLoaded(AddOilBean data) {
                                hideProgressDialog();
                                mActivity.finish();
                            }

                            @Override
                            public void onError(int errorCode, String result) {
                                hideProgressDialog();
                                MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    if (mFromGunFiles.size() > 0) {
                        VolleyRequestUtils.requestFilesDouble(params, paramsAfter, "end_img[]", paramsGun, "oil_gun_license_plate_img[]", "/task/add-oil-v2", type, new IDataSource.LoadDataCallback<AddOilBean>() {

                            @Override
                            public void onDataLoaded(AddOilBean data) {
                                hideProgressDialog();
                                mActivity.finish();
                            }

                            @Override
                            public void onError(int errorCode, String result) {
                                hideProgressDialog();
                                MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Neither fee nor gun photos exist here, so only the after-photos are
                        // sent.
                        VolleyRequestUtils.requestFiles(params, paramsAfter, "end_img[]", "/task/add-oil-v2", type, new IDataSource.LoadDataCallback<AddOilBean>() {
                            @Override
                            public void onDataLoaded(AddOilBean data) {
                                hideProgressDialog();
                                mActivity.finish();
                            }

                            @Override
                            public void onError(int errorCode, String result) {
                                hideProgressDialog();
                                MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                break;
            case 3:
                //开始作业的传参
                params.put("task_id", taskId + "");
                params.put("task_type", taskType + "");
                params.put("car_id", carId + "");//进入作业中。传入开始图片

                // Only the task, type and car ids go along with the before-photos, under
                // start_img[].
                VolleyRequestUtils.requestFiles(params, paramsBefore, "start_img[]", "/task/add-oil-v2", type, new IDataSource.LoadDataCallback<AddOilBean>() {
                    @Override
                    public void onDataLoaded(AddOilBean data) {
                        // On success the activity switches to its after phase and the newest
                        // before-photo is shown. The oil_id and oil_num returned by the server are
                        // stored on the activity.
                        hideProgressDialog();
                        ((AddOilTaskNewActivity) mActivity).showAfterWash();

                        //把刚刚拍的作业前照片显示上
                        showBeforePic(((AddOilTaskNewActivity) mActivity).mIvFinishBeforeAddOilPic, null, mFromBeforeBitmaps);
                        ((AddOilTaskNewActivity) mActivity).loading_add_oil_id = data.getOil_id();
                        ((AddOilTaskNewActivity) mActivity).oilNum = String.valueOf(data.getOil_num());
                    }

                    @Override
                    public void onError(int errorCode, String result) {
                        hideProgressDialog();
                        MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

    }

    /**
     * 发请求保存油枪、车牌照片
     *
     * @param oilId
     */
    public void saveGunPic(int oilId) {
        // Nothing is sent when there are no gun files; a toast says so instead.
        if (mFromGunFiles != null && mFromGunFiles.size() > 0) {
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, File> paramsGun = new HashMap<>();
            int gunSize = mFromGunFiles.size();
            for (int i = 0; i < gunSize; i++) {
                // Uses the same key scheme as sendRequest: pic_add_oil_gun0, pic_add_oil_gun1 and
                // so on.
                paramsGun.put("pic_add_oil_gun" + i, mFromGunFiles.get(i));
            }
            Type type = new TypeToken<FNResponseData<SaveGunBean>>() {
            }.getType();
            showProgressDialog();
            params.put("oil_id", oilId + "");
            // Posted with oil_id alone as text field; the response is parsed as SaveGunBean.
            VolleyRequestUtils.requestFiles(params, paramsGun, "oil_gun_license_plate_img[]", "/task/save-add-oil-tmp-img", type, new IDataSource.LoadDataCallback<SaveGunBean>() {
                @Override
                public void onDataLoaded(SaveGunBean data) {
                    hideProgressDialog();
                    // A null body only hides the dialog and changes no state.
                    if (data == null) {
                        return;
                    }
                    //让id更新、 图片上面这个画廊更新、
                    ((AddOilTaskNewActivity) mActivity).loading_add_oil_id = data.getOil_id();
                    ((AddOilTaskNewActivity) mActivity).loading_gun_plate_img_path = data.getGun_plate_img_path();

                    if (gunOnlyShowRv != null) {
                        gunOnlyShowRv.setVisibility(View.VISIBLE);
                    }
                    // gunPicOnlyShow is cleared and refilled in place rather than reassigned, so
                    // the list object given to PicAloneAdapter in initGunPic remains the same one.
                    if (gunPicOnlyShow != null) {
                        gunPicOnlyShow.clear();
                        gunPicOnlyShow.addAll(data.getGun_plate_img_path());
                    }
                    if (picAloneAdapter != null) {
                        picAloneAdapter.notifyDataSetChanged();
                    }
                    // Resets the gun category to its initial state, an empty file list and a
                    // bitmap list holding only the placeholder, so the saved photos are not
                    // uploaded again.
                    mFromGunFiles.clear();
                    mFromGunBitmaps.clear();
                    Bitmap bit = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
                    mFromGunBitmaps.add(bit);
                    mGunAddOilTaskAdapter.notifyDataSetChanged();
                    // Set by the caller beforehand; the activity is closed only after the reset
                    // above has run.
                    if (isFromBack) {
                        ((AddOilTaskNewActivity) mActivity).finish();
                    }
                }

                @Override
                public void onError(int errorCode, String result) {
                    hideProgressDialog();
                    MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            MToast.makeText(mContext, "当前没有要保存的油枪、车牌照片", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces gunPicOnlyShow with the caller's list and hands it to picAloneAdapter, so
     * initGunPic must have created that adapter first. The grid is made visible and bound again
     * with three columns.
     */
    public void showGunPic(RecyclerView gunOnlyShowRv, List<String> gunPicOnlyStr) {
        gunOnlyShowRv.setVisibility(View.VISIBLE);
        gunPicOnlyShow = gunPicOnlyStr;
        picAloneAdapter.setPicUrls(gunPicOnlyShow);
        gunOnlyShowRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        gunOnlyShowRv.setAdapter(picAloneAdapter);
    }

    /**
     * Creates the gallery adapter over the current gunPicOnlyShow list and keeps the RecyclerView,
     * so that saveGunPic can make it visible later.
     */
    public void initGunPic(RecyclerView gunOnlyShowRv) {
        this.gunOnlyShowRv = gunOnlyShowRv;
        picAloneAdapter = new PicAloneAdapter(mContext, gunPicOnlyShow);

        gunOnlyShowRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        gunOnlyShowRv.setAdapter(picAloneAdapter);
    }

    /**
     * 请求个人信息并保存
     */
    public void getUserInfo() {
        // On success the profile is kept in mUserCenterBean and written to preferences through
        // PrefUtils; on error only a toast appears.
        TaskRequest.getUserCenterInfo(new IDataSource.LoadDataCallback<UserCenterBean>() {
            @Override
            public void onDataLoaded(UserCenterBean data) {
                mUserCenterBean = data;
                PrefUtils.setUserCenterBean(data);
            }

            @Override
            public void onError(int errorCode, String result) {
                MToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
