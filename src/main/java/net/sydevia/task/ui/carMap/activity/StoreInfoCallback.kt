/*
 * On each timed reload, stores the fetched data and its store list on the presenter and redraws
 * cars for the current status. A null result or an error leaves the presenter unchanged.
 */
package net.sydevia.task.ui.carMap.activity

import net.sydevia.task.data.CarStoreBean
import net.sydevia.task.frame.network.other.IDataSource

class StoreInfoCallback(private val task:MapActPreTimerTask) : IDataSource.LoadDataCallback<CarStoreBean> {
    override fun onDataLoaded(data: CarStoreBean?) {
        data?.let {
            task.pre.carStoreBean = it
            task.pre.storeListData =it.stores
            task.pre.chooseCars(task.pre.status,task.pre.status.equals("00"))
        }
    }

    override fun onError(errorCode: Int, reason: String?) {

    }
}
