/*
 * Login screen. The login button is enabled only while both et_phone and et_pass hold text, and
 * taps are sent by view id to password login, code request, WeChat authorization or a hidden debug
 * entry. LoginPresenter is created in initView with this activity and ui, it handles the network
 * and navigation work, and its timer is stopped in onDestroy. The agreement line below the form is
 * a clickable span that asks the presenter to open the agreement page.
 */
package net.sydevia.task.ui.main.user

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.tencent.mm.opensdk.modelmsg.SendAuth

import kotlinx.android.synthetic.main.activity_login.*

import net.sydevia.task.R
import net.sydevia.task.frame.base.BaseActivity
import net.sydevia.task.frame.base.BaseApplication
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.ui.oil.debug.DebugActivity
import net.sydevia.task.utils.MLog
import net.sydevia.task.utils.SpannableUtil
import net.sydevia.task.wxapi.WXEntryActivity

class LoginActivity : BaseActivity<LoginPresenter>() {

    /**
     * Counts taps on the welcome view in the current window. Each delayed check in goDebug resets
     * it to 0.
     */
    internal var count: Int = 0
    val phoneNumber = ""


    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_login)
        // The presenter must be assigned here, before any click handler or span can call it.
        presenter = LoginPresenter(this, ui)
        val tvLogin = findViewById<TextView>(R.id.tv_login)
        // The button starts disabled until both fields are filled.
        tvLogin.isEnabled = false
        val etPhone: EditText = findViewById(R.id.et_phone)
        // Phone input is capped at 11 characters.
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        val etPass = findViewById<EditText>(R.id.et_pass)
        // s is the edited password text. The button is enabled and coloured c_ff711b only when the
        // trimmed phone and s are both non-empty, otherwise it is disabled and coloured c_c3. s
        // itself is not trimmed, so spaces alone count as a password.
        etPass.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The two ifs below are exact complements, so exactly one of them runs on each change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val etPhone = this@LoginActivity.findViewById<EditText>(R.id.et_phone)
                val phone = etPhone.text.toString()
                if (!TextUtils.isEmpty(phone.trim()) && !TextUtils.isEmpty(s)) {
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).isEnabled = true
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).setBackgroundColor(this@LoginActivity.resources.getColor(R.color.c_ff711b))
                }
                val etPhone11 = this@LoginActivity.findViewById<EditText>(R.id.et_phone)
                val phone11 = etPhone11.text.toString()
                if (TextUtils.isEmpty(phone11.trim()) || TextUtils.isEmpty(s)) {
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).isEnabled = false
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).setBackgroundColor(this@LoginActivity.resources.getColor(R.color.c_c3))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // This mirrors the password watcher: s is the phone text and et_pass is the other field,
        // even though the local is named etPhone.
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val etPhone = this@LoginActivity.findViewById<EditText>(R.id.et_pass)
                val phone = etPhone.text.toString()
                if (!TextUtils.isEmpty(phone.trim()) && !TextUtils.isEmpty(s)) {
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).isEnabled = true
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).setBackgroundColor(this@LoginActivity.resources.getColor(R.color.c_ff711b))
                }
                val etPhone11 = this@LoginActivity.findViewById<EditText>(R.id.et_pass)
                val phone11 = etPhone11.text.toString()
                if (TextUtils.isEmpty(phone11.trim()) || TextUtils.isEmpty(s)) {
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).isEnabled = false
                    this@LoginActivity.findViewById<TextView>(R.id.tv_login).setBackgroundColor(this@LoginActivity.resources.getColor(R.color.c_c3))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // The span is a plain prefix followed by an underlined, clickable agreement title in grey
        // #797979.
        val content = SpannableUtil.normal("点击登录默认同意",
                SpannableUtil.clickable(View.OnClickListener {

                    presenter.gotoLawPage("https://operator.example/mweb-html/notice/op-agreement.html")
                }, SpannableUtil.UnderLineSpan(Color.parseColor("#797979"),
                        "《示例运维用户协议》")))
        findViewById<TextView>(R.id.login_law_checkbox_text).setText(content)
        // LinkMovementMethod is needed for the clickable span to receive taps.
        findViewById<TextView>(R.id.login_law_checkbox_text).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Ids not listed here are ignored.
     */
    override fun clickView(view: View) {
        when (view.id) {
            R.id.tv_login -> goLogin()
            R.id.tv_login_weixin -> goWeixinLogin()
            R.id.get_code -> getLoginCode()
            R.id.welcome -> goDebug()
        }
    }

    private fun goWeixinLogin() {
        // If WeChat is not installed, a toast is shown and no request is sent.
        if (!BaseApplication.getIWXAPI().isWXAppInstalled) {
            Toast.makeText(this@LoginActivity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val req = SendAuth.Req()
        // The shared static from is set to 1 before the request goes out.
        WXEntryActivity.from = 1
        // snsapi_userinfo asks for user-info authorization, and WeChat returns the state string in
        // the auth response.
        req.scope = "snsapi_userinfo"
        req.state = "skit_wx_login"
        BaseApplication.getIWXAPI().sendReq(req)
    }

    private fun goLogin() {
        // Both fields are trimmed before the presenter receives them.
        presenter.loginNew(et_phone.text.toString().trim(), et_pass.text.toString().trim())
    }

    override fun updataUI(tag1: Int, tag2: String?, data: Any?) {

    }

    private fun getLoginCode() {
        val phone = et_phone.text.toString().trim()
        // A phone number that is blank after trimming shows a toast, and no code request is made.
        if (TextUtils.isEmpty(phone)) {
            MToast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        presenter.getSignRequest(phone, get_code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the presenter's timer does not keep running after the
        // screen closes.
        presenter.destroyTimer()
    }


    // Six taps on the welcome view within 1.5 seconds open the debug screen
    fun goDebug() {
        // Each tap adds 1 and schedules a check 1.5 s later on this thread's looper. The first
        // check to run reads count and then resets it. For taps at 0, 0.2 … 1.0 s, the check at
        // 1.5 s sees 6 and opens DebugActivity, and the later checks see 0.
        count++
        MLog.d("========count:$count")
        android.os.Handler().postDelayed(Runnable {
            MLog.d("======run==count:$count")
            if (count >= 6) {
                startActivity(android.content.Intent(this@LoginActivity, DebugActivity::class.java))
            }
            count = 0
        }, 1500)
    }

    override fun initData() {

    }
}
