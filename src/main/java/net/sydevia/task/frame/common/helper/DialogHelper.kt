/*
 * Builds and shows the app's modal dialogs (a cancellation-reason form, yes/no prompts, a
 * single-button confirmation and a refuel prompt) on top of CommonCustomDialog. Every function
 * follows the same order: configure a CommonCustomDialog.Builder with a layout, dim level and
 * width, build it, look up child views on dialog.view, fill in text and click handlers, then call
 * show() and return the already-visible dialog. No state is kept between calls. The caller's
 * choice comes back through a SuccessCallback or a BooleanCallback.
 */
package net.sydevia.task.frame.common.helper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import net.sydevia.task.R
import net.sydevia.task.callback.BooleanCallback
import net.sydevia.task.callback.SuccessCallback
import net.sydevia.task.data.TaskBean
import net.sydevia.task.frame.base.BaseActivity
import net.sydevia.task.frame.common.CommonCustomDialog
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.ui.main.MainActivity
import net.sydevia.task.utils.CommonUtils

/**
 * Stateless holder; every function lives in the companion object, so callers use
 * DialogHelper.functionName without creating an instance.
 */
class DialogHelper {

    companion object {
        /**
         * Shows the user's phone and real name, and collects a free-text cancellation reason.
         * Tapping the phone icon passes userInfo.user_phone_number to CommonUtils.callPhone.
         */
        fun userCancelDialog(context: Context, userInfo: TaskBean.UserInfoBean, callback: SuccessCallback): CommonCustomDialog {
            val dialog = CommonCustomDialog.Builder(context)
                    .setView(R.layout.dialog_user_cancel)
                    .setLightLev(0.6f)
                    .setWidthDp(330)
                    .addViewClickListener(R.id.iv_phone, View.OnClickListener { v -> CommonUtils.callPhone(userInfo.user_phone_number) })
                    .build()
            // The views are looked up only after build(), because dialog.view exists only on the
            // built dialog.
            val tv_phone = dialog.view.findViewById<TextView>(R.id.tv_phone)
            tv_phone.text = "电话：" + userInfo.user_phone_number
            val tv_name = dialog.view.findViewById<TextView>(R.id.tv_name)
            tv_name.text = "姓名：" + userInfo.user_realname

            val et_input = dialog.view.findViewById<EditText>(R.id.et_input)
            val tv_commit = dialog.view.findViewById<View>(R.id.tv_commit)
            // Submitting is blocked while the trimmed input is empty. For example, "   " trims to
            // "", which shows the toast and keeps the dialog open.
            tv_commit.setOnClickListener { v ->
                if (TextUtils.isEmpty(et_input.text.toString().trim())) {
                    MToast.makeText(context, "请输入取消原因", Toast.LENGTH_SHORT).show()
                } else {
                    // The callback receives the trimmed reason, so "  late  " arrives as "late".
                    // It runs before dismiss, so the dialog is still showing while the callback
                    // executes.
                    callback.success(et_input.text.toString().trim())
                    dialog.dismiss()
                }
            }
            // The dialog is already shown when it is returned; callers only need the reference if
            // they want to dismiss it later.
            dialog.show()
            return dialog
        }

        /**
         * Same form as the Context-only overload. The only difference is that a valid submit also
         * hides the soft keyboard through SoftKeyboardHelper.
         */
        fun userCancelDialog(activity: MainActivity, context: Context, userInfo: TaskBean.UserInfoBean, callback: SuccessCallback): CommonCustomDialog {
            val dialog = CommonCustomDialog.Builder(context)
                    .setView(R.layout.dialog_user_cancel)
                    .setLightLev(0.6f)
                    .setWidthDp(330)
                    .addViewClickListener(R.id.iv_phone, View.OnClickListener { v -> CommonUtils.callPhone(userInfo.user_phone_number) })
                    .build()
            val tv_phone = dialog.view.findViewById<TextView>(R.id.tv_phone)
            tv_phone.text = "电话：" + userInfo.user_phone_number
            val tv_name = dialog.view.findViewById<TextView>(R.id.tv_name)
            tv_name.text = "姓名：" + userInfo.user_realname

            val et_input = dialog.view.findViewById<EditText>(R.id.et_input)
            val tv_commit = dialog.view.findViewById<View>(R.id.tv_commit)
            tv_commit.setOnClickListener { v ->
                if (TextUtils.isEmpty(et_input.text.toString().trim())) {
                    MToast.makeText(context, "请输入取消原因", Toast.LENGTH_SHORT).show()
                } else {

                    callback.success(et_input.text.toString().trim())

                    // The keyboard is hidden after the callback and before dismiss, with the
                    // MainActivity passed in as a BaseActivity<*>.
                    SoftKeyboardHelper.hideInput(context, activity as BaseActivity<*>)
                    dialog.dismiss()
                }
            }
            dialog.show()
            return dialog
        }

        /**
         * 通用的提示dialog
         */
        fun showCommonDialog(context: Context, title: String?, content: String?, callback: BooleanCallback): CommonCustomDialog {
            // Two-button prompt using the layout's default button labels.
            val dialog = CommonCustomDialog.Builder(context)
                    .setView(R.layout.layout_common_dialog)
                    .setLightLev(0.6f)
                    .setWidthDp(290)
                    .build()
            val tv_title = dialog.view.findViewById<TextView>(R.id.tv_title)
            val tv_content = dialog.view.findViewById<TextView>(R.id.tv_content)
            // Both buttons dismiss first and then report the choice: cancel reports false and sure
            // reports true.
            dialog.view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                dialog.dismiss()
                callback.onSuccess(false)
            }

            dialog.view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                dialog.dismiss()
                callback.onSuccess(true)
            }
            // TextUtils.isEmpty is true for both null and "", so a missing title or content
            // collapses its row with GONE instead of leaving a blank gap.
            if (TextUtils.isEmpty(title)) {
                tv_title.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                tv_title.text = title
            }
            if (TextUtils.isEmpty(content)) {
                tv_content.visibility = View.GONE
            } else {
                tv_content.visibility = View.VISIBLE
                tv_content.text = content
            }

            dialog.show()
            return dialog
        }

        /**
         * Single-button confirmation: the callback can only ever receive true from this dialog.
         */
        fun showConfirmDialog(context: Context, title: String?, content: String?, callback: BooleanCallback): CommonCustomDialog {
            // Both cancel flags are turned off on the builder, so the sure button is the intended
            // way to close it.
            val dialog = CommonCustomDialog.Builder(context)
                    .setView(R.layout.layout_common_dialog)
                    .setLightLev(0.6f)
                    .setWidthDp(290)
                    .setCancelTouchEnable(false)
                    .setCancelableBack(false)
                    .build()
            val tv_title = dialog.view.findViewById<TextView>(R.id.tv_title)
            val tv_content = dialog.view.findViewById<TextView>(R.id.tv_content)
            val tv_cancel = dialog.view.findViewById<TextView>(R.id.tv_cancel)
            // The cancel button is removed with GONE, which leaves sure as the only button that is
            // wired up.
            tv_cancel.visibility = View.GONE
            dialog.view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                dialog.dismiss()
                callback.onSuccess(true)
            }
            if (TextUtils.isEmpty(title)) {
                tv_title.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                tv_title.text = title
            }
            if (TextUtils.isEmpty(content)) {
                tv_content.visibility = View.GONE
            } else {
                tv_content.visibility = View.VISIBLE
                tv_content.text = content
            }

            dialog.show()
            return dialog
        }

        /**
         * 通用的提示dialog
         */
        fun showCommonDialog(context: Context?, title: String?, content: String?, cancel: String?, sure: String?, callback: BooleanCallback): CommonCustomDialog {

            // Unlike the shorter overload, this takes a nullable Context, which is handed straight
            // to the Builder. The button handlers are registered through the builder instead of
            // being set on the views after build().
            val dialog = CommonCustomDialog.Builder(context)
                    .setView(R.layout.layout_common_dialog)
                    .setLightLev(0.6f)
                    .setWidthDp(290)
                    .addViewClickListener(R.id.tv_cancel, View.OnClickListener { view -> callback.onSuccess(false) })
                    .addViewClickListener(R.id.tv_sure, View.OnClickListener { view ->
                        callback.onSuccess(true)
                    })
                    .build()
            val tv_title = dialog.view.findViewById<TextView>(R.id.tv_title)
            val tv_content = dialog.view.findViewById<TextView>(R.id.tv_content)
            // A null or empty label leaves the button's layout text unchanged. For example,
            // passing cancel = null and sure = "OK" relabels only the sure button.
            if (!TextUtils.isEmpty(cancel)) {
                val tv_cancel = dialog.view.findViewById<TextView>(R.id.tv_cancel)
                tv_cancel.text = cancel
            }
            if (!TextUtils.isEmpty(sure)) {
                val tv_sure = dialog.view.findViewById<TextView>(R.id.tv_sure)
                tv_sure.text = sure
            }
            // The title and content follow the same rule as above: empty or null hides the row.
            if (TextUtils.isEmpty(title)) {
                tv_title.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                tv_title.text = title
            }
            if (TextUtils.isEmpty(content)) {
                tv_content.visibility = View.GONE
            } else {
                tv_content.visibility = View.VISIBLE
                tv_content.text = content
            }
            dialog.show()
            return dialog
        }

        /**
         * Refuel prompt on the dialog_go_add_oil layout. It uses the same builder-registered
         * button handlers and label overrides as the six-argument showCommonDialog, and adds three
         * optional info rows.
         */
        fun goAddOilDialog(context: Context, title: String?, oilState: String?, oilStateAddress: String?, needTime: String?, cancel: String?, sure: String?, callback: BooleanCallback): CommonCustomDialog {

            val dialog = CommonCustomDialog.Builder(context)
                    .setView(R.layout.dialog_go_add_oil)
                    .setLightLev(0.6f)
                    .setWidthDp(290)
                    .addViewClickListener(R.id.tv_cancel, View.OnClickListener { view -> callback.onSuccess(false) })
                    .addViewClickListener(R.id.tv_sure, View.OnClickListener { view ->
                        callback.onSuccess(true)
                    })
                    .build()
            val tv_title = dialog.view.findViewById<TextView>(R.id.tv_title)
            val oil_state = dialog.view.findViewById<TextView>(R.id.oil_state)
            val oil_state_address = dialog.view.findViewById<TextView>(R.id.oil_state_address)
            val need_time = dialog.view.findViewById<TextView>(R.id.need_time)
            // Custom button labels are applied only when they are non-empty; otherwise the
            // layout's own text stays.
            if (!TextUtils.isEmpty(cancel)) {
                val tv_cancel = dialog.view.findViewById<TextView>(R.id.tv_cancel)
                tv_cancel.text = cancel
            }
            if (!TextUtils.isEmpty(sure)) {
                val tv_sure = dialog.view.findViewById<TextView>(R.id.tv_sure)
                tv_sure.text = sure
            }
            if (TextUtils.isEmpty(title)) {
                tv_title.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                tv_title.text = title
            }
            // Each of the three rows (oilState, oilStateAddress, needTime) is hidden
            // independently. For example, a null needTime with the other two set shows only the
            // station and address rows.
            if (TextUtils.isEmpty(oilState)) {
                oil_state.visibility = View.GONE
            } else {
                oil_state.visibility = View.VISIBLE
                oil_state.text = oilState
            }
            if (TextUtils.isEmpty(oilStateAddress)) {
                oil_state_address.visibility = View.GONE
            } else {
                oil_state_address.visibility = View.VISIBLE
                oil_state_address.text = oilStateAddress
            }
            if (TextUtils.isEmpty(needTime)) {
                need_time.visibility = View.GONE
            } else {
                need_time.visibility = View.VISIBLE
                need_time.text = needTime
            }
            // The dialog is shown only after every row's text and visibility have been set.
            dialog.show()
            return dialog
        }
    }


}
