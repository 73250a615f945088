/*
 * Wraps a list of CarStoreBean.StoresBean in its single field, stores, which stays null until set.
 */
package net.sydevia.task.data;

import java.util.List;

public class StoresNewBean {
    private List<CarStoreBean.StoresBean> stores;

    public List<CarStoreBean.StoresBean> getStores() {
        return stores;
    }

    public void setStores(List<CarStoreBean.StoresBean> stores) {
        this.stores = stores;
    }
}
