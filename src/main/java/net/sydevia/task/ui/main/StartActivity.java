/*
 * Splash screen that first makes sure location permissions are requested, then after a short delay
 * tries to log in again with the user name and token saved in preferences. A valid token leads to
 * MainActivity with the user stored in User; any missing value, empty reply or error leads to
 * LoginActivity. Every route calls finish() so the back button does not return here.
 */
package net.sydevia.task.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import net.sydevia.task.R;
import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.PermissionConstant;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.user.LoginActivity;
import net.sydevia.task.utils.PermissionHelper;
import net.sydevia.task.utils.PhoneInfoUtil;
import net.sydevia.task.utils.PrefUtils;

public class StartActivity extends Activity {
    /**
     * Delay in milliseconds for Handler.postDelayed, so the splash waits only 10 ms before the
     * login check.
     */
    private static final int SHOW_TIME = 10;
    private Handler mHandler;
    private String mUserName;
    private String mToken;
    private UserDataBean mLoginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        PhoneInfoUtil.init(this);
        mHandler = new Handler();
        // When all permissions are already granted the login check is scheduled here; otherwise it
        // is scheduled from onRequestPermissionsResult for request code 1.
        if (PermissionHelper.checkAndRequest(this, PermissionConstant.PERMISSIONS_LOCATION, 1)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleActivity();
                }
            }, SHOW_TIME);
        }
    }

    private void toggleActivity() {
        LoginByToken();
    }

    /**
     * Both preference reads default to an empty string, so a user who never logged in, or who
     * lacks either value, goes straight to LoginActivity without a network call.
     */
    private void LoginByToken() {
        mUserName = PrefUtils.getString("login_user_name", "");
        mToken = PrefUtils.getString("login_token", "");
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mToken) ||
                mUserName == null || mToken == null) {
            startActivity(new Intent(StartActivity.this, LoginActivity.class));
            finish();

        } else {
            TaskRequest.loginByToken(mUserName, mToken, new IDataSource.LoadDataCallback<UserDataBean>() {
                @Override
                public void onDataLoaded(UserDataBean userDataBean) {
                    mLoginBean = userDataBean;
                    // If the response has no user, the user is sent to manual login.
                    if (mLoginBean.getUser() != null) {
                        // Stores the returned user data in the User singleton before MainActivity
                        // opens, so later screens can read it.
                        User.get().setUserDataBean(mLoginBean);
                        mLoginBean.getUser().getUser_realname();
                        mLoginBean.getUser().getId_number();
                        mLoginBean.getUser().getDriver_card_number();
                        mLoginBean.getUser().getDriver_number();
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                        finish();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    finish();

                }
            });
        }
    }

    /**
     * Continues to the login check whether or not permission was granted; a denial only adds a
     * short toast warning.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean hasPermission = true;
            // Any single non-granted entry clears the flag; an empty grantResults array, which
            // Android sends when the request is interrupted, leaves it true so no toast appears.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                }
            }

            if (!hasPermission) {
                MToast.makeText(getBaseContext(), "您拒绝了定位相关的权限，将影响正常使用", Toast.LENGTH_SHORT).show();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleActivity();
                }
            }, SHOW_TIME);
        }
    }
}
