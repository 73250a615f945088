/*
 * Presenter for the Alipay change screen. sendConfirmRequest sends the old and new accounts with a
 * progress dialog shown, then reports the result in a toast. isEmail is the format check the
 * activity runs on the new account before it calls sendConfirmRequest.
 */
package net.sydevia.task.ui.oil.modifyalipay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;

public class ModifyAlipayPre extends BaseActivityPresenter {

    private Context mContext;
    private BaseActivity mActivity;

    public ModifyAlipayPre(Context context, @NonNull UI iView, BaseActivity activity) {
        super(context, iView, activity);
        this.mContext = context;
        this.mActivity = activity;
    }

    public void sendConfirmRequest(String oldAlipay, String newAlipay) {

        // The dialog shown here is hidden on both the success path and the error path, so every
        // request ends with it dismissed.
        showProgressDialog();
        TaskRequest.modifyAlipay(oldAlipay, newAlipay, new IDataSource.LoadDataCallback<UserCenterBean>() {
            @Override
            public void onDataLoaded(UserCenterBean data) {
                hideProgressDialog();
                // After the toast the screen closes. The cast requires this presenter to have been
                // built with a ModifyAlipayActivity.
                MToast.makeText(mContext, "支付宝账号修改成功", Toast.LENGTH_SHORT).show();
                ((ModifyAlipayActivity) mActivity).finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                // The server's error text is shown as it is, and the screen stays open so the user
                // can correct the input and try again.
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

            }
        });


    }

    public boolean isEmail(String strEmail) {
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        // Null or empty input returns false before any regex work is done.
        if (strEmail == null || "".equals(strEmail)) {
            return false;
        } else {
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            // matches() needs the whole string to fit the pattern, so extra text around a valid
            // address makes it fail.
            return m.matches();
        }
    }
}
