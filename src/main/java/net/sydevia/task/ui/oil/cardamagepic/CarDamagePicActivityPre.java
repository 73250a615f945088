/*
 * Loads a car's damage photos and fills the activity's pager with them. The activity passed in
 * must be a CarDamagePicActivity, because both the load result and the page changes are sent back
 * to it through casts. A progress dialog stays up from the request until either callback runs.
 */
package net.sydevia.task.ui.oil.cardamagepic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import java.util.List;

import net.sydevia.task.data.TaskCarDamagePicBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;

public class CarDamagePicActivityPre extends BaseActivityPresenter {
    private BaseActivity mActivity;
    private Context mContext;

    public CarDamagePicActivityPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mActivity = activity;
        this.mContext = context;
    }

    /**
     * The three ids are sent as decimal strings; for example, 12 becomes "12".
     */
    public void sendRequest(int task_id, int car_id, int task_type) {
        showProgressDialog();
        TaskRequest.getCarDamagePicTask(task_id + "", car_id + "", task_type + "", new IDataSource.LoadDataCallback<List<TaskCarDamagePicBean.PicInfo>>() {


            @Override
            public void onDataLoaded(List<TaskCarDamagePicBean.PicInfo> taskCarDamagePicBean) {
                // The dialog is hidden on both success and error, so it never stays up after the
                // request ends.
                hideProgressDialog();
                ((CarDamagePicActivity) mActivity).updateView(taskCarDamagePicBean);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // On error only the dialog is hidden, so the pager stays empty and the title keeps
                // its placeholder.
                hideProgressDialog();
            }
        });
    }

    /**
     * The adapter and the listener share the same list, so the count shown always matches the
     * number of pages.
     */
    public void initViewPager(List<TaskCarDamagePicBean.PicInfo> taskCarDamagePicBean, ViewPager viewPager) {
        CarDamagePicAdapter adapter = new CarDamagePicAdapter(mContext, taskCarDamagePicBean);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((CarDamagePicActivity) mActivity).topbarNotify(position+1, taskCarDamagePicBean.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
