package net.sydevia.task.ui.carMap.activity

import net.sydevia.task.frame.common.helper.CommonHelper

class MapActPreTimerTask(val pre:MapActPre):Runnable{
    // Ticks once a second; reloads the map data every refreshTime ticks
    override fun run() {
        pre.timerTime++
        if(pre.timerTime%pre.refreshTime==0){
            CommonHelper.getMapInfo("","2,4",pre.curPosition,"","",pre.statusStore, StoreInfoCallback(this))
        }
        // Reschedules itself, so it keeps ticking until removed from the handler.
        pre.handler.postDelayed(this,1000)
    }
}
