/*
 * Pairs a CarDetailBean with a list of HistoryBean entries. Both fields start as null, and the
 * setters store the given references directly, so later changes to the list are seen through
 * getmData.
 */
package net.sydevia.task.ui.eventbus;

import java.util.List;

import net.sydevia.task.data.CarDetailBean;
import net.sydevia.task.ui.oil.dispatch.HistoryBean;

public class CarDetailUpdate {
    private CarDetailBean carDetailBean;
    private List<HistoryBean> mData;

    public CarDetailBean getCarDetailBean() {
        return carDetailBean;
    }

    public void setCarDetailBean(CarDetailBean carDetailBean) {
        this.carDetailBean = carDetailBean;
    }

    public List<HistoryBean> getmData() {
        return mData;
    }

    public void setmData(List<HistoryBean> mData) {
        this.mData = mData;
    }
}
