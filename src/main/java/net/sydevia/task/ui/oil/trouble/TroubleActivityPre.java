/*
 * Presenter for the accident screen. It wraps four TaskRequest calls (live detail, begin,
 * insurance and history detail) in a progress dialog, and hands results back by casting the
 * activity to TroubleActivity. It also sets up the photo grids: live photos use PicAloneAdapter,
 * and history photos use ScancarAdapter, whose item taps open a full-width ViewPager dialog at the
 * tapped photo.
 */
package net.sydevia.task.ui.oil.trouble;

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
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.PicAloneAdapter;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.cardamage.ScancarAdapter;
import net.sydevia.task.utils.MLog;

public class TroubleActivityPre extends BaseActivityPresenter {
    /**
     * Cast to TroubleActivity in the request callbacks, so the activity passed to the constructor
     * must be one.
     */
    private BaseActivity mActivity;
    private TaskDetailBean taskDetailBean;
    private Context context;
    private List<String> mPicUrls;
    private TaskHistoryDetailBean mHistoryBean;

    public TroubleActivityPre(Context context, @NonNull UI ui, BaseActivity mTroubleActivity) {
        super(context, ui, mTroubleActivity);
        this.context = context;
        this.mActivity = mTroubleActivity;
    }

    public void sendRequest(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.getTaskDetail(task_id + "", task_type + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean data) {
                hideProgressDialog();
                taskDetailBean = data;
                // The detail is stored as the current detail task on User.get() before the
                // activity fills its views.
                User.get().setCurrentDetailTask(data);
                ((TroubleActivity) mActivity).updateView(data);
            }

            @Override
            public void onError(int error_code, String msg) {
                hideProgressDialog();
                // A failed detail request is only logged, with no toast, so the screen stays
                // empty.
                MLog.w(TAG, msg);
            }
        });
    }

    public void sendChewuBeginRequest(int task_id, int task_type) {
        showProgressDialog();
        // The begin call's result is not used; success only hides the progress dialog.
        TaskRequest.chewuBeginTask(task_id, task_type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
            }

            @Override
            public void onError(int error_code, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    public void sendInsuranceRequest(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.carInsuranceTask(task_id, task_type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                // Finishing closes the accident screen once the insurance task has been created.
                mActivity.finish();
            }

            @Override
            public void onError(int error_code, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * Photos go into a three-column grid, so four URLs fill one row of three plus a second row of
     * one. A null or empty list hides the recycler instead.
     */
    public void initPics(List<String> pic_url, RecyclerView mRecycler) {
        mPicUrls = pic_url;
        if (mPicUrls != null && mPicUrls.size() > 0) {
            mRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            mRecycler.setAdapter(new PicAloneAdapter(context, pic_url));
        } else {
            if (mRecycler.getVisibility()!=View.GONE){
                mRecycler.setVisibility(View.GONE);
            }
        }

    }

    /**
     * history协议中的照片初始化
     */
    public void initAddMoreHistory(RecyclerView mRecycler, List<String> task_img) {
        // Appends to the list that the grid and the viewer dialog share, so a tapped grid position
        // is the same index in the viewer.
        picurlstemp.addAll(task_img);
        mRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecycler.setAdapter(new ScancarAdapter(mContext, picurlstemp, listener, 0));
    }

    private List<String> picurlstemp = new ArrayList<String>();
    /**
     * Tapping any photo opens the viewer at that photo.
     */
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object obj, int view_id) {
            // The tapped position is saved so the viewer opens at that photo.
            mClickPosition = position;
            showPayType();
        }

        @Override
        public void onItemLongClick(int position, Object obj, int view_id) {

        }
    };
    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;
    private int mClickPosition = 0;

    /**
     * The dialog is built once and reused, but the pager adapter is rebuilt on every tap from the
     * current list. An empty list shows a toast and no dialog. setCurrentItem with false jumps
     * straight to the photo without scrolling.
     */
    private void showPayType() {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)//设置屏幕灰暗程度
                    .setGravity(Gravity.CENTER)//布局位置
                    .setMatchWidth(true)
                    .setHeightDp(500)
                    .build();
        }
        ViewPager viewPager = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        if (picurlstemp != null && picurlstemp.size() > 0) {
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, picurlstemp, null));
            viewPager.setCurrentItem(mClickPosition, false);
            showPayTypeDialog.show();
        } else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            return;
        }
        mIsPayTypeDialogShow = true;
    }

    public void sendRequestHistory(int task_type, int task_id) {
        showProgressDialog();
        // The arguments go in type-then-id order, matching how the activity calls this method.
        TaskRequest.getHistoryTaskDetail(task_type, task_id, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {
            @Override
            public void onDataLoaded(TaskHistoryDetailBean data) {
                // The bean is kept here and passed unchanged to the activity, which does its own
                // null check.
                mHistoryBean = data;
                hideProgressDialog();
                ((TroubleActivity) mActivity).updateViewHistory(mHistoryBean);
            }

            @Override
            public void onError(int error_code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
