/*
 * Loads a task's detail, shows its pictures as a three-column grid, opens a full-size pager on
 * tap, and sends the two task requests the screen triggers. sendRequestDetail stores the loaded
 * detail here and in User, then pushes it to CarDamageFeeActivity.updateView, which calls back
 * into initPics and sendChewuBeginRequest. The picture viewer reads the detail stored here rather
 * than the list passed to initPics, so it shows nothing until the detail request has succeeded.
 * Every request shows the progress dialog and hides it in both of its callbacks.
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
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.utils.MLog;

public class CarDamageFeeActivityPre extends BaseActivityPresenter {
    private Context context;
    /**
     * Cast to CarDamageFeeActivity when a detail arrives, so this presenter must be created by
     * that activity.
     */
    private BaseActivity mActivity;
    private List<String> mPicUrls;

    public CarDamageFeeActivityPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        this.mActivity = activity;
    }

    public void initPics(List<String> picUrls, RecyclerView containerView) {//初始化图片
        mPicUrls = picUrls;
        // A null or empty list hides the grid instead of setting an adapter.
        if (mPicUrls != null && mPicUrls.size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            containerView.setLayoutManager(gridLayoutManager);

            ScancarAdapter mScancarAdapter = new ScancarAdapter(context, picUrls, listener, 0);
            containerView.setAdapter(mScancarAdapter);
        } else {
            if (containerView.getVisibility() != View.GONE) {
                containerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 图片点击查看大图
     */
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        // Any tap opens the viewer on a fresh adapter at the tapped position; obj and type are not
        // used.
        @Override
        public void onItemClick(int position, Object obj, int type) {
            mClickPosition = position;
            showPayType();
        }

        @Override
        public void onItemLongClick(int position, Object obj, int type) {

        }
    };
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Set by the item listener just before showPayType reads it to choose the starting page.
     */
    private int mClickPosition = 0;

    /**
     * Built on the first tap and reused; each later tap installs a fresh adapter.
     */
    private CommonCustomDialog showPayTypeDialog;

    private void showPayType() {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)//0~1，6为宜
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(500)
                    .build();
        }
        ViewPager viewPager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        List<String> mImagePicUrls = new ArrayList<>();
        // Checked after the dialog is built, so a tap before the detail loads still creates the
        // dialog but never shows it.
        if (taskDetailBean == null) {
            MLog.w(TAG, "picUrls is null");
            return;
        }
        mImagePicUrls = taskDetailBean.getTask_img();
        if (mImagePicUrls != null && mImagePicUrls.size() > 0) {
            //设置适配器
            ScanPhotoAdapter mScanPhotoAdapter = new ScanPhotoAdapter(mContext, mImagePicUrls, null);
            //绑定适配器
            viewPager.setAdapter(mScanPhotoAdapter);
            // false jumps straight to the tapped page with no scroll animation; ViewPager clamps a
            // position beyond the list to its last page.
            viewPager.setCurrentItem(mClickPosition, false);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    private TaskDetailBean taskDetailBean;

    /**
     * Content, price and day go to TaskRequest.kefuZhuiZe unchanged. Success finishes the
     * activity; on error the server message is toasted and the form stays open.
     */
    public void sendRequest(int task_id, int task_type, String content, String price, String day) {
        showProgressDialog();
        TaskRequest.kefuZhuiZe(task_id, task_type, content, price, day, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int code, String message) {
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * Success only clears the progress dialog; nothing else on screen changes.
     */
    public void sendChewuBeginRequest(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.chewuBeginTask(task_id, task_type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String message) {
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    public void sendRequestDetail(int task_id, int task_type) {
        showProgressDialog();
        // The ids are sent as strings, so 42 becomes "42".
        TaskRequest.getTaskDetail(task_id + "", task_type + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean taskDetailBean) {
                hideProgressDialog();
                CarDamageFeeActivityPre.this.taskDetailBean = taskDetailBean;
                // Also stored as User's current detail task, in addition to this presenter's own
                // copy.
                User.get().setCurrentDetailTask(taskDetailBean);
                ((CarDamageFeeActivity) mActivity).updateView(taskDetailBean);
            }

            @Override
            public void onError(int code, String message) {
                // updateView is not called on failure, so the screen keeps what it was showing and
                // the stored detail keeps its old value.
                hideProgressDialog();
                MLog.w(TAG, message);
            }
        });
    }
}
