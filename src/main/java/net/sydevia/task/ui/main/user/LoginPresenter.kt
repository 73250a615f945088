/*
 * Drives the login screen: password login, login by SMS code, requesting that code, the resend
 * countdown and opening the user agreement. Each action checks or builds its input, shows the
 * activity's progress dialog and sends a request whose callback hides the dialog again. A
 * successful login starts MainActivity, stores the user in the User singleton (and, for code
 * login, in preferences), registers push tags and finishes the current activity. The countdown
 * timer is the only state kept between calls: startTimer creates it and destroyTimer discards it.
 */
package net.sydevia.task.ui.main.user

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import net.sydevia.task.data.UserDataBean
import net.sydevia.task.frame.base.BasePresenter
import net.sydevia.task.frame.base.UI
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.common.User
import net.sydevia.task.frame.common.push.PushHelper
import net.sydevia.task.frame.network.impl.VolleyRequestUtils
import net.sydevia.task.frame.network.other.IDataSource
import net.sydevia.task.frame.network.response.FNResponseData
import net.sydevia.task.request.TaskRequest
import net.sydevia.task.ui.main.MainActivity
import net.sydevia.task.ui.oil.webview.LastOrderActivity
import net.sydevia.task.utils.CryptAESJava
import net.sydevia.task.utils.PrefUtils

import org.json.JSONException
import org.json.JSONObject

class LoginPresenter(context: Context, ui: UI) : BasePresenter<UI>(context, ui) {
    /**
     * Built on the first startTimer call and reused afterwards, so it keeps updating the TextView
     * it was first given. destroyTimer cancels it and sets it back to null, so the next startTimer
     * builds a new one.
     */
    var timerDown: CountDownTimer? = null
    fun login(phone: String, password: String) {
        // The function returns before the progress dialog is shown, so an empty field never leaves
        // a dialog open.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            MToast.makeText(mContext, "请输入手机号和密码", Toast.LENGTH_SHORT).show()
            return
        }
        val par: java.util.HashMap<String, String> = java.util.HashMap()
        par["username"] = phone
        par["password"] = (password)

        // The anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<UserDataBean>, which erasure would otherwise lose, so the response can be
        // parsed into nested generics.
        val type: Type = object : TypeToken<FNResponseData<UserDataBean>>() {}.type
        ui.activity.showProgressDialog()
        VolleyRequestUtils.requestData(par, "/user/login", type,
                object : IDataSource.LoadDataCallback<UserDataBean>{
                    override fun onDataLoaded(data: UserDataBean?) {
                        ui.activity.hideProgressDialog()
                        mContext.startActivity(Intent(mContext, MainActivity::class.java))
                        // The password is not kept in the preferences; nothing reads it back.
                        User.get().setUserLogin(phone, "")
                        if (data != null) {
                            User.get().setUserDataBean(data)
                            // The user's city is passed as the only push tag and the phone number
                            // as the account.
                            PushHelper.setTagsAccount(arrayOf(data.user.city), phone)
                        }
                        // Finishing after launching MainActivity takes the login screen off the
                        // back stack.
                        ui.activity.finish()
                    }

                    override fun onError(errorCode: Int, reason: String?) {
                        MToast.makeText(mContext, reason, Toast.LENGTH_SHORT).show()
                        // The dialog is hidden on failure too, so the user can try again.
                        ui.activity.hideProgressDialog()
                    }
                })
    }


    fun loginNew(username: String, code: String) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(code)) {
            MToast.makeText(mContext, "手机号和验证码不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        ui.activity.showProgressDialog()

        TaskRequest.loginByCode(username, code,object: IDataSource.LoadDataCallback<UserDataBean> {
            override fun onError(errorCode: Int, reason: String?) {
                MToast.makeText(mContext, reason, Toast.LENGTH_SHORT).show()
                ui.activity.hideProgressDialog()
            }

            override fun onDataLoaded(data: UserDataBean?) {
                ui.activity.hideProgressDialog()
                // Only a response that contains a user goes on. Null data or a missing user just
                // closes the dialog and leaves the login screen open with no message.
                if(data?.user != null){
                    mContext.startActivity(Intent(mContext, MainActivity::class.java))
                    // Code login stores the phone and token directly in preferences, while
                    // password login goes through setUserLogin.
                    PrefUtils.setString("login_user_name", data.user!!.phone)
                    PrefUtils.setString("login_token", data.access_token)
                    User.get().setUserDataBean(data)
                    PushHelper.setTagsAccount(arrayOf(data.user.city), data.user.phone)
                    ui.activity.finish()
                }
            }

        })

    }

    fun getSignRequest(sign: String, textview: TextView) {
        // The phone number passed in is replaced by the encrypted payload from getSign, and that
        // payload is what loginGetCode receives.
        val sign = getSign(sign)
        val type: Type = object : TypeToken<FNResponseData<UserDataBean>>() {}.type
        ui.activity.showProgressDialog()

        TaskRequest.loginGetCode(sign,
                object : IDataSource.LoadDataCallback<UserDataBean> {
                    override fun onDataLoaded(data: UserDataBean?) {
                        MToast.makeText(mContext, "验证码已发送成功", Toast.LENGTH_SHORT).show()
                        ui.activity.hideProgressDialog()
                        //验证码发送成功后再开始倒计时
                        startTimer(textview)
                    }

                    override fun onError(errorCode: Int, reason: String?) {
                        MToast.makeText(mContext, reason, Toast.LENGTH_SHORT).show()
                        ui.activity.hideProgressDialog()
                    }
                })
    }

    fun getSign(phoneNumber: String): String {

        val jsonObject = JSONObject()
        try {
            jsonObject.put("mobile", phoneNumber)
            // The time is sent in whole seconds: 1234567 ms / 1000 gives 1234.
            jsonObject.put("send_time", System.currentTimeMillis() / 1000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The JSON text is AES-encrypted with the literal key and the resulting string is
        // returned.
        return CryptAESJava.AES_Encrypt("AES_KEY_16_CHARS", jsonObject.toString())
    }

    fun startTimer(textview: TextView) {
        if (timerDown == null) {
            // The countdown runs for 60 × 1000 = 60000 ms and ticks every 1000 ms.
            timerDown = object : CountDownTimer(1000 * 60.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 45800 ms left shows "45秒". The view stays
                    // disabled while ticks arrive.
                    textview.text = (millisUntilFinished / 1000).toString() + "秒"
                    textview.isEnabled = false
                }

                override fun onFinish() {
                    textview.text = "发送验证码"
                    textview.isEnabled = true
                }
            }
        }
        // Calling start on a timer that is already running restarts it from the full 60 seconds.
        timerDown!!.start()
    }

    fun destroyTimer(){
        if (timerDown != null) {
            // Cancelling stops any further ticks and the onFinish call, so the TextView is no
            // longer touched.
            timerDown!!.cancel()
            timerDown = null
        }
    }

    fun gotoLawPage(url: String) {
        val intent = Intent(mContext, LastOrderActivity::class.java)
        // The page opens in LastOrderActivity with a fixed title, a right-side type of 0 and a
        // fixed agreement address.
        intent.putExtra("webview_title", "用户协议")
        intent.putExtra("webview_title_right_type", 0)
        intent.putExtra("webview", "https://operator-portal.example/mweb-html/notice/op-agreement.html")
        mContext.startActivity(intent)
    }

}
