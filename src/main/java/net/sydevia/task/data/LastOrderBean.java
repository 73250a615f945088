/*
 * Describes one past rental of a car: its order number, the renter's info, its start and end
 * times, its pickup and return stores, and the photos taken when it ended.
 */
package net.sydevia.task.data;

import java.util.List;

/**
 * One of the car's latest rental orders (/car/latest-order).
 */
public class LastOrderBean {

    private String order_no;
    /**
     * Reuses the nested type from TaskBean, so any change to that type also changes the shape of
     * this answer.
     */
    private TaskBean.UserInfoBean user_info;
    /**
     * Both times are long rather than int, so values above 2147483647 fit without overflow; both
     * stay 0 until set.
     */
    private long order_start_time;
    private long order_end_time;
    private String start_store;
    private String return_store;
    /**
     * A list of image strings; it is null until set and may hold any number of entries, including
     * none.
     */
    private List<String> end_car_img;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public TaskBean.UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(TaskBean.UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public long getOrder_start_time() {
        return order_start_time;
    }

    public void setOrder_start_time(long order_start_time) {
        this.order_start_time = order_start_time;
    }

    public long getOrder_end_time() {
        return order_end_time;
    }

    public void setOrder_end_time(long order_end_time) {
        this.order_end_time = order_end_time;
    }

    public String getStart_store() {
        return start_store;
    }

    public void setStart_store(String start_store) {
        this.start_store = start_store;
    }

    public String getReturn_store() {
        return return_store;
    }

    public void setReturn_store(String return_store) {
        this.return_store = return_store;
    }

    public List<String> getEnd_car_img() {
        return end_car_img;
    }

    public void setEnd_car_img(List<String> end_car_img) {
        this.end_car_img = end_car_img;
    }
}
