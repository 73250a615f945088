/*
 * Backs the car repair plan screens. It loads task details and repair factory names through
 * TaskRequest and hands the results back to the hosting activity. It keeps before-repair and
 * after-repair photo grids as bitmap lists, which the adapters display, paired with file lists,
 * which are uploaded. For rejected tasks it also downloads existing after-repair images into
 * files. confirmOutFactory and reSubmit turn the form values and files into multipart requests and
 * close the activity on success. initAddMorePic must run before onPhotoResult and
 * onPhotoResultMulti, because those index into the adapters it creates.
 */
package net.sydevia.task.ui.oil.cargomend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.task.R;
import net.sydevia.task.callback.DeleteCallBackForOil;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.RepairFactoryBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.file.storage.StorageManager;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.ui.oil.AddMorePicAdapterForOil;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.WashCarTaskAdapter;
import net.sydevia.task.ui.oil.cardamage.ScancarAdapter;
import net.sydevia.task.utils.CameraResultUtils;

public class CarMendPlanPre extends BaseActivityPresenter {

    /**
     * Cast to CarMendPlanActivity or CarGoMendActivity inside the callbacks, so each method that
     * casts it only works when the presenter is hosted by that screen.
     */
    private BaseActivity mActivity;
    private Context context;
    /**
     * Filled by initAddMore in RecyclerView order: index 0 is the before-repair grid, and index 1
     * is the after-repair grid, which only exists for task type 1.
     */
    private List<WashCarTaskAdapter> mWashCarTaskAdapters;
    /**
     * Handed out by getmDatas; nothing in this class adds to it.
     */
    public List<Bitmap> mDatas = new ArrayList<>();
    private AddMorePicAdapter mAddMorePicAdapter;
    private CommonCustomDialog showPayTypeDialog;
    /**
     * Set when the pay type dialog is shown; hidePayType dismisses only while this is true.
     */
    private boolean mIsPayTypeDialogShow = false;
    private CommonCustomDialog showPicDialog;
    /**
     * Image URLs last passed to initPics with type 0; the listener shows these for taps of type 0.
     */
    private List<String> mPicUrlsUp;
    /**
     * Image URLs last passed to initPics with any other type; the listener shows these for taps of
     * every non-zero type.
     */
    private List<String> mPicUrlsDown;
    private TaskDetailBean mTaskDetailBean;
    /**
     * Routes a tapped thumbnail to the picture viewer, opened at the tapped position within the
     * list chosen by type.
     */
    OnRecyclerItemClickListener listener=new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object bean, int type) {
            if (type == 0) {
                showPic(mPicUrlsUp, position);
            } else {
                showPic(mPicUrlsDown, position);
            }
        }

        @Override
        public void onItemLongClick(int position, Object bean, int type) {

        }
    };
    private boolean mIsPicDialogShow = false;
    /**
     * Bitmaps shown by the grids. initAddMorePic puts the add-picture bitmap in first, and photos
     * are then inserted at index 0, so that bitmap stays last. After two photos the list is [p2,
     * p1, add].
     */
    public List<Bitmap> mFromBeforeBitmaps = new ArrayList<>();
    public List<Bitmap> mFromAfterBitmaps = new ArrayList<>();
    /**
     * Files for uploading, with no add-picture entry. Files and bitmaps are both prepended in the
     * same order, so position n in a file list matches position n in its bitmap list; the delete
     * callbacks rely on this.
     */
    public List<File> mFromBeforeFiles = new ArrayList<>();
    public List<File> mFromAfterFiles = new ArrayList<>();
    public List<File> mFromAfterFilesTemp = new ArrayList<>();//由已有图片地址保存下来的维修后图片
    /**
     * Per-grid flags passed to WashCarTaskAdapter: true for the before-repair grid, false for the
     * after-repair grid.
     */
    public List<Boolean> mIsFromBefores = new ArrayList<>();
    /**
     * Number of downloaded after-repair images still shown by initTemp's grid.
     */
    private int count = 0;
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    /**
     * The activity is kept separately from the context so the callbacks can cast it to the
     * concrete screen.
     */
    public CarMendPlanPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        mActivity = activity;
        mWashCarTaskAdapters = new ArrayList<>();
    }

    public List<Bitmap> getmDatas() {
        return mDatas;
    }

    /**
     * The dialog is built once and reused. Choosing an option dismisses it and copies that
     * option's label into the given view, so the view must be a TextView or the cast throws.
     */
    public void showPayType(final View view) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(context).setView(R.layout.pay_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setMatchWidth(true)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .addViewClickListener(R.id.pay_cash, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePayType();
                            ((TextView) view).setText("无费用维修（保险/质保/已赔付等）");
                        }
                    }).addViewClickListener(R.id.pay_card, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePayType();
                            ((TextView) view).setText("自费维修（盒子问题/未赔付问题）");
                        }
                    }).build();

        }
        // Both option labels are written on every show, so each opening shows the same two
        // choices.
        TextView pay_cash = showPayTypeDialog.getView().findViewById(R.id.pay_cash);
        TextView pay_card = showPayTypeDialog.getView().findViewById(R.id.pay_card);
        pay_cash.setText("无费用维修（保险/质保/已赔付等）");
        pay_card.setText("自费维修（盒子问题/未赔付问题）");
        showPayTypeDialog.show();
        mIsPayTypeDialogShow = true;
    }


    /**
     * Does nothing if the dialog was never built or never shown.
     */
    public void hidePayType() {

        if (showPayTypeDialog != null && mIsPayTypeDialogShow) {
            showPayTypeDialog.dismiss();
        }
    }

    //获取维修工厂
    public void getMendFactoryRequest(String input, int car_id) {
        showProgressDialog();
        // The callback collects each factory's name in result order and passes the list to
        // CarGoMendActivity. Errors hide the progress dialog and show the server's message as a
        // toast.
        TaskRequest.getMendFactory(input, car_id, new IDataSource.LoadDataCallback<List<RepairFactoryBean>>() {


            @Override
            public void onDataLoaded(List<RepairFactoryBean> result) {
                hideProgressDialog();
                List<String> older = new ArrayList<>();
                for (RepairFactoryBean factoryBean : result) {
                    older.add(factoryBean.getCpile_name());
                }
                ((CarGoMendActivity) mActivity).showGetMendFactory(older);
            }

            @Override
            public void onError(int code, String error) {
                hideProgressDialog();
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取任务详情
    public void getDetailTask(int taskId, int taskTyoe) {
        showProgressDialog();
        // The ids are sent as strings. On success the detail is kept in mTaskDetailBean before the
        // view is updated.
        TaskRequest.getTaskDetail(taskId + "", taskTyoe + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean result) {
                mTaskDetailBean = result;
                hideProgressDialog();
                ((CarMendPlanActivity) mActivity).updateView(result);
            }

            @Override
            public void onError(int code, String error) {
                hideProgressDialog();
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Type 0 fills the before-repair grid, and any other type fills the after-repair grid, in 3
     * columns. The grid gets an adapter when there are URLs or when it is already hidden.
     * Otherwise, for example with an empty list and a visible grid, the grid and its label are
     * hidden.
     */
    public void initPics(List<String> pics, RecyclerView reView, int type) {
        if (type == 0) {
            mPicUrlsUp = pics;
            if ((mPicUrlsUp != null && mPicUrlsUp.size() > 0) || reView.getVisibility() == View.GONE) {
                reView.setLayoutManager(new GridLayoutManager(context, 3));
                reView.setAdapter(new ScancarAdapter(context, mPicUrlsUp, listener, type));
            } else {
                reView.setVisibility(View.GONE);
                ((CarMendPlanActivity) mActivity).mTvPicBefore.setVisibility(View.GONE);
            }
        } else {
            mPicUrlsDown = pics;
            if ((mPicUrlsDown != null && mPicUrlsDown.size() > 0) || reView.getVisibility() == View.GONE) {
                reView.setLayoutManager(new GridLayoutManager(context, 3));
                reView.setAdapter(new ScancarAdapter(context, mPicUrlsDown, listener, type));

            } else {
                reView.setVisibility(View.GONE);
                ((CarMendPlanActivity) mActivity).mPicCarDamage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The dialog is built once, 500 dp high. Each call gives the ViewPager a new adapter for the
     * given list and opens it at position i.
     */
    private void showPic(List<String> picUrls, int i) {
        if (showPicDialog == null) {
            showPicDialog = new CommonCustomDialog.Builder(mContext).setView(R.layout.scan_photo_viewpager)

                    .setLightLev(0.6f)
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(500)
                    .build();
        }

        ViewPager viewpager = showPicDialog.getView().findViewById(R.id.scan_photo_viewPager);
        // A null or empty list shows a toast instead of the dialog.
        if (picUrls != null && picUrls.size() > 0) {
            viewpager.setAdapter(new ScanPhotoAdapter(mContext, picUrls, null, showPicDialog));
            viewpager.setCurrentItem(i);
            showPicDialog.show();
            mIsPicDialogShow = true;
        } else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Task type 1 sets up a before grid and an after grid, type 2 only a before grid, and any
     * other type sets up nothing. The caller's RecyclerViews must be in that same order. Both
     * lists receive the same add-picture bitmap object.
     */
    public void initAddMorePic(List<RecyclerView> reViews, int taskType) {
        Bitmap addBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        List<List<Bitmap>> woodes = new ArrayList<>();
        List<String> types = new ArrayList<>();
        switch (taskType) {
            case 1:
                types.add("memd_car_from_first_submit_before");//维修前
                types.add("mend_car_from_first_submit_after");//维修后
                mFromBeforeBitmaps.add(addBitmap);
                mFromAfterBitmaps.add(addBitmap);
                woodes.add(mFromBeforeBitmaps);
                woodes.add(mFromAfterBitmaps);
                mIsFromBefores.add(true);
                mIsFromBefores.add(false);
                initAddMore(reViews, types, woodes, mIsFromBefores);
                break;
            case 2:
                types.add("mend_car_from_reject_before");
                mFromBeforeBitmaps.add(addBitmap);
                woodes.add(mFromBeforeBitmaps);
                mIsFromBefores.add(true);
                //驳回时只有维修前的图片列表
                initAddMore(reViews, types, woodes, mIsFromBefores);
                break;
        }
    }

    public void initTemp(RecyclerView reViewTemp, List<String> imgurls_temp) {
        // The adapter gets the URLs directly and shows them itself. The null callback argument
        // means it holds no bitmap list from this presenter.
        AddMorePicAdapterForOil picAdapterTemp = new AddMorePicAdapterForOil(mContext, null, "mend_car_from_reject_after", imgurls_temp);
        reViewTemp.setLayoutManager(new GridLayoutManager(mContext, 3));
        reViewTemp.setAdapter(picAdapterTemp);
        // Starts at the URL count, so the grid hides when the last image is deleted.
        count = imgurls_temp.size();
        // One slot per URL, in URL order; each slot keeps its URL's original index so a download
        // can still find its slot after earlier deletes.
        List<Integer> tempIndexes = new ArrayList<>();
        for (int i = 0; i < imgurls_temp.size(); i++) {
            tempIndexes.add(i);
            mFromAfterFilesTemp.add(null);
        }
        // The delete callback is attached before any download starts.
        picAdapterTemp.setCallback(new DeleteCallBackForOil() {
            @Override
            public void delete(int position, int taskTpe) {
                mFromAfterFilesTemp.remove(position);
                tempIndexes.remove(position);
                if (taskTpe == 0) {
                    if (count == 1 && reViewTemp.getVisibility() != View.GONE) {
                        reViewTemp.setVisibility(View.GONE);
                    }
                    count--;
                }
                int size = count;
            }
        });
        // Each URL is downloaded as a bitmap and saved under its original index. With URLs a, b
        // and c, deleting b leaves tempIndexes as [0, 2]; when c arrives, indexOf(2) is 1, so its
        // file goes to slot 1.
        for (int i = 0; i < imgurls_temp.size(); i++) {
            int finalI = i;
            Glide.with(mContext).asBitmap()
                    .load(imgurls_temp.get(i))
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            // Using the original index gives every download in one call its own
                            // file name.
                            File file = saveBitmapFile((Bitmap) resource, "addOil_back_" + finalI + ".jpg");
                            // Each file goes into the slot of its URL, so list order follows
                            // URL order; a deleted URL has no slot left.
                            int pos = tempIndexes.indexOf(finalI);
                            // A download whose URL was deleted finds no index (-1) and its file is
                            // not kept.
                            if (pos >= 0) {
                                mFromAfterFilesTemp.set(pos, file);
                            }
                        }
                    });
        }
    }

    /**
     * Creates the file through StorageManager's DCIM location and makes only the immediate parent
     * directory when the file is missing. It then writes the bitmap as JPEG at quality 100.
     * IOExceptions are printed and the File is still returned.
     */
    public File saveBitmapFile(Bitmap bitmap, String picName) {
        File file = StorageManager.getInstance().createDCIMFile(picName);
        if (!file.exists()) {
            file.getParentFile().mkdir();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Creates one WashCarTaskAdapter per RecyclerView from the entries at the same index in
     * oilType, washcar_woodes and list, so those lists need at least as many entries as reViews.
     * The callback on adapter 0 is set unconditionally, so reViews must hold at least one view.
     */
    private void initAddMore(List<RecyclerView> reViews, List<String> oilType, List<List<Bitmap>> washcar_woodes, List<Boolean> list) {
        if (reViews != null && reViews.size() > 0) {
            for (int i = 0; i < reViews.size(); i++) {
                WashCarTaskAdapter washCarTaskAdapter = new WashCarTaskAdapter(mContext, washcar_woodes.get(i), oilType.get(i), list.get(i));
                mWashCarTaskAdapters.add(washCarTaskAdapter);
                reViews.get(i).setLayoutManager(new GridLayoutManager(mContext, 3));
                reViews.get(i).setAdapter(washCarTaskAdapter);

            }
        }

        //删除 【维修前】的图片
        mWashCarTaskAdapters.get(0).setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                // The delete callbacks remove the file at the adapter position, which matches the
                // bitmap position because both lists are prepended together.
                int size = mFromBeforeFiles.size();
                mFromBeforeFiles.remove(position);
            }
        });

        // Only task type 1 creates a second grid, so only it gets the after-repair delete
        // callback.
        if (mWashCarTaskAdapters.size() >= 2) {
            //删除 【维修后】的图片
            mWashCarTaskAdapters.get(1).setCallback(new DeletePicCallback() {
                @Override
                public void delete(int position) {
                    mFromAfterFiles.remove(position);
                }
            });

        }

    }

    /**
     * Here taskType 1 means the before-repair grid and 2 the after-repair grid. The picture name
     * comes from that grid's adapter, and the resulting file and its decoded bitmap are both
     * inserted at index 0. Case 2 needs the two adapters that task type 1 creates in
     * initAddMorePic.
     */
    public void onPhotoResult(boolean isLocal, Intent data, int taskType) {
        String temp;
        switch (taskType) {
            case 1://维修前的图片
                temp = mWashCarTaskAdapters.get(0).getPicName();
                new CameraResultUtils(mContext).onPhotoResult(isLocal, data, temp, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromBeforeFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromBeforeBitmaps.add(0, bitmap);
                        mWashCarTaskAdapters.get(0).notifyDataSetChanged();
                    }
                });
                break;
            case 2:// 维修后的图片
                temp = mWashCarTaskAdapters.get(1).getPicName();
                new CameraResultUtils(mContext).onPhotoResult(isLocal, data, temp, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromAfterFiles.add(0, file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromAfterBitmaps.add(0, bitmap);
                        //刷新对应的adapter
                        mWashCarTaskAdapters.get(1).notifyDataSetChanged();
                    }
                });
                break;
        }

    }

    /**
     * bitmaps and files must have the same length and order so positions keep matching. Both are
     * inserted as a block at index 0, ahead of earlier photos and the add-picture bitmap. Any
     * taskType other than 1 or 2 only stores the lists.
     */
    public void onPhotoResultMulti(List<Bitmap> bitmaps, List<File> files, int taskType) {
        multiBitmapsNew = bitmaps;
        multiFilesNew = files;
        switch (taskType) {
            case 1:
                mFromBeforeFiles.addAll(0, multiFilesNew);
                mFromBeforeBitmaps.addAll(0, multiBitmapsNew);
                mWashCarTaskAdapters.get(0).notifyDataSetChanged();
                break;
            case 2:
                mFromAfterFiles.addAll(0, multiFilesNew);
                mFromAfterBitmaps.addAll(0, multiBitmapsNew);
                mWashCarTaskAdapters.get(1).notifyDataSetChanged();
                break;
        }
    }

    //开始维修请求
    public void beginMendRequest(int taskId, int taskType) {
        // On success the screen is closed; on error a toast shows the message.
        showProgressDialog();
        TaskRequest.beginMend(taskId, taskType, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                hideProgressDialog();
                ((CarMendPlanActivity) mActivity).finish();
            }

            @Override
            public void onError(int code, String error) {
                hideProgressDialog();
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }


        });
    }

    //确认出厂
    public void confirmOutFactory(int mCarId, int mTaskType, String mText_repair_content, String mEt_amount, String mEt_repair_day) {
        // The first argument is sent as task_id. Downloaded after-repair files from initTemp are
        // merged with photos taken on this screen before the check.
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", mCarId + "");
        map.put("task_type", mTaskType + "");
        map.put("repair_content", mText_repair_content);
        map.put("repair_amount", mEt_amount);
        map.put("repair_days", mEt_repair_day);
        HashMap<String, File> fileMap = new HashMap<>();
        // The downloaded after-repair images are added to a copy here, so they count toward the
        // after-photo requirement checked next; images not yet downloaded are left out.
        List<File> afterFiles = new ArrayList<>(mFromAfterFiles);
        for (File tempFile : mFromAfterFilesTemp) {
            if (tempFile != null) {
                afterFiles.add(tempFile);
            }
        }
        // The request is only sent when at least one after-repair image is available; otherwise a
        // toast asks for after-repair photos.
        if (afterFiles.size() > 0) {
            // Before-repair files are keyed pic_mend_before0, pic_mend_before1 and so on, and
            // after-repair files pic_mend_after0 onward, under separate maps.
            for (int i = 0; i < mFromBeforeFiles.size(); i++) {
                fileMap.put("pic_mend_before" + i, mFromBeforeFiles.get(i));
            }
            HashMap<String, File> fileMap1 = new HashMap();
            for (int i = 0; i < afterFiles.size(); i++) {
                fileMap1.put("pic_mend_after" + i, afterFiles.get(i));
            }
            Type type = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            showProgressDialog();
            // Without before-repair files only the after-repair files go up, as end_img[]. For
            // example, 0 before and 2 after gives a single-part request with two files. Otherwise
            // both sets go up in one request, as start_img[] and end_img[].
            if (mFromBeforeFiles.size() <= 0) {
                VolleyRequestUtils.requestFiles(map, fileMap1, "end_img[]", "/car-rear/repair-apply-factory", type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object result) {
                        hideProgressDialog();
                        ((CarMendPlanActivity) mActivity).finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                        hideProgressDialog();
                        MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }


                });
            } else {
                VolleyRequestUtils.requestFilesDouble(map, fileMap, "start_img[]", fileMap1, "end_img[]", "/car-rear/repair-apply-factory", type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object result) {
                        hideProgressDialog();
                        ((CarMendPlanActivity) mActivity).finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                        hideProgressDialog();
                        MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }


                });
            }
        } else {
            MToast.makeText(mContext, "请先完善维修后照片信息", Toast.LENGTH_SHORT).show();

        }
    }


    //维修重新提交
    public void reSubmit(int task_id, int task_type, String repair_content, String repair_amount, String repair_day) {
        // The day count goes under the key "repair_day", while confirmOutFactory uses
        // "repair_days".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("task_id", task_id + "");
        paramsMap.put("task_type", task_type + "");
        paramsMap.put("repair_content", repair_content);
        paramsMap.put("repair_amount", repair_amount);
        paramsMap.put("repair_day", repair_day);
        HashMap<String, File> fileMap = new HashMap<>();
        // With before-repair photos, the form and files go to the reapply endpoint as start_img[].
        // Without them, only the form fields are sent through TaskRequest.reSubmit.
        if (mFromBeforeFiles.size() > 0) {
            for (int i = 0; i < mFromBeforeFiles.size(); i++) {
                fileMap.put("pic_mend_before" + i, mFromBeforeFiles.get(i));
            }

            Type type = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            showProgressDialog();
            VolleyRequestUtils.requestFiles(paramsMap, fileMap, "start_img[]", "/car-rear/repair-reapply", type, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object result) {
                    hideProgressDialog();
                    ((CarMendPlanActivity) mActivity).finish();
                }

                @Override
                public void onError(int code, String error) {
                    hideProgressDialog();
                    MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }


            });

        } else {

            // Both outcomes mirror the file upload: success closes the screen, and errors show a
            // toast.
            TaskRequest.reSubmit(paramsMap, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object result) {
                    hideProgressDialog();
                    ((CarMendPlanActivity) mActivity).finish();

                }

                @Override
                public void onError(int code, String error) {
                    hideProgressDialog();
                    MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
}
