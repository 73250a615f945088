/*
 * Presenter for the phone change screen. getCode builds an encrypted signature from the new number
 * and the current time, and requests an SMS code. On success it starts a 60-second countdown on
 * the button it was given. sendConfirmRequeset submits the number and the code. On success it
 * stores the returned user data with the old access token, posts ModifyPhoneMsg and closes the
 * screen. destroyTimer must be called when the screen is destroyed, so the countdown stops
 * touching its view.
 */
package net.sydevia.task.ui.oil.modifyalipay;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.eventbus.ModifyPhoneMsg;
import net.sydevia.task.utils.CryptAESJava;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhonePre extends BaseActivityPresenter {

    /**
     * Created on the first successful code request and reused after that. destroyTimer sets it
     * back to null.
     */
    private CountDownTimer timerDown;
    private Context mContext;
    private BaseActivity mActivity;

    public ModifyPhonePre(Context context, @NonNull UI iView, BaseActivity activity) {
        super(context, iView, activity);
        this.mContext = context;
        this.mActivity = activity;
    }

    public void getCode(String phoneNumber, TextView view) {

        String sign = getSign(phoneNumber);
        Type type = new TypeToken<FNResponseData<UserDataBean>>() {
        }.getType();

        // The progress dialog is hidden again in both callbacks.
        showProgressDialog();
        TaskRequest.loginGetCode(sign, new IDataSource.LoadDataCallback<UserDataBean>() {
            @Override
            public void onDataLoaded(UserDataBean data) {
                hideProgressDialog();
                MToast.makeText(mContext, "验证码已发送成功", Toast.LENGTH_SHORT).show();
                // The countdown only starts after the server confirms the code was sent, so a
                // failed request leaves the button enabled.
                startTimer(view);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendConfirmRequeset(String newNumber, String code) {
        showProgressDialog();
        TaskRequest.modifyPhoneNumber(newNumber, code, new IDataSource.LoadDataCallback<UserDataBean.UserBean>() {
            @Override
            public void onDataLoaded(UserDataBean.UserBean data) {
                hideProgressDialog();
                // The token is read from the current user data before that data is replaced. This
                // needs stored user data to be present, otherwise this call fails.
                String token = User.get().getUserDataBean().getAccess_token();
                UserDataBean userDataBean = new UserDataBean();
                userDataBean.setUser(data);
                userDataBean.setAccess_token(token);
                // The new user data holds the returned user and the old token, so the session
                // stays valid after the number changes.
                User.get().setUserDataBean(userDataBean);

                MToast.makeText(mContext, "手机号修改成功", Toast.LENGTH_SHORT).show();
                // Subscribers to ModifyPhoneMsg are told the number changed before this screen
                // finishes.
                EventBus.getDefault().post(new ModifyPhoneMsg());

                ((ModifyPhoneActivity) mActivity).finish();

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();

                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 获取验证码所需的加密签名
     */
    private String getSign(String phoneNumber) {
        JSONObject _jsb;
        _jsb = new JSONObject();
        try {
            _jsb.put("mobile", phoneNumber);
            // send_time is in whole seconds. For example, 12345678 ms becomes 12345.
            _jsb.put("send_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // On a JSONException the error is only printed, and encryption still runs on whatever
            // fields were added.
            e.printStackTrace();
        }
        // The JSON text is encrypted with a fixed key, and the result is the signature that
        // getCode sends.
        return CryptAESJava.AES_Encrypt("PLACEHOLDER_KEY_", _jsb.toString());
    }

    /**
     * 发送验证码后开始倒计时
     */
    private void startTimer(final TextView textview) {
        // Only the first call builds the timer, so its text and enabled changes go to the view
        // passed on that first call.
        if (timerDown == null) {
            // The countdown runs for 60000 ms in 1000 ms steps, about sixty ticks.
            timerDown = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down. For example, 59500 ms left shows "59秒", and
                    // the button stays disabled while the countdown runs.
                    textview.setText(millisUntilFinished / 1000 + "秒");
                    textview.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the button is enabled again with its retry text,
                    // ready for another request.
                    textview.setText("重新获取60s");
                    textview.setEnabled(true);
                }
            };
        }
        timerDown.start();
    }

    /**
     * 销毁计时器
     */
    public void destroyTimer() {
        // Setting the timer to null after cancel means a later startTimer builds a fresh one for
        // its view.
        if (timerDown != null) {
            timerDown.cancel();
            timerDown = null;
        }
    }

}
