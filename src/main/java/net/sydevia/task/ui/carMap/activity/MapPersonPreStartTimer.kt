/*
 * Runnable that ticks once a second for MapPersonPre. Each tick adds one to timerTime. Every
 * refreshTime ticks, it fetches operations staff using the presenter's filter fields and draws
 * them on the activity's mapManage through MapHelper.showPerson. It then posts itself again on the
 * presenter's handler, so it keeps running until it is removed from that handler.
 */
package net.sydevia.task.ui.carMap.activity

import net.sydevia.task.data.OpPersonOriginBean
import net.sydevia.task.frame.common.helper.CommonHelper
import net.sydevia.task.frame.network.other.IDataSource
import net.sydevia.task.ui.carMap.map.tools.MapHelper

class MapPersonPreStartTimer(private val pre: MapPersonPre) : Runnable {
    override fun run() {
        pre.timerTime++
        if (pre.timerTime % pre.refreshTime == 0) {
            CommonHelper.getYunweiPerson(pre.person_type_person, pre.is_receive_person,
                    pre.is_online_person, pre.order_status_person, pre.type_person,
                    pre.op_name_person, object : IDataSource.LoadDataCallback<OpPersonOriginBean> {
                override fun onDataLoaded(data: OpPersonOriginBean?) {
                    if (data != null) {
                        if (data.opList != null) {
                            MapHelper.showPerson(data.opList, pre.activity!!.mapManage, "", "")
                            pre.activity!!.mapManage!!.getaMap().runOnDrawFrame()
                            // When stopTime is set, the marker list is cleared once the people
                            // have been drawn.
                            if (pre.stopTime) {
                                MapHelper.opPersonMarkList.clear()
                            }
                        }
                    }
                }

                // Errors are ignored, and the next fetch happens at the next multiple of
                // refreshTime.
                override fun onError(errorCode: Int, reason: String?) {}
            })
        }
        // The repost happens whether or not a fetch took place, which keeps the 1000 ms tick
        // steady.
        pre.handler.postDelayed(this, 1000)
    }

}
