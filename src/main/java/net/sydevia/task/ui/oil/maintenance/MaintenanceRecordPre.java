/*
 * Sends a maintenance record through TaskRequest and shows a progress dialog while the call runs.
 * On success it closes the owning activity, and on error it hides the dialog and shows the
 * returned message as a toast.
 */
package net.sydevia.task.ui.oil.maintenance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;

public class MaintenanceRecordPre extends BaseActivityPresenter {

    private Context mContext;
    private BaseActivity mActivity;

    public MaintenanceRecordPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.mContext = context;
        this.mActivity = activity;
    }

    /**
     * Forwards its arguments in the same order to addMaintenanceRecordTask.
     */
    public void sendRequest(int taskId, int taskType, String time, String mileage, String project, String location, String fee) {
        showProgressDialog();
        TaskRequest.addMaintenanceRecordTask(taskId, taskType, time, mileage, project, location, fee, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                // The dialog is hidden on both paths so it never stays up after the call ends, and
                // the cast assumes the activity passed in was a MaintenanceRecordActivity.
                hideProgressDialog();
                ((MaintenanceRecordActivity)mActivity).finish();
            }

            @Override
            public void onError(int type, String msg) {
                hideProgressDialog();
                // The message is shown as received, and the activity stays open so the user can
                // retry.
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
