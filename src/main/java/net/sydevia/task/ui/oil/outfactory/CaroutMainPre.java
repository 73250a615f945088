/*
 * Presenter for CaroutMainActivity that runs two requests through TaskRequest. A plate search
 * hands its result list back to the activity, and task creation shows a progress dialog and
 * finishes the activity on success. Errors from either request appear as a short toast.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.List;

import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;

public class CaroutMainPre extends BaseActivityPresenter {
    private Context mContext;
    /**
     * Cast to CaroutMainActivity in the search callback, so this presenter must be built with that
     * activity.
     */
    private BaseActivity mActivity;

    public CaroutMainPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }

    /**
     * Results go straight to updateSearchContent, which drops them if a car was picked meanwhile.
     */
    public void sendSearchRequest(String city, String carnum) {
        TaskRequest.carPlateSearch(city, carnum, new IDataSource.LoadDataCallback<List<SearchCarBean>>() {
            @Override
            public void onDataLoaded(List<SearchCarBean> list) {
                ((CaroutMainActivity) mActivity).updateSearchContent(list);
            }

            @Override
            public void onError(int code, String error) {
                // On error only a toast shows; the current result list is left as it was.
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendCreateRearRequest(int car_id, String address, int type) {
        // The progress dialog opens before the request and closes in both callbacks, so neither
        // outcome leaves it open.
        showProgressDialog();
        TaskRequest.mainOutCar(car_id, address, type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                // On success the screen closes; the returned object is not read.
                mActivity.finish();
            }

            @Override
            public void onError(int code, String error) {
                hideProgressDialog();
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
