/*
 * Loads the user-center profile and logs the user out through two asynchronous requests, and their
 * callbacks update local state and the screen. getUserInfo keeps the loaded bean in a field and in
 * PrefUtils, then passes it to the activity's updataUI. logout posts to the logout endpoint. Only
 * on success does it reset local login data, unbind push, open the login screen and close
 * activities. On failure, either method only shows the message as a toast.
 */
package net.sydevia.task.ui.oil.usercenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.frame.base.BasePicActivity;
import net.sydevia.task.frame.base.BasePicActivityPresenter;
import net.sydevia.task.frame.base.UIPic;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.push.PushHelper;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.user.LoginActivity;
import net.sydevia.task.utils.PrefUtils;

public class UserCenterPre extends BasePicActivityPresenter {

    private UserCenterBean mUserCenterBean;
    private Context mContext;
    private BasePicActivity mActivity;

    /**
     * The activity is stored apart from the context because getUserInfo casts it to
     * UserCenterActivity, and logout starts activities from it and finishes it.
     */
    public UserCenterPre(Context context,@NonNull UIPic ui, BasePicActivity activity) {
        super(context,ui,activity);
        mContext = context;
        mActivity = activity;
    }

    public void getUserInfo() {
        TaskRequest.getUserCenterInfo(new IDataSource.LoadDataCallback<UserCenterBean>() {
            @Override
            public void onDataLoaded(UserCenterBean data) {
                mUserCenterBean = data;
                // After the bean is saved, it goes to the activity, which must be a
                // UserCenterActivity or the cast throws ClassCastException.
                PrefUtils.setUserCenterBean(data);
                ((UserCenterActivity) mActivity).updataUI(0, "", data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void logout(){

        // The response is parsed as FNResponseData with an untyped payload, because the callbacks
        // only react to success or failure.
        Type type = new TypeToken<FNResponseData<Object>>() {}.getType();
        VolleyRequestUtils.requestData(new HashMap<>(),"/user/logout", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                User.get().setUserLogin("","");//刷新本地账号信息
                PrefUtils.clearPrefUtil();
                // The city read from the user data is passed to unBindPush as the single element
                // of the array.
                PushHelper.INSTANCE.unBindPush(new String[]{User.get().getUserDataBean().getUser().getCity()});
                // The login screen is started first, then the tracked activities and this one are
                // closed.
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                ActivityManageUtils.getInstance().finishAll();
                mActivity.finish();

            }

            @Override
            public void onError(int errorCode, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
