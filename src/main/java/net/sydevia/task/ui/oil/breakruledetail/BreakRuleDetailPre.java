/*
 * Loads a single record by id through TaskRequest and hands it to the activity. A progress dialog
 * is shown before the request and hidden in both callbacks. On success the bean goes to updataUI
 * with type 0 and an empty message, and on failure the server message is shown as a short toast.
 */
package net.sydevia.task.ui.oil.breakruledetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;

public class BreakRuleDetailPre extends BasePresenter {
    private Context mContext;
    private BaseActivity mActivity;

    public BreakRuleDetailPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui);
        mContext = context;
        mActivity = activity;
    }

    public void getTaskDetail(int id) {
        showProgressDialog();
        TaskRequest.getWeiZhangDetailGet(id, new IDataSource.LoadDataCallback<BreakRuleDetailBean>() {
            @Override
            public void onDataLoaded(BreakRuleDetailBean breakRuleDetailBean) {
                hideProgressDialog();
                // This calls the activity directly rather than through ui. A null bean is
                // tolerated because updataUI skips filling the views.
                mActivity.updataUI(0, "", breakRuleDetailBean);
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                // On error the activity is not updated, so its views keep their layout defaults
                // and lookLicense sends no license list.
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
