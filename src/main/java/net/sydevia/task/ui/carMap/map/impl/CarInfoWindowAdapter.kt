/*
 * Builds the popup shown for a car marker on an AMap map. AMap calls getInfoWindow, which inflates
 * layout_car_info and passes it to render. render reads the CarStoreBean.CarsBean attached to the
 * marker and fills the labelled fields. It also picks which staff name to show from the car's
 * status and wires the detail link to CarDetailActivity. The whole window comes from
 * getInfoWindow, and getInfoContents returns null.
 */
package net.sydevia.task.ui.carMap.map.impl

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

import net.sydevia.task.R
import net.sydevia.task.data.CarStoreBean
import net.sydevia.task.frame.common.helper.StringHelper
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity

/**
 * 车辆标注
 */
class CarInfoWindowAdapter(context: Context) : AMap.InfoWindowAdapter {

    /**
     * Used both to inflate the window and to start CarDetailActivity, and set once from the
     * constructor argument.
     */
    var context: Context? = null

    init {
        this.context = context
    }

    override fun getInfoWindow(marker: Marker?): View {
        // Inflated with no parent, so each call builds a fresh view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_car_info, null, false)
        // The marker must be non-null here, or the !! throws.
        render(marker!!, view)
        return view
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    fun render(marker: Marker, view: View) {
        // A marker with no attached object still gets the close button. Its text fields keep the
        // layout's defaults and the detail link stays unwired.
        if (marker.getObject() != null) {
            // Any attached object of another type makes this cast throw ClassCastException.
            val car = marker.getObject() as CarStoreBean.CarsBean
            view.findViewById<TextView>(R.id.tv_plate).text = "车牌号：${car.getCar_plate()}"
            view.findViewById<TextView>(R.id.tv_from).text = "车源方：${car.getThird_name()}"
            // The car source line is filled and then hidden, so it is never visible.
            view.findViewById<TextView>(R.id.tv_from).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_type).text = "车型：${car.getCar_brand()}"
            view.findViewById<TextView>(R.id.tv_status).text = "状态：${StringHelper.getCarStatus(car.getStatus())}"
            view.findViewById<TextView>(R.id.tv_orderID).text = "订单ID：${car.getOrder_id()}"
            view.findViewById<TextView>(R.id.tv_engine).text = "发动机：${car.getPower_lock()}"
            view.findViewById<TextView>(R.id.tv_door).text = "车门：${car.getGate()}"
            view.findViewById<TextView>(R.id.tv_online).text = "掉线：${car.getOffline_status()}"
            view.findViewById<TextView>(R.id.tv_point).text = "网点：${car.getStore()}"
            // Status 9 or 13 shows getDispatch_user and status 3 shows getPlan_user, each with its
            // own label. Every other status hides the row.
            when (car.getStatus()) {
                9, 13 -> {
                    view.findViewById<TextView>(R.id.tv_worker).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_worker).text = "调度人：${car.getDispatch_user()}"
                }
                3 -> {
                    view.findViewById<TextView>(R.id.tv_worker).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_worker).text = "送车人：${car.getPlan_user()}"
                }
                else -> {
                    view.findViewById<TextView>(R.id.tv_worker).visibility = View.GONE
                }
            }
            // The click captures this car and passes its id and plate to the detail screen as its
            // id and title.
            view.findViewById<TextView>(R.id.tv_detail).setOnClickListener {
                val intent = Intent(context, CarDetailActivity::class.java)
                intent.putExtra("car_detail_car_id", car.getId())
                intent.putExtra("car_detail_title", car.getCar_plate())
                context!!.startActivity(intent)
            }
        }

        // Wired whether or not the marker carries a car, so the popup can always be closed.
        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            marker.hideInfoWindow()
        }
    }
}
