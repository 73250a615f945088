/*
 * Reacts to taps on map markers according to the object attached to the marker. A car marker
 * centers the map on the car at the current zoom and requests its details; a CarDetailCallback
 * then finishes the selection. A store marker centers at zoom 18 and starts navigation from the
 * user's current position. Tapping the car or store that is already selected does nothing, and
 * every path returns true.
 */
package net.sydevia.task.ui.carMap.activity

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

import net.sydevia.task.data.CarStoreBean
import net.sydevia.task.frame.common.User
import net.sydevia.task.request.TaskRequest
import net.sydevia.task.ui.carMap.map.MapManager
import net.sydevia.task.ui.carMap.map.tools.MapHelper

class MapActPreMarkerListener : MapManager.OnMarkerClickListener {
    val pre: MapActPre

    internal constructor(mapActPre: MapActPre) {
        pre = mapActPre
    }

    override fun onMarkerClicked(marker: Marker?): Boolean {
        var position: LatLng
        if (marker!!.`object`!=null&&marker.`object` is CarStoreBean.CarsBean) {
            pre.fromMarkerClick = true
            val carsBean =
                    marker.`object` as CarStoreBean.CarsBean
            // The presenter's car_id holds the current selection, so a repeat tap returns before
            // any map or network work.
            if (pre.car_id==carsBean.car_id) {
                return true
            }
            // Cleared so the callback for this new request may open the info window.
            pre.hasShowCarWindow = false
            pre.car_id = carsBean.car_id
            val zoom = pre.activity!!.mapManage!!.getaMap().cameraPosition.zoom
            // location holds longitude first and latitude second, so the indices are swapped to
            // build the LatLng, which goes through convertGPS before centering.
            pre.activity!!.mapManage!!.setMapCenter(MapHelper.convertGPS(pre.activity!!.baseContext,LatLng(carsBean.location[1].toDouble(),carsBean.location[0].toDouble())), zoom)
            TaskRequest.getCarDetailNew(carsBean.car_id, CarDetailCallback(this,marker))
        } else if (marker.`object`!=null&&marker.`object` is CarStoreBean.StoresBean) {
            val storesBean = marker.`object` as CarStoreBean.StoresBean
            position = LatLng(
                    java.lang.Double.valueOf(storesBean.location[1].toDouble()),
                    java.lang.Double.valueOf(storesBean.location[0].toDouble())
            )
            if (pre.store_id==storesBean.store_id) {
                return true
            }
            pre.hasShowNavigation = false
            pre.store_id = storesBean.store_id
            // This check always passes, because the flag was cleared two lines above.
            if (!pre.hasShowNavigation) {
                pre.activity!!.mapManage!!.setMapCenter(MapHelper.convertGPS(pre.activity!!.baseContext,position), 18f)
                pre.goNavigation(User.get().currentLatLng, position, false)
            }
        }
        return true
    }
}
