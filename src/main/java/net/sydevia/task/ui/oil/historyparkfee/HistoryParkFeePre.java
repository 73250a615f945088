/*
 * Backs a park-fee history screen. sendRequestHistory loads a task's history detail and hands it
 * to HistoryParkFeeActivity. initAddMoreNormal shows the task's photo URLs in a three-column grid,
 * and tapping a cell opens a paging photo dialog. For resubmission, initAddMoreResubmit downloads
 * each URL with Glide and saves it as a JPEG on external storage. It fills two lists,
 * mFromParkFeeBitmaps for the editable grid and mFromParkFeeFiles for upload, and camera results
 * also add to both. resubmit then uploads every file in mFromParkFeeFiles with the task id, type
 * and amount, and closes the activity on success.
 */
package net.sydevia.task.ui.oil.historyparkfee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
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
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.WashCarTaskAdapter;
import net.sydevia.task.ui.oil.cardamage.ScancarAdapter;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.ImageUtils;

public class HistoryParkFeePre extends BaseActivityPresenter {
    private Context mContext;

    private BaseActivity mActivity;
    private List<String> picUrls;

    public HistoryParkFeePre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.mContext = context;
        this.mActivity = activity;
    }

    private WashCarTaskAdapter mWashCarTaskAdapter;
    private List<String> picUrlsList;
    /**
     * Used only by the read-only grid from initAddMoreNormal. A tap opens the photo pager at the
     * tapped position, whatever the item object or type, and long presses do nothing.
     */
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int type) {
            showPayType(position);
        }

        @Override
        public void onItemLongClick(int position, Object o, int type) {
        }
    };
    private TaskHistoryDetailBean mHistoryBean;
    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;

    /**
     * The progress dialog stays up until either callback fires. On success the bean is kept in
     * mHistoryBean and passed to the activity after a cast to HistoryParkFeeActivity, so this
     * presenter must be built with that activity or the cast throws ClassCastException. On error
     * only a toast with the message is shown.
     */
    public void sendRequestHistory(int id, int type) {
        showProgressDialog();
        TaskRequest.getHistoryTaskDetail(id, type, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {
            @Override
            public void onDataLoaded(TaskHistoryDetailBean data) {
                mHistoryBean = data;
                hideProgressDialog();
                ((HistoryParkFeeActivity) mActivity).updateViewHistory(mHistoryBean);

            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgressDialog();
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            }

        });
    }

    /**
     * picUrlsList holds the caller's list itself, not a copy, so showPayType pages through
     * whatever that list contains at tap time. Taps in this grid go to listener.
     */
    public void initAddMoreNormal(RecyclerView recyclerView, List<String> picUrls) {
        this.picUrlsList = picUrls;
        List<Object> objectList = new ArrayList<>();
        objectList.add(0, 1);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ScancarAdapter scancarAdapter = new ScancarAdapter(mContext, picUrls, listener, 1);
        recyclerView.setAdapter(scancarAdapter);
    }

    /**
     * The dialog is built on the first call and reused afterwards. Each call gives the pager a new
     * adapter over picUrlsList and jumps to position, so tapping the third of four images
     * (position 2) opens the pager on that image. The layout's single PhotoView is hidden so only
     * the pager shows. With a null or empty list no dialog appears and a toast is shown instead.
     */
    private void showPayType(int position) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }
        // 初始化控件
        ViewPager scan_photo_viewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id
                .scan_photo_viewPager);
        PhotoView photo_view = (PhotoView) showPayTypeDialog.getView().findViewById(R.id.photo_view);
        photo_view.setVisibility(View.GONE);
        if (picUrlsList != null && picUrlsList.size() > 0) {
            ScanPhotoAdapter scanPhotoAdapter = new ScanPhotoAdapter(mContext, picUrlsList, null, showPayTypeDialog);
            scan_photo_viewPager.setAdapter(scanPhotoAdapter);
            scan_photo_viewPager.setCurrentItem(position);

            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * These lists are the resubmit state. The grid adapter shows mFromParkFeeBitmaps, which ends
     * with the add-picture placeholder, and resubmit uploads mFromParkFeeFiles, which has no
     * placeholder. The download and camera paths add to both lists at matching positions. The
     * getters return these same lists, so callers edit the live data.
     */
    public List<Bitmap> mFromParkFeeBitmaps = new ArrayList<>();
    public List<File> mFromParkFeeFiles = new ArrayList<>();
    private boolean hasFinish = false;
    String path = Environment.getExternalStorageDirectory()+"/parkfee";
    public List<Bitmap> getParkFeeBitmaps() {
        return mFromParkFeeBitmaps;
    }

    public List<File> getmFromParkFeeFiles() {
        return mFromParkFeeFiles;
    }

    /**
     * The add-picture placeholder goes in first. Downloaded images are then inserted just before it,
     * so the placeholder stays last: 2 URLs give [img, img, add].
     */
    public void initAddMoreResubmit(RecyclerView recyclerView, List<String> picUrls) {
        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        mFromParkFeeBitmaps.add(bitmap);
        getBitmapByUrls(picUrls, recyclerView);

    }

    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    /**
     * Starts one asynchronous Glide load per URL and returns at once. Each image joins the grid
     * when its load finishes, so grid order follows completion and may differ from URL order.
     * Saved file names keep the URL index, so the first URL is always saved as Ask0.jpg. A null or
     * empty list starts no load, so no adapter is created.
     */
    private List<Bitmap> getBitmapByUrls(List<String> picUrls, RecyclerView recyclerView) {

        List<Bitmap> bitmaps = new ArrayList<>();
        if (picUrls != null && picUrls.size() > 0) {
            for (int i = 0; i < picUrls.size(); i++) {
                final int finalI = i;
                Glide.with(mContext).load(picUrls.get(i)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = ImageUtils.DrawableToBitmap(resource);
                        try {
                            // The bitmap is written to disk so mFromParkFeeFiles holds something
                            // to upload. An IOException is only printed, and the bitmap is then
                            // left out of the grid.
                            saveFile(bitmap,finalI + ".jpg");
                            mFromParkFeeBitmaps.add(mFromParkFeeBitmaps.size() - 1, bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // the first loaded image sets up the grid; later ones refresh it
                        if (mWashCarTaskAdapter == null) {
                            // The adapter is given mFromParkFeeBitmaps itself, so later inserts
                            // appear after notifyDataSetChanged without building a new adapter.
                            mWashCarTaskAdapter = new WashCarTaskAdapter(mContext, mFromParkFeeBitmaps, null, false);
                            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                            recyclerView.setAdapter(mWashCarTaskAdapter);
                            // When the adapter reports a deletion at position, the file at that
                            // index is removed from the upload list; mFromParkFeeBitmaps is not
                            // changed here. The log lines print both sizes and the position.
                            mWashCarTaskAdapter.setCallback(new DeletePicCallback() {
                                @Override
                                public void delete(int position) {
                                    Log.i("ParkFee", "mFromParkFeeBitmaps.size==" + mFromParkFeeBitmaps.size());
                                    Log.i("ParkFee", "mFromParkFeeFiles.size==" + mFromParkFeeFiles.size());
                                    Log.i("ParkFee", "position==" + position);
                                    mFromParkFeeFiles.size();
                                    mFromParkFeeFiles.remove(position);

                                }
                            });
                        } else {
                            mWashCarTaskAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        }
        return bitmaps;

    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the parkfee path plus ".jpg", so every call
     * writes the same file name. The parent directory is created first if the file does not exist
     * yet. On success the file is appended to mFromParkFeeFiles; an IOException is only printed
     * and nothing is added.
     */
    public void saveBitmapFile(Bitmap bitmap){
        File file=new File(path+".jpg");
        if(!file.exists()){
            file.getParentFile().mkdirs();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            mFromParkFeeFiles.add(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * The file path is plain concatenation: fileName "0.jpg" gives "<external>/Ask0.jpg" beside the
     * Ask directory, not inside it. The image is JPEG at quality 80, and the file is appended to
     * mFromParkFeeFiles.
     */
    public File saveFile(Bitmap bitmap,String fileName) throws IOException {
        // This local path hides the field of the same name, so these files go under the Ask
        // prefix, not parkfee.
        String path = Environment.getExternalStorageDirectory()+"/Ask";
        File dirFile = new File(path);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }

        File myCaptureFile = new File(path+fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        mFromParkFeeFiles.add(myCaptureFile);
        return myCaptureFile;
    }
    /**
     * Needs mWashCarTaskAdapter, which exists only after the first image in getBitmapByUrls has
     * loaded. Before that this throws NullPointerException.
     */
    public void onPhotoResult(boolean takePicture, Intent data, int code) {
            String picName = mWashCarTaskAdapter.getPicName();

        CameraResultUtils cameraUtils = new CameraResultUtils(mContext);
        // On success the new file and its decoded bitmap both go in at index 0. The newest photo
        // therefore leads the grid, files and bitmaps stay at matching positions, and the
        // placeholder stays last.
        cameraUtils.onPhotoResult(takePicture, data, picName, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File file) {
                    mFromParkFeeFiles.add(0,file);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    mFromParkFeeBitmaps.add(0,bitmap);

                mWashCarTaskAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Prepends all the given files and bitmaps in their given order. For example, two new photos
     * in front of [img, add] give [new1, new2, img, add], so both given lists must be the same
     * size to keep positions matched. The given lists are also kept in multiBitmapsNew and
     * multiFilesNew. Like onPhotoResult, this needs mWashCarTaskAdapter to exist.
     */
    public void onPhotoResultMulti(List<Bitmap> mFromParkFeeBitmapsNew, List<File> mFromParkFeeFilesNew, int position) {
        multiBitmapsNew = mFromParkFeeBitmapsNew;
        multiFilesNew = mFromParkFeeFilesNew;
        mFromParkFeeFiles.addAll(0,multiFilesNew);
        mFromParkFeeBitmaps.addAll(0,multiBitmapsNew);
        mWashCarTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Each file is keyed by its list index, so two files give pic_wash_before0 and
     * pic_wash_before1. They go to requestFiles together with "invoice_img[]" and the
     * /task/re-submit path. With no files the request is still sent with just the three fields.
     * Success closes the activity; an error keeps it open and shows a toast, so the user can send
     * again.
     */
    public void resubmit(int task_id, int task_type, String stop_money) {

        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", task_id + "");
        params.put("task_type", task_type + "");
        params.put("stop_money", stop_money);
        HashMap<String, File> files = new HashMap<>();
        for (int i = 0; i < mFromParkFeeFiles.size(); i++) {
            files.put("pic_wash_before" + i, mFromParkFeeFiles.get(i));
        }
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object> at
        // runtime so Gson can parse the reply.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestFiles(params, files, "invoice_img[]", "/task/re-submit", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgressDialog();
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

}
