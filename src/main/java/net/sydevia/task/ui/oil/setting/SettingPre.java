/*
 * Presenter for the settings screen that performs logout. logout sends a request to "/user/logout"
 * through VolleyRequestUtils. On success it clears the stored login and preferences, unbinds push
 * for the user's city, opens LoginActivity and finishes the open activities. On error it shows the
 * server's message in a toast.
 */
package net.sydevia.task.ui.oil.setting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.push.PushHelper;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.ui.main.user.LoginActivity;
import net.sydevia.task.utils.PrefUtils;

public class SettingPre extends BaseActivityPresenter {
    private Context context;
    private BaseActivity mActivity;

    public SettingPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        this.mActivity = activity;
    }

    public void logout() {
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object>, so Gson
        // can parse the response.
        Type type = new TypeToken<FNResponseData<Object>>() {}.getType();
        // Sends an empty parameter map. The callback decides between the success path and the
        // toast.
        VolleyRequestUtils.requestData(new HashMap<>(), "/user/logout", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object object) {
                // Clears the stored login before preferences are wiped and the login screen opens.
                User.get().setUserLogin("", "");
                PrefUtils.clearPrefUtil();
                PushHelper.INSTANCE.unBindPush(new String[]{User.get().getUserDataBean().getUser().getCity()});
                // LoginActivity is started before the activity stack is finished, so the app still
                // has a screen to show.
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                ActivityManageUtils.getInstance().finishAll();
                mActivity.finish();
            }

            @Override
            public void onError(int erroCode, String error) {
                // Uses mContext from the base presenter, not this class's context field, and shows
                // the error text as received.
                MToast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
