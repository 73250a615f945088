/*
 * Holds the part of the site configuration that Gson maps directly from the JSON in
 * ConfigBean.getConfigData. City settings sit in the nested CityBean, and its money entries in
 * ReturnCarMoneyBean. Gson fills the private fields by name, so each field name must match its
 * JSON key exactly, underscores included. Renaming a field leaves it at its default (null, 0 or
 * 0.0) without any error. Apart from getLatlng, every method only reads or writes one field.
 */
package net.sydevia.task.data;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.task.frame.common.map.MapConverter;

public class ConfigDataBean {

    /**
     * Filled from the JSON object under city, and null if that key is absent.
     */
    private CityBean city;
    /**
     * ConfigBean also reads the same top-level gps_fresh key separately and stores it on User, so
     * this copy and User's value come from one source.
     */
    private int gps_fresh;
    /**
     * changecar_reason and dispatch_reason are string arrays in the JSON. Each field stays null
     * when its array is missing.
     */
    private List<String> changecar_reason;
    private List<String> dispatch_reason;

    public List<String> getDispatch_reason() {
        return dispatch_reason;
    }

    public void setDispatch_reason(List<String> dispatch_reason) {
        this.dispatch_reason = dispatch_reason;
    }

    public List<String> getChangecar_reason() {
        return changecar_reason;
    }

    public void setChangecar_reason(List<String> changecar_reason) {
        this.changecar_reason = changecar_reason;
    }

    public int getGps_fresh() {
        return gps_fresh;
    }

    public void setGps_fresh(int gps_fresh) {
        this.gps_fresh = gps_fresh;
    }

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    /**
     * City-level settings. Numeric fields take whatever the JSON gives, with no range checks. The
     * night service and power-off times are kept as strings, while the work and plan times are
     * ints, so the two groups cannot be compared without converting first.
     */
    public static class CityBean {

        private String cf_city;
        private String cf_city_code;
        private String cf_city_simple;
        /**
         * These are raw JSON coordinates. Within this class, getLatlng is the only method that
         * converts them into a map point.
         */
        private double longitude;
        private double latitude;
        private int city_model;
        private int distance;
        /**
         * Fees are kept as text, so any arithmetic on them needs parsing first.
         */
        private String night_service_fee;
        private int self_car_min_minute;
        private int send_car_min_minute;
        private String night_service_starttime;
        private String night_service_endtime;
        private String night_poweroff_starttime;
        private String night_poweroff_endtime;
        private String day_service_fee;
        private int return_car_money_status;
        private int work_start_time;
        private int work_end_time;
        private int hongbao_status;
        private int plan_end_time;
        private int plan_time_hours;
        private int plan_day_hours;
        /**
         * A list of keys and val pairs from return_car_money. It is null if the JSON has no such
         * array.
         */
        private List<ReturnCarMoneyBean> return_car_money;
        /**
         * Unlike the other fields, cityType is in camel case, so Gson reads it from a key spelled
         * cityType.
         */
        private int cityType;

        /**
         * Builds a LatLng with latitude first, as its constructor expects, then passes it to
         * MapConverter.changeGpsConverter and returns the result. A city whose JSON has no
         * coordinates gives 0.0, 0.0 as the input to that conversion.
         */
        public LatLng getLatlng() {
            LatLng latLng = new LatLng(latitude, longitude);
            return MapConverter.changeGpsConverter(latLng);
        }

        public String getCf_city() {
            return cf_city;
        }

        public void setCf_city(String cf_city) {
            this.cf_city = cf_city;
        }

        public String getCf_city_code() {
            return cf_city_code;
        }

        public void setCf_city_code(String cf_city_code) {
            this.cf_city_code = cf_city_code;
        }

        public String getCf_city_simple() {
            return cf_city_simple;
        }

        public void setCf_city_simple(String cf_city_simple) {
            this.cf_city_simple = cf_city_simple;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getCity_model() {
            return city_model;
        }

        public void setCity_model(int city_model) {
            this.city_model = city_model;
        }

        public String getNight_service_fee() {
            return night_service_fee;
        }

        public void setNight_service_fee(String night_service_fee) {
            this.night_service_fee = night_service_fee;
        }

        public int getSelf_car_min_minute() {
            return self_car_min_minute;
        }

        public void setSelf_car_min_minute(int self_car_min_minute) {
            this.self_car_min_minute = self_car_min_minute;
        }

        public int getSend_car_min_minute() {
            return send_car_min_minute;
        }

        public void setSend_car_min_minute(int send_car_min_minute) {
            this.send_car_min_minute = send_car_min_minute;
        }

        public String getNight_service_starttime() {
            return night_service_starttime;
        }

        public void setNight_service_starttime(String night_service_starttime) {
            this.night_service_starttime = night_service_starttime;
        }

        public String getNight_service_endtime() {
            return night_service_endtime;
        }

        public void setNight_service_endtime(String night_service_endtime) {
            this.night_service_endtime = night_service_endtime;
        }

        public String getNight_poweroff_starttime() {
            return night_poweroff_starttime;
        }

        public void setNight_poweroff_starttime(String night_poweroff_starttime) {
            this.night_poweroff_starttime = night_poweroff_starttime;
        }

        public String getNight_poweroff_endtime() {
            return night_poweroff_endtime;
        }

        public void setNight_poweroff_endtime(String night_poweroff_endtime) {
            this.night_poweroff_endtime = night_poweroff_endtime;
        }

        public String getDay_service_fee() {
            return day_service_fee;
        }

        public void setDay_service_fee(String day_service_fee) {
            this.day_service_fee = day_service_fee;
        }

        public int getReturn_car_money_status() {
            return return_car_money_status;
        }

        public void setReturn_car_money_status(int return_car_money_status) {
            this.return_car_money_status = return_car_money_status;
        }

        public int getWork_start_time() {
            return work_start_time;
        }

        public void setWork_start_time(int work_start_time) {
            this.work_start_time = work_start_time;
        }

        public int getWork_end_time() {
            return work_end_time;
        }

        public void setWork_end_time(int work_end_time) {
            this.work_end_time = work_end_time;
        }

        public int getHongbao_status() {
            return hongbao_status;
        }

        public void setHongbao_status(int hongbao_status) {
            this.hongbao_status = hongbao_status;
        }

        public int getPlan_end_time() {
            return plan_end_time;
        }

        public void setPlan_end_time(int plan_end_time) {
            this.plan_end_time = plan_end_time;
        }

        public int getPlan_time_hours() {
            return plan_time_hours;
        }

        public void setPlan_time_hours(int plan_time_hours) {
            this.plan_time_hours = plan_time_hours;
        }

        public int getPlan_day_hours() {
            return plan_day_hours;
        }

        public void setPlan_day_hours(int plan_day_hours) {
            this.plan_day_hours = plan_day_hours;
        }

        public int getCityType() {
            return cityType;
        }

        public void setCityType(int cityType) {
            this.cityType = cityType;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public List<ReturnCarMoneyBean> getReturn_car_money() {
            return return_car_money;
        }

        public void setReturn_car_money(List<ReturnCarMoneyBean> return_car_money) {
            this.return_car_money = return_car_money;
        }

        /**
         * One entry of return_car_money: a string from keys and an integer from val. When missing
         * in the JSON they default to null and 0.
         */
        public static class ReturnCarMoneyBean {
            private String keys;
            private int val;

            public String getKeys() {
                return keys;
            }

            public void setKeys(String keys) {
                this.keys = keys;
            }

            public int getVal() {
                return val;
            }

            public void setVal(int val) {
                this.val = val;
            }
        }
    }
}
