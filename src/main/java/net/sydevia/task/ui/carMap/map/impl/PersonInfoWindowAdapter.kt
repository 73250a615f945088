/*
 * Builds the custom info window shown for map markers that carry an OpPersonBean. getInfoWindow
 * inflates a new layout each time and hands it to render, which fills in the name, role, phone,
 * place, online status and order status, and colors the two status fields. Tapping the phone
 * number goes through showCall to a confirm dialog that dials only when confirmed. The cancel icon
 * hides the window.
 */
package net.sydevia.task.ui.carMap.map.impl

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

import net.sydevia.task.R
import net.sydevia.task.callback.BooleanCallback
import net.sydevia.task.data.OpPersonBean
import net.sydevia.task.frame.common.CommonCustomDialog
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.common.helper.DialogHelper
import net.sydevia.task.utils.CommonUtils

class PersonInfoWindowAdapter(context: Context) : AMap.InfoWindowAdapter {
    var context: Context? = null
    /**
     * Holds the call dialog last opened by showCall, so its callback can dismiss it. Each call to
     * showCall replaces it.
     */
    var mDialog: CommonCustomDialog? = null

    init {
        this.context = context
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    /**
     * The marker must be non-null. A fresh view is inflated per call, so the listeners set in
     * render belong to that view only.
     */
    override fun getInfoWindow(marker: Marker?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_person_info, null, false)
        render(marker!!, view)
        return view
    }

    fun render(marker: Marker, view: View) {
        val `object` = marker.`object`
        // Markers with no attached object get only the cancel icon wired, and the text fields keep
        // their layout defaults. Any attached object is cast to OpPersonBean.
        if (`object` != null) {
            var opBean: OpPersonBean = marker.`object` as OpPersonBean
            val tvPersonName = view.findViewById<TextView>(R.id.tv_person_name)
            // For example, nickname "Li" with roles ["a", "b"] shows "Li(a/b)".
            tvPersonName.text = opBean.nickname + "(${getString(opBean.work_role_desc)})"

            val tvPersonPhone = view.findViewById<TextView>(R.id.tv_person_phone)
            tvPersonPhone.text = "" + opBean.phone
            val tvPhone = view.findViewById<TextView>(R.id.tv_person_phone)
            val paint = tvPhone.getPaint()
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            val tvPersonLocation = view.findViewById<TextView>(R.id.tv_person_location)
            tvPersonLocation.text = "${opBean.user_place}"

            val tvPersonIsOnline = view.findViewById<TextView>(R.id.tv_person_is_online)
            tvPersonIsOnline.text = "${opBean.is_online_desc}"
            // An is_online of 1 picks c_send_line, and any other value picks c_FF0000. is_receive
            // follows the same rule below.
            val color = if (opBean.is_online == 1) context?.resources?.getColor(R.color.c_send_line) else context?.resources?.getColor(R.color.c_FF0000)
            view.findViewById<TextView>(R.id.tv_person_is_online).setTextColor(color!!)

            var orderStatus = ""
            if (opBean.person_order_status_desc != null) {
                orderStatus =getString(opBean.person_order_status_desc) ?: ""
            }

            val tvPersonIsReceive = view.findViewById<TextView>(R.id.tv_person_is_receive)
            tvPersonIsReceive.text =orderStatus
            val color1 = if (opBean.is_receive == 1) context?.resources?.getColor(R.color.c_send_line) else context?.resources?.getColor(R.color.c_FF0000)
            view.findViewById<TextView>(R.id.tv_person_is_receive).setTextColor(color1!!)

            view.findViewById<TextView>(R.id.tv_person_phone).setOnClickListener {
                showCall(opBean.phone)
            }
        }

        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener { marker.hideInfoWindow() }
    }

    // Joins the entries with "/" separators
    fun getString(mutableList: List<String>): String? {
        var result = ""
        // Trace: ["x", "y", "z"] builds "x/", then "x/y/", then "x/y/z". An empty list returns "".
        mutableList.forEachIndexed{index, s ->
            result = if (index == mutableList.size -1) {
                result + s
            } else {
                result + s + "/"
            }
        }

        return result
    }

    fun showCall(phone_num: String) {
        // An empty number shows a toast and returns without opening a dialog.
        if (TextUtils.isEmpty(phone_num)) {
            MToast.makeText(context, "号码为空", 0).show()
            return
        }
        // The callback dials only when isSubmit is true, then dismisses the dialog after either
        // button.
        mDialog = DialogHelper.showCommonDialog(context, phone_num, "", "取消", "呼叫",
                object : BooleanCallback {
                    override fun onSuccess(isSubmit: Boolean) {
                        if (isSubmit) {
                            CommonUtils.callPhone(phone_num)
                        }
                        mDialog!!.dismiss()
                    }
                })
    }
}
