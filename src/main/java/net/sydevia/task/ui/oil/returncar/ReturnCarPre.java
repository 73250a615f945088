/*
 * Presenter for the car-return screen. It builds the top bar's popup menu, fills the photo grid
 * and opens a full-screen photo pager. initPics stores the URL list in mPicurls, and the grid's
 * item listener later reads that list in showPayType. For that reason initPics must run before any
 * photo tap. switchTo launches another activity for a result, using the context cast back to
 * ReturnCarActivity.
 */
package net.sydevia.task.ui.oil.returncar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.ui.oil.cardamage.ScancarAdapter;
import net.sydevia.task.utils.MLog;

public class ReturnCarPre extends BaseActivityPresenter {
    /**
     * Context used for the popup, the grid, the dialog and, in switchTo, as the activity that
     * starts the next screen.
     */
    private Context mContext;
    private BaseActivity mActivity;

    public ReturnCarPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mActivity = activity;
        mContext = context;
    }

    /**
     * 更多操作弹窗
     */
    private FNPopWindows popWindows;

    /**
     * Builds a fresh two-entry menu and a new popup on every call. The click handler reads the
     * entry's type by its list position.
     */
    public void initMore(View view) {
        List<TaskData> titles = new ArrayList<>();
        titles.add(new TaskData(TaskData.CAR_OPERATE, "调度任务"));
        titles.add(new TaskData(TaskData.CANCEL_TASK, "客服追责"));
        popWindows = new FNPopWindows(mContext, titles, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismisses the popup before handling the choice, so it does not stay open over
                // whatever follows.
                popWindows.dismiss();
                switchTask(titles.get(position).getType());
            }
        });
        popWindows.showPopTarget(view);
    }

    private void switchTask(int type) {
        if (type != TaskData.CAR_DISPATCH) {
            type = TaskData.SERVICER_TASK;
        }
    }

    /**
     * Launches c with request code 1008. Extras are attached only when b is non-null. The cast
     * requires mContext to be a ReturnCarActivity.
     */
    public void switchTo(Class<?> c, Bundle b) {
        Intent ii = new Intent();
        ii.setClass(mContext, c);
        if (b != null)
            ii.putExtras(b);
        ((ReturnCarActivity) mContext).startActivityForResult(ii, 1008);
    }

    /**
     * URL list shared between the grid set up in initPics and the pager in showPayType.
     */
    private List<String> mPicurls;

    /**
     * A null or empty list hides the grid, and only when it is not already GONE. Otherwise the
     * grid is laid out in 3 columns, so 7 URLs would give rows of 3, 3 and 1.
     */
    public void initPics(List<String> picurls, RecyclerView view) {
        mPicurls = picurls;
        if (mPicurls != null && picurls.size() > 0) {
            view.setLayoutManager(new GridLayoutManager(mContext, 3));
            view.setAdapter(new ScancarAdapter(mContext, mPicurls, listener, 0));
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查看照片
     */
    OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int flag) {
            showPayType(position);
        }

        @Override
        public void onItemLongClick(int position, Object o, int flag) {

        }
    };
    /**
     * Built lazily on the first tap and reused afterwards. Each tap only gets a new pager adapter.
     */
    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;

    private void showPayType(int position) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(mContext).setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f).setGravity(Gravity.CENTER).setMatchWidth(true).setHeightDp(500).build();
        }
        ViewPager viewPager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        if (mPicurls != null && mPicurls.size() > 0) {

            if (!(mPicurls != null && mPicurls.size() > 0)) {
                MToast.makeText(mContext, "当前没有图片展示", Toast.LENGTH_SHORT).show();
                return;
            }
            // The adapter must be set before setCurrentItem. For example, tapping the second photo
            // gives position 1, and the pager opens on that photo.
            viewPager.setAdapter(new ScanPhotoAdapter(mContext, mPicurls, null));
            viewPager.setCurrentItem(position);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            // Reached when there is no list, meaning initPics was not called or got null or empty,
            // so no dialog is shown.
            MLog.w(TAG, "picUrls is null");
        }


    }
}
