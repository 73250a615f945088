/*
 * Loads and shows the history detail for CarDamageFeeHistoryActivity and handles taps on its photo
 * thumbnails. sendRequestDetail fetches the detail, stores it in mHistoryBean and pushes it into
 * the activity; the activity then calls initPics to build a three-column grid. A tap on a
 * thumbnail stores its position in mClickPosition and opens a dialog with a ViewPager over the
 * same images, starting at that position. That dialog reads mHistoryBean, so it shows photos only
 * after a detail load has succeeded. The two other request methods show a progress dialog while
 * they run and show the server message in a toast on error.
 */
package net.sydevia.task.ui.oil.cardamage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.utils.MLog;

public class CarDamageFeeHistoryActivityPre extends BaseActivityPresenter {

    /**
     * Keeps the list last handed to initPics; the viewer dialog reads its images from mHistoryBean
     * instead.
     */
    private List<String> mPicUrls;
    /**
     * The viewer dialog is built on the first tap and reused afterwards.
     */
    private CommonCustomDialog showPayTypeDialog;
    private BaseActivity mActivity;
    /**
     * 点击图片时弹出大图浏览
     */
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        // Every grid tap opens the same dialog at the tapped position. The which argument is not
        // read here.
        @Override
        public void onItemClick(int position, Object o, int which) {
            mClickPosition = position;
            showPayType();
        }

        @Override
        public void onItemLongClick(int position, Object o, int which) {

        }
    };
    /**
     * Set to true once the viewer dialog has been shown.
     */
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Written by the grid listener just before showPayType reads it to pick the page to open.
     */
    private int mClickPosition = 0;
    /**
     * Context from the constructor, used for the grid layout manager and the thumbnail adapter;
     * the dialog, toasts and pager adapter use mContext.
     */
    private Context context;
    private TaskHistoryDetailBean mHistoryBean;

    public CarDamageFeeHistoryActivityPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        this.mActivity = activity;
    }

    /**
     * With 7 URLs the grid has rows of 3, 3 and 1. A null or empty list hides the RecyclerView.
     * The list is passed to the adapter without being copied.
     */
    public void initPics(List<String> picUrls, RecyclerView rv) {
        this.mPicUrls = picUrls;
        if (mPicUrls != null && mPicUrls.size() > 0) {
            rv.setLayoutManager(new GridLayoutManager(context, 3));
            rv.setAdapter(new ScancarAdapter(context, picUrls, listener, 0));
        } else {
            if (rv.getVisibility() != View.GONE) {
                rv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the dialog on the first call: the scan_photo_viewpager layout, centered, full width,
     * 320dp high, with light level 0.6. The dialog is built before the null check below, so a tap
     * made before the detail has loaded still creates it but only logs and returns.
     */
    private void showPayType() {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(320)
                    .build();
        }
        // A new pager adapter is set on every open, so the pager always shows the current task_img
        // list.
        ViewPager viewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        List<String> picUrls = new ArrayList<>();
        if (mHistoryBean == null) {
            MLog.w(TAG, "picUrls is null");
            return;
        }
        // This is the same task_img list the activity passed to initPics, so a grid position maps
        // to the same image in the pager.
        picUrls = mHistoryBean.getTask_img();
        if (picUrls != null && picUrls.size() > 0) {
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, picUrls, null));
            // Passing false opens directly on the tapped photo without a scroll animation. For
            // example, a tap on the third thumbnail gives position 2, and the pager opens on page
            // 2.
            viewPager.setCurrentItem(mClickPosition, false);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the quote's amount, days and content as strings. On success the progress dialog is
     * hidden and the activity is finished; on error a toast shows the message and the screen stays
     * open.
     */
    public void sendRequest(int task_type, int task_id, String repair_amount, String repair_days, String repair_content) {
        showProgressDialog();
        TaskRequest.kefuZhuiZe(task_type, task_id, repair_amount, repair_days, repair_content,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        hideProgressDialog();
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                    }
                });
    }

    /**
     * On success this only hides the progress dialog and leaves the screen unchanged.
     */
    public void sendChewuBeginRequest(int task_type, int task_id) {
        showProgressDialog();
        TaskRequest.chewuBeginTask(task_type, task_id, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * On error the progress dialog is hidden and a toast shows the message, and updateView is not
     * called.
     */
    public void sendRequestDetail(int task_type, int task_id) {
        showProgressDialog();
        TaskRequest.getHistoryTaskDetail(task_type, task_id, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {
            @Override
            public void onDataLoaded(TaskHistoryDetailBean historyDetail) {
                // The detail is stored before the view is updated, so thumbnail taps that follow
                // can open the viewer. The cast below requires mActivity to be a
                // CarDamageFeeHistoryActivity, or it throws ClassCastException.
                mHistoryBean = historyDetail;
                hideProgressDialog();
                ((CarDamageFeeHistoryActivity)mActivity).updateView(mHistoryBean);
            }
            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
