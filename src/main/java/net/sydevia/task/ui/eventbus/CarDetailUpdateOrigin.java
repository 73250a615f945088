/*
 * Wraps a single CarDetailBean, null until set, with a plain getter and setter.
 */
package net.sydevia.task.ui.eventbus;

import net.sydevia.task.data.CarDetailBean;

public class CarDetailUpdateOrigin {
    private CarDetailBean bean;

    public CarDetailBean getBean() {
        return bean;
    }

    public void setBean(CarDetailBean bean) {
        this.bean = bean;
    }
}
