/*
 * Presenter that runs the screen's two network calls through TaskRequest: plate search and
 * change-car submission. Search results go back to ChangeCarActivity.updateSearchContent, and
 * errors from either call are shown as toasts. On a successful submission it closes the activity
 * and posts a RefreshBean with from code 1 on the default event bus.
 */
package net.sydevia.task.ui.oil.changecar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.List;

import net.sydevia.task.data.RefreshBean;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;

import org.greenrobot.eventbus.EventBus;

public class ChangeCarPre extends BaseActivityPresenter {
    private BaseActivity mActivity;
    private Context context;

    public ChangeCarPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.mActivity = activity;
        this.context = context;
    }

    public void sendSearchRequest(String city, String keyWords) {
        // The success callback casts mActivity, so this presenter works only with a
        // ChangeCarActivity.
        TaskRequest.carPlateSearch(city, keyWords, new IDataSource.LoadDataCallback<List<SearchCarBean>>() {
            @Override
            public void onDataLoaded(List<SearchCarBean> data) {
                ((ChangeCarActivity) mActivity).updateSearchContent(data);
            }

            @Override
            public void onError(int error_code, String msg) {
                MToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendChangeCarRequest(int order_id, int task_type, int car_id, String change_car_reason) {
        // The dialog is hidden in both callbacks, so it cannot stay up after success or error.
        showProgressDialog();
        TaskRequest.changeCar(order_id, task_type, car_id, change_car_reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                // After finishing, it posts a RefreshBean with from code 1, and subscribers can
                // filter on that value.
                mActivity.finish();
                RefreshBean refreshBean = new RefreshBean();
                refreshBean.setFrom(1);
                EventBus.getDefault().post(refreshBean);
            }

            @Override
            public void onError(int error_code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
