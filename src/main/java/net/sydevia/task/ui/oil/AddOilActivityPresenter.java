/*
 * Backs the add-oil screen by keeping photos as paired File and Bitmap lists for before, after,
 * fee and extra shots, showing history images loaded by URL, and uploading the form as multipart
 * requests. Camera and gallery results enter through onPhotoResult and onPhotoResultMulti, which
 * prepend each new file and its decoded bitmap and, for the single-slot photos, hand the bitmap
 * back to the activity for display. The initAddMorePic methods fill the grids; in the editable
 * history grid each URL is downloaded, saved locally and merged into mFromAddMoreFiles so it can
 * be sent again. sendRequest and reConfirm read the file lists when called, show a progress
 * dialog, then finish the activity on success or toast the server message on error.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import net.sydevia.task.data.TaskHistoryDetailBean;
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
import net.sydevia.task.ui.oil.cardamage.ScancarAdapter;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;

public class AddOilActivityPresenter extends BaseActivityPresenter {
    /**
     * Adapter of the editable extra-photo grid; it is replaced whenever the history grid switches
     * over to editing, so delete callbacks always belong to the newest instance.
     */
    private AddMorePicAdapter mAddMorePicAdapter;
    private Context context;
    private BaseActivity mActivity;
    private TaskHistoryDetailBean mHistoryBean;
    /**
     * Read-only grid that shows history images by URL; it is hidden once the last remote image is
     * deleted.
     */
    private RecyclerView historyRecyclerView;
    /**
     * Editable grid shown in place of historyRecyclerView when there are no history images or all
     * have been deleted.
     */
    private RecyclerView historyRecyclerViewChange;
    private AddMorePicAdapterForOil addMorePicAdapterForOil;

    //为了上传图片
    public List<Bitmap> mFromBeforeBitmaps = new ArrayList<>();                //加油前照片
    public List<Bitmap> mFromAfterBitmaps = new ArrayList<>();                //加油后照片
    public List<Bitmap> mFromFeeBitmaps = new ArrayList<>();                //费用照片
    public List<Bitmap> mFromAddMoreBitmaps = new ArrayList<>();                //添加图片照片
    public List<Bitmap> mFromAddMoreBitmapsHistory = new ArrayList<>();                //添加图片照片
    public List<File> mFromBeforeFiles = new ArrayList<>();                //加油前照片
    public List<File> mFromAfterFiles = new ArrayList<>();                //加油后照片
    public List<File> mFromFeeFiles = new ArrayList<>();                //费用照片
    public List<File> mFromAddMoreFiles = new ArrayList<>();                //添加图片照片
    /**
     * Fee photos in capture order, appended rather than prepended; clearFile(3) takes the fee
     * files back out of it.
     */
    public List<File> mThirdFiles = new ArrayList<>();                //第三张图片

    /**
     * Last gallery batch passed to onPhotoResultMulti; the reference is kept, not copied.
     */
    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();
    /**
     * URLs paged by showPayType; initAddMorePicHistory appends to it without clearing, while
     * initAddMorePicGun replaces its contents.
     */
    private List<String> picurlstemp=new ArrayList<>();
    /**
     * URLs paged by showPayTypeForFee, replaced on each initAddMorePicHistoryNormal call.
     */
    private List<String> picurlForFee=new ArrayList<>();
    /**
     * Number of remote history images still shown; the delete callback in initAddMorePicHistory
     * lowers it and swaps grids when it reaches its last image.
     */
    private int count=0;
    //展示加油历史记录时点击照片查看大图
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int which) {
            // The position comes from the ScancarAdapter built in initAddMorePicGun, whose list is
            // the same content as picurlstemp, so it indexes the pager directly.
            showPayType(position);
        }

        @Override
        public void onItemLongClick(int position, Object o, int isOut) {

        }
    };

    //展示加油历史记录时点击费用照片查看大图
    OnRecyclerItemClickListener listenerForFee = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int which) {
            // Position indexes picurlForFee, which initAddMorePicHistoryNormal fills with the same
            // URLs it gives its adapter.
            showPayTypeForFee(position);
        }

        @Override
        public void onItemLongClick(int position, Object o, int isOut) {

        }
    };


    /**
     * The activity is later cast to AddOilActivity in photo and history callbacks, so passing any
     * other BaseActivity makes those callbacks throw ClassCastException.
     */
    public AddOilActivityPresenter(Context context, @NonNull UI ui, BaseActivity mActivity) {
        super(context, ui, mActivity);
        this.context = context;
        this.mActivity = mActivity;
    }


    /**
     * 初始化 更多照片 RecyclerView
     *
     * @param rvAddMore
     */
    public void initAddMorePic(RecyclerView rvAddMore) {
        // The placeholder tile is added before any photo; since later photos are inserted at index
        // 0, it stays the last tile, and because mFromAddMoreFiles holds no placeholder, file i
        // lines up with bitmap i.
        Bitmap bitmapAdd = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_more_pic, null);
        mFromAddMoreBitmaps.add(bitmapAdd);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mFromAddMoreBitmaps, "more_pic_add_oil");
        rvAddMore.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvAddMore.setAdapter(mAddMorePicAdapter);
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                // Removes only the file at the tapped position; this matches the tile only while
                // files and bitmaps have been prepended together.
                mFromAddMoreFiles.remove(position);
            }
        });
    }

    /**
     * 刷新 更多照片 RecyclerView
     *
     * @param bitmap
     */
    public void refreshAddMorePic(Bitmap bitmap) {
        // Inserting at 0 keeps the placeholder last; no file is added here, so callers adding a
        // bitmap this way shift the file-to-tile alignment.
        mFromAddMoreBitmaps.add(0, bitmap);//添加到列表中
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    /**
     * 获取添加图片集合
     */
    public List<Bitmap> getmFromBeforeBitmaps() {
        return mFromBeforeBitmaps;
    }

    public List<Bitmap> getmFromAfterBitmaps() {
        return mFromAfterBitmaps;
    }

    public List<Bitmap> getmFromFeeBitmaps() {
        return mFromFeeBitmaps;
    }

    public List<Bitmap> getmFromAddMoreBitmaps() {
        return mFromAddMoreBitmaps;
    }

    public List<File> getmFromBeforeFiles() {
        return mFromBeforeFiles;
    }

    public List<File> getmFromAfterFiles() {
        return mFromAfterFiles;
    }

    public List<File> getmFromFeeFiles() {
        return mFromFeeFiles;
    }

    public List<File> getmThirdFiles() {
        return mThirdFiles;
    }

    public List<File> getmFromAddMoreFiles() {
        return mFromAddMoreFiles;
    }
    /**
     * 清除集合
     *
     * @param picType 拍照原因
     */
    public void clearFile(int picType) {
        // Only types 1 to 3 are handled; 4 or any other value leaves every list unchanged, and no
        // bitmap list is cleared.
        switch (picType) {
            case 1://加油前
                if (mFromBeforeFiles != null)
                    mFromBeforeFiles.clear();
                break;
            case 2://加油后
                if (mFromAfterFiles != null)
                    mFromAfterFiles.clear();
                break;
            case 3://费用
                if (mFromFeeFiles != null) {
                    // The fee files must be removed from mThirdFiles before mFromFeeFiles is
                    // cleared, since after the clear removeAll would have nothing to match.
                    mThirdFiles.removeAll(mFromFeeFiles);
                    mFromFeeFiles.clear();
                }
                break;
        }
    }

    /**
     * 拍照之后
     *
     * @param isOk    是否拍照成功
     * @param data    intent
     * @param picType 拍照原因
     */
    public void onPhotoResult(boolean isOk, Intent data, int picType) {
        // Each type passes a fixed output file name to CameraResultUtils, so a retake of the same
        // type reuses that name; unknown types do nothing.
        switch (picType) {
            case 1://加油前
                new CameraResultUtils(mContext).onPhotoResult(isOk, data, "before_add_oil.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        // Newest photo goes first in both the file and bitmap lists, so index 0 of
                        // each is the latest capture.
                        mFromBeforeFiles.add(0, file);//添加到列表中
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromBeforeBitmaps.add(0, bitmap);
                        ((AddOilActivity) mActivity).takePicResult(bitmap, ((AddOilActivity) mActivity).picFrom);//用于展示照片
                    }
                });
                break;
            case 2://加油后
                new CameraResultUtils(mContext).onPhotoResult(isOk, data, "after_add_oil.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromAfterFiles.add(0, file);//添加到列表中
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromAfterBitmaps.add(0, bitmap);
                        ((AddOilActivity) mActivity).takePicResult(bitmap, ((AddOilActivity) mActivity).picFrom);//用于展示照片
                    }
                });
                break;
            case 3://费用
                new CameraResultUtils(mContext).onPhotoResult(isOk, data, "fee_add_oil.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromFeeFiles.add(0, file);//添加到列表中
                        // Only the new file is appended to mThirdFiles.
                        mThirdFiles.add(file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromFeeBitmaps.add(0, bitmap);
                        ((AddOilActivity) mActivity).takePicResult(bitmap, ((AddOilActivity) mActivity).picFrom);//用于展示照片
                    }
                });
                break;
            case 4://更多图片
                // The extra-photo name comes from the adapter, so that adapter must already have
                // been created by initAddMorePic or initAddMorePicHistory.
                String name = mAddMorePicAdapter.getPicName();
                new CameraResultUtils(mContext).onPhotoResult(isOk, data, name, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        mFromAddMoreFiles.add(0, file);//添加到列表中
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        mFromAddMoreBitmaps.add(0, bitmap);
                        // The same bitmap object is also put at the front of the fee bitmap list,
                        // so both lists refer to one decoded image.
                        mFromFeeBitmaps.add(0, bitmap);
                        mAddMorePicAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }


    /**
     * 相册拍照之后
     *
     * @param multiBitmapsNew 相册拍照之后的bitmap
     * @param multiFilesNew   相册拍照之后的file
     */
    public void onPhotoResultMulti(List<Bitmap> multiBitmapsNew, List<File> multiFilesNew) {
        // Stores the caller's lists themselves; later changes made by the caller show up in these
        // fields.
        this.multiBitmapsNew = multiBitmapsNew;
        this.multiFilesNew = multiFilesNew;
        // Prepending the whole batch keeps the placeholder last and keeps files aligned with
        // bitmaps when both batches have the same length and order.
        mFromAddMoreFiles.addAll(0, multiFilesNew);//添加到列表中
        // Only the newly picked files are appended to mFromFeeFiles.
        mFromFeeFiles.addAll(multiFilesNew);
        mFromAddMoreBitmaps.addAll(0, multiBitmapsNew);
        mAddMorePicAdapter.notifyDataSetChanged();

    }

    /**
     * 拿到拍照之后照片
     */
    public void takeLicenseResult(boolean isOk, Intent data, String mLicensePhotoPath) {
        // On success the photo is read from the result intent; otherwise it is read back from the
        // path the camera was told to write to.
        Bitmap bm = isOk ? CameraUtil.getPhotoNew(mContext, data) : CameraUtil.getPhotoNew(mLicensePhotoPath);
        ((AddOilActivity) mActivity).takePicResult(bm, ((AddOilActivity) mActivity).picFrom);//用于展示照片
    }

    /**
     * 发送网络请求
     *
     * @param id
     */
    public void sendRequest(int id, int taskType, int carId, float oilNum, float oilAmount, int payChannel,
                            String oilCardNo, String memo, int oilStatus) {
        // Builds the form fields and three file maps from the current lists, then picks a two-part
        // or three-part upload.
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", id + "");
        params.put("task_type", taskType + "");
        params.put("car_id", carId + "");
        // Numbers are sent as their Java string form, so a float of 12.5 becomes "12.5" and 30
        // becomes "30.0".
        params.put("oil_num", oilNum + "");
        params.put("oil_amount", oilAmount + "");

        params.put("pay_channel", payChannel + "");
        params.put("oil_cardno", oilCardNo);
        params.put("memo", memo);
        params.put("oil_status", oilStatus + "");
        HashMap<String, File> fileMap1 = new HashMap<>();
        // Each file gets a unique key by index, such as pic_wash_before0 and pic_wash_before1; the
        // key prefixes are reused for oil photos, and the array field names passed below group
        // them for the server.
        for (int i = 0; i < mFromBeforeFiles.size(); i++) {
            fileMap1.put("pic_wash_before" + i, mFromBeforeFiles.get(i));
        }
        HashMap<String, File> fileMap2 = new HashMap<>();
        for (int i = 0; i < mFromAfterFiles.size(); i++) {
            fileMap2.put("pic_wash_after" + i, mFromAfterFiles.get(i));
        }
        HashMap<String, File> fileMap3 = new HashMap<>();
        // The ticket images come from the extra-photo list; mFromFeeFiles and mThirdFiles are not
        // read by this method.
        for (int i = 0; i < mFromAddMoreFiles.size(); i++) {
            fileMap3.put("pic_wash_fee" + i, mFromAddMoreFiles.get(i));
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        // Status 2 with no extra photos sends only start and end images; any other status, or any
        // extra photo, sends the ticket images as well, even if that map is empty.
        if (oilStatus == 2 && mFromAddMoreFiles.size() <= 0) {
            VolleyRequestUtils.requestFilesDouble(params, fileMap1, "start_img[]", fileMap2, "end_img[]",
                    "/task/add-oil", type,
                    new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object oilBean) {
                            hideProgressDialog();
                            mActivity.finish();
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            hideProgressDialog();
                            MToast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // Both branches post to the same endpoint with the same fields and callback handling,
            // differing only in the ticket image part.
            VolleyRequestUtils.requestFilesTriple(params, fileMap1, "start_img[]", fileMap2, "end_img[]",
                    fileMap3, "ticket_img[]",
                    "/task/add-oil", type,
                    new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object oilBean) {
                            hideProgressDialog();
                            mActivity.finish();
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            hideProgressDialog();
                            MToast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }

    /**
     * 发送网络请求
     *
     * @param id
     */
    public void sendRequestHistory(int id, int order_type) {

        // The dialog is hidden in both callbacks, so every request path closes it.
        showProgressDialog();
        TaskRequest.getHistoryTaskDetail(id, order_type, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {
            @Override
            public void onDataLoaded(TaskHistoryDetailBean taskBean) {
                // The bean is saved before the view update so presenter code run from
                // updateViewHistory can read it.
                mHistoryBean = taskBean;
                hideProgressDialog();
                ((AddOilActivity) mActivity).updateViewHistory(mHistoryBean);
            }

            @Override
            public void onError(int code, String errStr) {
                hideProgressDialog();
                MToast.makeText(mContext, errStr, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 初始化 更多照片 RecyclerView
     *
     * @param rvAddMore
     */
    public void initAddMorePicHistoryNormal(RecyclerView rvAddMore, List<String> picurl) {
        // Copies the URLs so the viewer keeps its own list; a null picurl reaches addAll before
        // the null check below.
        picurlForFee.clear();
        picurlForFee.addAll(picurl);
        rvAddMore.setLayoutManager(new GridLayoutManager(mContext, 3));
        if(picurl!=null)
        {
            count=picurl.size();
        }
        // Tapping a tile here calls listenerForFee, which opens the fee viewer at that position.
        rvAddMore.setAdapter(new ScancarAdapter(mContext, picurl, listenerForFee, 0));
    }

    /**
     * 初始化 更多照片 RecyclerView
     *
     * @param rvAddMore
     *            控件
     * @param picurl
     *            图片地址集合
     */
    public void initAddMorePicHistory(RecyclerView rvAddMore, List<String> picurl,RecyclerView mRvAddMore,int BackFromOut) {
        // Both grids are kept in fields because the delete callback, which runs later, toggles
        // their visibility.
        historyRecyclerView = rvAddMore;
        historyRecyclerViewChange=mRvAddMore;
        // Appends rather than replaces, so a second call adds the same URLs again after the first
        // call's URLs.
        picurlstemp.addAll(picurl);
        historyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        if(picurl!=null)
        {
             count=picurl.size();
        }
        // BackFromOut 2 with no history URLs goes straight to the editable grid; any other value,
        // or any URL, shows the remote grid first.
        if(BackFromOut==2&&picurl.size()<=0)
        {
            historyRecyclerView.setVisibility(View.GONE);
            historyRecyclerViewChange.setVisibility(View.VISIBLE);
            mAddMorePicAdapter = new AddMorePicAdapter(mContext, mFromAddMoreBitmaps, "more_pic_add_oil");
            historyRecyclerViewChange.setLayoutManager(new GridLayoutManager(mContext, 3));
            historyRecyclerViewChange.setAdapter(mAddMorePicAdapter);
            mAddMorePicAdapter.setCallback(new DeletePicCallback() {
                @Override
                public void delete(int position) {
                    mFromAddMoreFiles.remove(position);
                }
            });
        }else {
            // The remote grid gets no bitmaps, only URLs; the bitmap list of the editable grid is
            // left untouched.
            addMorePicAdapterForOil = new AddMorePicAdapterForOil(mContext, null, "more_pic_add_oil", picurl);
            historyRecyclerView.setAdapter(addMorePicAdapterForOil);

            // Files that existed before this call stay in front; downloaded copies are inserted
            // after them at base plus their sorted rank.
            final int base = mFromAddMoreFiles.size();
            final List<Integer> savedIdx = new ArrayList<>();
            for (int i = 0; i < picurl.size(); i++) {
                // Copy of the loop counter that the asynchronous Glide callback can capture.
                final int index=i;
                Glide.with(mContext)
                        .asBitmap()
                        .load(picurl.get(i))
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                                // Files are kept in URL order whatever order the downloads finish
                                // in, and each is written to its own local copy named by its
                                // list index, for example "addOil_back_2.jpg" for the third URL.
                                int pos = 0;
                                while (pos < savedIdx.size() && savedIdx.get(pos) < index) pos++;
                                // With base 0 and URL 2 finishing first, savedIdx becomes [2]; URL
                                // 0 then gets pos 0 giving [0,2]; URL 1 gets pos 1 giving [0,1,2],
                                // so the file list ends in URL order.
                                savedIdx.add(pos, index);
                                mFromAddMoreFiles.add(base + pos, saveBitmapFile((Bitmap) o, "addOil_" + "back_" + index + ".jpg"));
                                // Delete handling is attached only when every image has been
                                // saved, so the adapter has no callback until then.
                                if (savedIdx.size() == picurl.size()) {
                                    addMorePicAdapterForOil.setCallback(new DeleteCallBackForOil() {
                                        @Override
                                        public void delete(int position, int inOrOut) {
                                            // The file is removed for every delete, whatever the
                                            // inOrOut value.
                                            mFromAddMoreFiles.remove(position);
                                            // Only inOrOut 0 counts against the remote images;
                                            // other values leave count and the visible grid
                                            // unchanged.
                                            if(inOrOut==0)
                                            {
                                                // With 3 URLs, count goes 3, 2, 1; on the third
                                                // delete count is 1, so the grids swap before count
                                                // drops to 0.
                                                if(count==1)
                                                {
                                                    historyRecyclerView.setVisibility(View.GONE);
                                                    historyRecyclerViewChange.setVisibility(View.VISIBLE);
                                                    mAddMorePicAdapter = new AddMorePicAdapter(mContext, mFromAddMoreBitmaps, "more_pic_add_oil");
                                                    historyRecyclerViewChange.setLayoutManager(new GridLayoutManager(mContext, 3));
                                                    historyRecyclerViewChange.setAdapter(mAddMorePicAdapter);
                                                    mAddMorePicAdapter.setCallback(new DeletePicCallback() {
                                                        @Override
                                                        public void delete(int position) {
                                                            mFromAddMoreFiles.remove(position);
                                                        }
                                                    });
                                                }
                                                // Decremented after the check, so the swap happens
                                                // when the image being deleted is the last remaining
                                                // one.
                                                count--;
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }

    }

    /**
     * 初始化 更多照片 RecyclerView
     *
     * @param rvAddMore
     *            控件
     * @param picurl
     *            图片地址集合
     */
    public void initAddMorePicGun(RecyclerView rvAddMore, List<String> picurl) {
        picurlstemp.clear();
        picurlstemp.addAll(picurl);
        rvAddMore.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvAddMore.setAdapter(new ScancarAdapter(mContext, picurl, listener, 0));
    }
    /**
     * 保存图片到本地
     */
    public File saveBitmapFile(Bitmap bitmap, String name) {
        // Writes the bitmap as a JPEG file under the DCIM storage path and returns that file.
        File file = StorageManager.getInstance().createDCIMFile(name);
        if (!file.exists()) {
            // mkdir creates only the last folder level, so the parent of that folder must already
            // exist.
            file.getParentFile().mkdir();
            try {
                // A failed create is only printed; the method still goes on to write and returns
                // the file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 keeps full JPEG quality; any write error is printed and the file is
            // returned even if it holds no image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Each viewer dialog is built once on first use and reused, only its pager adapter being
     * replaced per tap.
     */
    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow=false;
    private CommonCustomDialog showPayTypeDialogForFee;
    private boolean mIsPayTypeDialogShowForFee=false;

    /**
     * Shows picurlstemp in a pager opened at the tapped position, or a short toast when the list
     * is empty.
     */
    private void showPayType(int position ) {
        // The dialog layout is inflated once, so later calls reuse the same ViewPager found below.
        if(showPayTypeDialog==null)
        {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }
        ViewPager viewPager=(ViewPager)showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        // A new adapter is set on every tap so the pager reflects the current contents of
        // picurlstemp.
        if(picurlstemp!=null&&picurlstemp.size()>0) {
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, picurlstemp,null,showPayTypeDialog));
            viewPager.setCurrentItem(position);
             showPayTypeDialog.show();
            mIsPayTypeDialogShow=true;
        }else
        {
            MToast.makeText(mContext,"当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as showPayType but with its own dialog and the fee URL list.
     */
    private void showPayTypeForFee(int position) {
        if(showPayTypeDialogForFee==null)
        {
            showPayTypeDialogForFee = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }
        ViewPager viewPager=(ViewPager)showPayTypeDialogForFee.getView().findViewById(R.id.scan_photo_viewPager);
        if(picurlForFee!=null&&picurlForFee.size()>0) {
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, picurlForFee,null,showPayTypeDialogForFee));
            viewPager.setCurrentItem(position);
            showPayTypeDialogForFee.show();
            mIsPayTypeDialogShowForFee=true;
        }else
        {
            MToast.makeText(mContext,"当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 重新提交加油凭证
     *
     * @param id
     */
    public void reConfirm(int id, int taskType, String memo,
                          String oilAmount, String payChannel, String cardNo) {
        // Resubmits the oil proof: text fields as given plus the extra-photo files, posted to the
        // re-submit endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", id + "");
        params.put("task_type", taskType + "");
        params.put("memo", memo);
        params.put("oil_amount", oilAmount);
        params.put("pay_channel", payChannel);
        params.put("oil_cardno", cardNo);
        HashMap<String, File> fileMap1 = new HashMap<>();
        // The key prefix matches the one used for before photos in sendRequest, while the files
        // come from the extra-photo list, which may include the downloaded history copies.
        for (int i = 0; i < mFromAddMoreFiles.size(); i++) {
            fileMap1.put("pic_wash_before" + i, mFromAddMoreFiles.get(i));
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        // On success the activity is finished; on error the dialog is hidden and the server
        // message shown, leaving the form open to try again.
        VolleyRequestUtils.requestFiles(params, fileMap1, "ticket_img[]",
                "/task/re-submit", type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object oilBean) {
                        hideProgressDialog();
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
