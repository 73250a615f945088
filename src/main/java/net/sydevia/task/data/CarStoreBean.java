/*
 * Holds one map answer as three lists: the cars, the stores and the city's zone outline. Every
 * coordinate is a two-element list with longitude first and latitude second. Unlike
 * CarLocationBean and SearchCarBean, nothing here builds a LatLng or converts to the map's
 * coordinates, so any conversion is left to the caller. CarsBean and StoresBean are static nested
 * types, so each can be built without an outer CarStoreBean, which is what lets CarsBean also
 * stand alone as the /car/car-info answer.
 */
package net.sydevia.task.data;

import java.util.List;

/**
 * Cars and stores shown on the map (/car/streamline-map). yy_area is the city's zone outline of the
 * maps' "Yy" toggles (预约区, 营业区域), a list of [longitude, latitude] points.
 */
public class CarStoreBean {

    /**
     * Stays null until setCars runs, so callers need a null check before iterating; an empty list
     * and a missing list are different states.
     */
    private List<CarsBean> cars;
    private List<StoresBean> stores;
    /**
     * Each inner list is one outline point, so a triangle arrives as [[lng1, lat1], [lng2, lat2],
     * [lng3, lat3]]; to build a LatLng, index 1 goes first and index 0 second.
     */
    private List<List<Double>> yy_area;

    public List<CarsBean> getCars() {
        return cars;
    }

    public void setCars(List<CarsBean> cars) {
        this.cars = cars;
    }

    public List<StoresBean> getStores() {
        return stores;
    }

    public void setStores(List<StoresBean> stores) {
        this.stores = stores;
    }

    public List<List<Double>> getYy_area() {
        return yy_area;
    }

    public void setYy_area(List<List<Double>> yy_area) {
        this.yy_area = yy_area;
    }

    /**
     * One car on the map; also the answer of /car/car-info. location is [longitude, latitude].
     */
    public static class CarsBean {

        private int id;
        /**
         * A String id held next to the int id above; nothing in this class relates the two, so
         * neither can be derived from the other.
         */
        private String car_id;
        private String car_plate;
        private String third_name;
        private String car_brand;
        /**
         * An int code whose meanings are not defined in this class; it stays 0 until set, so an
         * unset status cannot be told from a code of 0.
         */
        private int status;
        private String order_id;
        /**
         * power_lock, gate and offline_status are kept as raw text and never parsed here.
         */
        private String power_lock;
        private String gate;
        private String offline_status;
        private String store;
        private String dispatch_user;
        private String plan_user;
        /**
         * Raw [longitude, latitude]; there is no getLatLng helper on this type, so for [116.4,
         * 39.9] a caller must build LatLng(39.9, 116.4) and convert it as
         * CarLocationBean.getLatLng does.
         */
        private List<Double> location;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getCar_plate() {
            return car_plate;
        }

        public void setCar_plate(String car_plate) {
            this.car_plate = car_plate;
        }

        public String getThird_name() {
            return third_name;
        }

        public void setThird_name(String third_name) {
            this.third_name = third_name;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPower_lock() {
            return power_lock;
        }

        public void setPower_lock(String power_lock) {
            this.power_lock = power_lock;
        }

        public String getGate() {
            return gate;
        }

        public void setGate(String gate) {
            this.gate = gate;
        }

        public String getOffline_status() {
            return offline_status;
        }

        public void setOffline_status(String offline_status) {
            this.offline_status = offline_status;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public String getDispatch_user() {
            return dispatch_user;
        }

        public void setDispatch_user(String dispatch_user) {
            this.dispatch_user = dispatch_user;
        }

        public String getPlan_user() {
            return plan_user;
        }

        public void setPlan_user(String plan_user) {
            this.plan_user = plan_user;
        }

        public List<Double> getLocation() {
            return location;
        }

        public void setLocation(List<Double> location) {
            this.location = location;
        }
    }

    /**
     * One store on the map. location is [longitude, latitude]; fence is the store's zone outline,
     * a list of such points.
     */
    public static class StoresBean {

        private int store_id;
        private List<Double> location;
        /**
         * Same point shape as yy_area; a store without a fence leaves this null rather than empty.
         */
        private List<List<Double>> fence;

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public List<Double> getLocation() {
            return location;
        }

        public void setLocation(List<Double> location) {
            this.location = location;
        }

        public List<List<Double>> getFence() {
            return fence;
        }

        public void setFence(List<List<Double>> fence) {
            this.fence = fence;
        }
    }
}
