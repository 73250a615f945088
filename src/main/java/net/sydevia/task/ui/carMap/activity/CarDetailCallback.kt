/*
 * Handles the result of a car-detail request started by a marker tap. It attaches the loaded car
 * to that marker, then opens the info window only if no newer request has started since. Both
 * success and error clear the presenter's fromMarkerClick flag.
 */
package net.sydevia.task.ui.carMap.activity

import android.widget.Toast

import com.amap.api.maps.model.Marker

import net.sydevia.task.data.CarStoreBean
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.network.other.IDataSource

class CarDetailCallback(private val listener:MapActPreMarkerListener, private val marker:Marker?)
    :IDataSource.LoadDataCallback<CarStoreBean.CarsBean>{
    /**
     * Each new callback bumps the shared counter, so after three quick taps the ids are 1, 2 and
     * 3, and only id 3 gets past the check in onDataLoaded.
     */
    private val requestId = ++latestRequestId

    override fun onDataLoaded(data: CarStoreBean.CarsBean?) {
            marker!!.`object` = data
            // Only the most recent selection may open its window.
            if (requestId != latestRequestId) return
            // The tap that started this request cleared hasShowCarWindow, so the window opens at
            // most once per selection.
            if (!listener.pre.hasShowCarWindow) {
                marker.showInfoWindow()
            }
            listener.pre.hasShowCarWindow = true
            listener.pre.fromMarkerClick = false
    }

    override fun onError(errorCode: Int, reason: String?) {
        MToast.makeText(listener.pre.activity, "没有获取到车辆详情", Toast.LENGTH_SHORT).show()
        listener.pre.fromMarkerClick = false
    }

    companion object {
        private var latestRequestId = 0
    }

}
