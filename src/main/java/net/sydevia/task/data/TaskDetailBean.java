/*
 * Holds one task's details as a Serializable object graph. The outer bean carries task, car,
 * repair, image and oil-station fields, and nested beans describe the store, car, user, order and
 * operator. Beyond getters and setters, the code does two things. It turns stored coordinate lists
 * into LatLng map points, reading each list as [longitude, latitude] and passing every point
 * through MapConverter.changeGpsConverter. It also turns the car's encrypted Bluetooth MAC into a
 * colon-separated string: bluedecryptMac runs first, and blueAvilableMac formats what it returns.
 */
package net.sydevia.task.data;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.frame.common.map.MapConverter;
import net.sydevia.task.utils.CryptAESJava;

/**
 * Java serialization needs every object reachable from this bean to be serializable. Each nested
 * bean declared below implements Serializable, and the car_labels type, declared elsewhere, must
 * do so as well for a CarInfoBean to serialize.
 */
public class TaskDetailBean implements Serializable {

    private int task_id;
    private int car_id;
    private String car_plate;
    private String car_brand;
    private String brand_cate;
    private int dispatch_status;
    private String use_day;
    /**
     * A list of two numbers read by getStartLatLng, with longitude at index 0 and latitude at
     * index 1. A null list, or one with fewer than two values, gives no point.
     */
    private List<Double> start_location;
    private String start_place;
    /**
     * Uses the same [longitude, latitude] layout as start_location and is read by getArriveLatLng.
     */
    private List<Double> arrive_location;
    private String arrive_place;
    private int arrive_time;

    private int order_type;
    private int task_type;
    private String city;
    //领取日期
    private int dispatch_time;
    private int clean_status;
    private int order_status;
    private int receipt_time;
    /**
     * Nested user and car beans are null until set. The top-level getters return them without a
     * null check, so callers must handle null before going deeper.
     */
    private UserInfoBean user_info;
    private CarInfoBean car_info;
    /**
     * Money values here are Strings, so callers must parse them before doing arithmetic. The
     * getters return exactly what was stored, including null or non-numeric text.
     */
    private String repair_deposit;
    private String repair_deposit_later;
    private String stop_money;
    /**
     * Declared long, while OrderInfo.use_time is an int, so copying a value between the two needs
     * an explicit cast.
     */
    private long use_time;
    private int repair_status;
    private String repair_content;
    private String repair_amount;
    private List<String> repair_end_img;

    public List<String> getLoading_gun_plate_img_path() {
        return loading_gun_plate_img_path;
    }

    public void setLoading_gun_plate_img_path(List<String> loading_gun_plate_img_path) {
        this.loading_gun_plate_img_path = loading_gun_plate_img_path;
    }

    /**
     * The image path lists stay null until set. The getters return the stored list itself, not a
     * copy, so a caller that adds to a returned list changes this bean.
     */
    private List<String> loading_gun_plate_img_path;
    private List<String> loading_clean_img_path;
    /**
     * Starts at -1 rather than Java's default of 0, so an id that was never set can be told apart
     * from one set to 0.
     */
    private int loading_clean_id = -1;
    public String getCar_place() {
        return car_place;
    }

    public void setCar_place(String car_place) {
        this.car_place = car_place;
    }

    private String car_place;
    public int getLoading_clean_id() {
        return loading_clean_id;
    }

    public void setLoading_clean_id(int loading_clean_id) {
        this.loading_clean_id = loading_clean_id;
    }

    public List<String> getLoading_clean_img_path() {
        return loading_clean_img_path;
    }

    public void setLoading_clean_img_path(List<String> loading_clean_img_path) {
        this.loading_clean_img_path = loading_clean_img_path;
    }

    public int getLoading_add_oil_id() {
        return loading_add_oil_id;
    }

    public void setLoading_add_oil_id(int loading_add_oil_id) {
        this.loading_add_oil_id = loading_add_oil_id;
    }

    /**
     * Also starts at -1, following the same rule as loading_clean_id.
     */
    private int loading_add_oil_id = -1;
    private List<String> loading_add_oil_img_path;

    public List<String> getLoading_add_oil_img_path() {
        return loading_add_oil_img_path;
    }

    public void setLoading_add_oil_img_path(List<String> loading_add_oil_img_path) {
        this.loading_add_oil_img_path = loading_add_oil_img_path;
    }

    public String getRepair_img() {
        return repair_img;
    }

    public void setRepair_img(String repair_img) {
        this.repair_img = repair_img;
    }

    //维修申请
    private String repair_img;
    //是否出厂跳过拍照 1 允许 0 不允许
    private int out_factory_skip;

    /**
     * Returns the stored flag with no range check, so any int the data held comes back as is.
     */
    public int getOut_factory_skip() {
        return out_factory_skip;
    }

    public void setOut_factory_skip(int out_factory_skip) {
        this.out_factory_skip = out_factory_skip;
    }

    public String getVerify_memo() {
        return verify_memo;
    }

    public void setVerify_memo(String verify_memo) {
        this.verify_memo = verify_memo;
    }

    private String verify_memo;

    public int getRepair_type() {
        return repair_type;
    }

    public void setRepair_type(int repair_type) {
        this.repair_type = repair_type;
    }

    public int getRepair_days() {
        return repair_days;
    }

    public void setRepair_days(int repair_days) {
        this.repair_days = repair_days;
    }

    /**
     * Plain ints that default to 0 when never set, so 0 can't be told apart from a missing value.
     */
    private int repair_type;
    private int repair_days;

    public String getStop_money() {
        return stop_money;
    }

    public void setStop_money(String stop_money) {
        this.stop_money = stop_money;
    }

    public int getRepair_status() {
        return repair_status;
    }

    public void setRepair_status(int repair_status) {
        this.repair_status = repair_status;
    }

    public String getRepair_content() {
        return repair_content;
    }

    public void setRepair_content(String repair_content) {
        this.repair_content = repair_content;
    }

    public String getRepair_amount() {
        return repair_amount;
    }

    public void setRepair_amount(String repair_amount) {
        this.repair_amount = repair_amount;
    }

    public List<String> getRepair_end_img() {
        return repair_end_img;
    }

    public void setRepair_end_img(List<String> repair_end_img) {
        this.repair_end_img = repair_end_img;
    }

    /**
     * A [longitude, latitude] pair read by getOilStationLatLng. Its layout matches the start and
     * arrive locations.
     */
    private List<Double> oil_station_location;
    private String oil_station_name;

    public List<Double> getOil_station_location() {
        return oil_station_location;
    }

    public void setOil_station_location(List<Double> oil_station_location) {
        this.oil_station_location = oil_station_location;
    }

    public String getOil_station_name() {
        return oil_station_name;
    }

    public void setOil_station_name(String oil_station_name) {
        this.oil_station_name = oil_station_name;
    }

    public int getReceipt_time() {
        return receipt_time;
    }

    public void setReceipt_time(int receipt_time) {
        this.receipt_time = receipt_time;
    }

    public OpInfo getOp_info() {
        return op_info;
    }

    public void setOp_info(OpInfo op_info) {
        this.op_info = op_info;
    }

    /**
     * Nested operator details. They stay null until set, and no getter here guards against that.
     */
    private OpInfo op_info;

    public String getFist_car_brand() {
        return fist_car_brand;
    }

    public void setFist_car_brand(String fist_car_brand) {
        this.fist_car_brand = fist_car_brand;
    }

    public long getUse_time() {
        return use_time;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    private String fist_car_brand;

    public String getFix_loss_memo() {
        return fix_loss_memo;
    }

    public void setFix_loss_memo(String fix_loss_memo) {
        this.fix_loss_memo = fix_loss_memo;
    }

    public String getFix_duty_memo() {
        return fix_duty_memo;
    }

    public void setFix_duty_memo(String fix_duty_memo) {
        this.fix_duty_memo = fix_duty_memo;
    }

    private String fix_loss_memo;
    private String fix_duty_memo;
    private String repair_address_memo;

    public String getRepair_address_memo() {
        return repair_address_memo;
    }

    public void setRepair_address_memo(String repair_address_memo) {
        this.repair_address_memo = repair_address_memo;
    }

    public String getRepair_deposit_memo() {
        return repair_deposit_memo;
    }

    public void setRepair_deposit_memo(String repair_deposit_memo) {
        this.repair_deposit_memo = repair_deposit_memo;
    }

    public String getRepair_deposit_later_memo() {
        return repair_deposit_later_memo;
    }

    public void setRepair_deposit_later_memo(String repair_deposit_later_memo) {
        this.repair_deposit_later_memo = repair_deposit_later_memo;
    }

    private String repair_deposit_memo;
    private String repair_deposit_later_memo;

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getUse_day() {
        return use_day;
    }

    public void setUse_day(String use_day) {
        this.use_day = use_day;
    }

    /**
     * Holds ids of attached tasks as boxed Integers. The list may be null, and its elements can be
     * null too.
     */
    private List<Integer> attach_task;

    public List<Integer> getAttach_task() {
        return attach_task;
    }

    public void setAttach_task(List<Integer> attach_task) {
        this.attach_task = attach_task;
    }

    /**
     * Nested store bean. Its own getPointLatLng and getPolygonLatlng turn its location and fence
     * into converted map points.
     */
    private StoreInfoBean store_info;

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    public int getClean_status() {
        return clean_status;
    }

    public void setClean_status(int clean_status) {
        this.clean_status = clean_status;
    }

    public String getRepair_address() {
        return repair_address;
    }

    public void setRepair_address(String repair_address) {
        this.repair_address = repair_address;
    }

    public String getRepair_deposit() {
        return repair_deposit;
    }

    public void setRepair_deposit(String repair_deposit) {
        this.repair_deposit = repair_deposit;
    }

    public String getRepair_deposit_later() {
        return repair_deposit_later;
    }

    public void setRepair_deposit_later(String repair_deposit_later) {
        this.repair_deposit_later = repair_deposit_later;
    }

    private String repair_address;

    public List<String> getTask_img() {
        return task_img;
    }

    public void setTask_img(List<String> task_img) {
        this.task_img = task_img;
    }

    public List<String> getFix_duty_img() {
        return fix_duty_img;
    }

    public void setFix_duty_img(List<String> fix_duty_img) {
        this.fix_duty_img = fix_duty_img;
    }

    public List<String> getFix_loss_img() {
        return fix_loss_img;
    }

    public void setFix_loss_img(List<String> fix_loss_img) {
        this.fix_loss_img = fix_loss_img;
    }

    private List<String> task_img;
    private List<String> fix_duty_img;
    private List<String> fix_loss_img;
    private OrderInfo order_info;

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfo order_info) {
        this.order_info = order_info;
    }

    /**
     * Unlike repair_amount and the deposit fields, which are Strings, this amount is held as a
     * float.
     */
    public float getEstimate_repair_money() {
        return estimate_repair_money;
    }

    public void setEstimate_repair_money(float estimate_repair_money) {
        this.estimate_repair_money = estimate_repair_money;
    }

    private float estimate_repair_money;
    private int rear_status;
    private int rear_type;


    public int getRear_status() {
        return rear_status;
    }

    public void setRear_status(int rear_status) {
        this.rear_status = rear_status;
    }

    public int getRear_type() {
        return rear_type;
    }

    public void setRear_type(int rear_type) {
        this.rear_type = rear_type;
    }


    public String getArrive_place() {
        return arrive_place;
    }

    public void setArrive_place(String arrive_place) {
        this.arrive_place = arrive_place;
    }

    public String getStart_place() {
        return start_place;
    }

    public void setStart_place(String start_place) {
        this.start_place = start_place;
    }

    public int getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(int arrive_time) {
        this.arrive_time = arrive_time;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(int dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public String getDispatch_reson() {
        return dispatch_reson;
    }

    public void setDispatch_reson(String dispatch_reson) {
        this.dispatch_reson = dispatch_reson;
    }

    private String dispatch_reson;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }


    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public int getDispatch_time() {
        return dispatch_time;
    }

    public void setDispatch_time(int dispatch_time) {
        this.dispatch_time = dispatch_time;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getBrand_cate() {
        return brand_cate;
    }

    public void setBrand_cate(String brand_cate) {
        this.brand_cate = brand_cate;
    }

    /**
     * The top-level user_id is stored apart from user_info.user_id and op_info.user_id. Setting
     * one never updates the others.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    private int user_id;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public CarInfoBean getCar_info() {
        return car_info;
    }

    public void setCar_info(CarInfoBean car_info) {
        this.car_info = car_info;
    }

    public List<Double> getArrive_location() {
        return arrive_location;

    }

    public void setArrive_location(List<Double> arrive_location) {
        this.arrive_location = arrive_location;
    }

    public List<Double> getStart_location() {
        return start_location;
    }

    public void setStart_location(List<Double> start_location) {
        this.start_location = start_location;
    }


    /**
     * Builds a point from start_location, using index 1 as latitude and index 0 as longitude,
     * because LatLng's constructor takes latitude first. For example, [116.4, 39.9] becomes
     * LatLng(39.9, 116.4), and the method returns whatever changeGpsConverter gives for it. It
     * returns null when the list is null or holds fewer than two values, and ignores any values
     * past index 1. Each call builds a new point.
     */
    public LatLng getStartLatLng() {
        if (start_location != null && start_location.size() > 1) {
            return MapConverter.changeGpsConverter(new LatLng(start_location.get(1), start_location.get(0)));
        }
        return null;
    }

    /**
     * Applies the same rule as getStartLatLng to oil_station_location, so a null or too-short list
     * yields null and callers must check before drawing the point.
     */
    public LatLng getOilStationLatLng() {
        if (oil_station_location != null && oil_station_location.size() > 1) {
            return MapConverter.changeGpsConverter(new LatLng(oil_station_location.get(1), oil_station_location.get(0)));
        }
        return null;
    }

    /**
     * Applies the same rule as getStartLatLng to arrive_location. It returns null unless the list
     * holds at least two values.
     */
    public LatLng getArriveLatLng() {
        if (arrive_location != null && arrive_location.size() > 1) {
            return MapConverter.changeGpsConverter(new LatLng(arrive_location.get(1), arrive_location.get(0)));
        }
        return null;
    }

    /**
     * Store data with one location pair and a fence polygon. Both use the [longitude, latitude]
     * order that the outer bean's locations use.
     */
    public static class StoreInfoBean implements Serializable {

        private String store_name;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public List<Double> getLocatoin() {
            return locatoin;
        }

        public void setLocatoin(List<Double> locatoin) {
            this.locatoin = locatoin;
        }

        public List<List<Double>> getFence() {
            return fence;
        }

        public void setFence(List<List<Double>> fence) {
            this.fence = fence;
        }

        /**
         * A two-value [longitude, latitude] list consumed by getPointLatLng. The fence is a list
         * of such pairs, one per polygon vertex.
         */
        private List<Double> locatoin;
        private List<List<Double>> fence;

        /**
         * Works the same way as the outer bean's point getters: it swaps index 1 and index 0 into
         * LatLng's latitude-first order, converts the point, and returns null for a null list or
         * one with fewer than two values.
         */
        public LatLng getPointLatLng() {
            if (locatoin != null && locatoin.size() > 1) {
                return MapConverter.changeGpsConverter(new LatLng(locatoin.get(1), locatoin.get(0)));
            }
            return null;
        }

        /**
         * Converts each fence vertex in order, so the result keeps the fence's vertex order and
         * count. A null fence gives an empty list rather than null, so callers can iterate without
         * a check. Each inner list must be non-null and hold at least two values, because indexes
         * 1 and 0 are read directly. For example, [[116.1, 39.8], [116.2, 39.9]] yields
         * LatLng(39.8, 116.1) and LatLng(39.9, 116.2), each after conversion.
         */
        public List<LatLng> getPolygonLatlng() {
            // A new list is built on every call, so changing the returned list doesn't touch
            // fence.
            List<LatLng> latLngs = new ArrayList<>();
            if (fence != null) {
                for (int i = 0; i < fence.size(); i++) {
                    List<Double> latList = fence.get(i);
                    latLngs.add(MapConverter.changeGpsConverter(new LatLng(latList.get(1), latList.get(0))));
                }
            }

            return latLngs;
        }
    }

    /**
     * Car data for the task, including a Bluetooth name and an encrypted MAC. The two methods at
     * the end decrypt and format the MAC.
     */
    public static class CarInfoBean implements Serializable {

        private String city;
        private String address;
        private int battery_status;

        public CarDetailBean.carLabels getCar_labels() {
            return car_labels;
        }

        public void setCar_labels(CarDetailBean.carLabels car_labels) {
            this.car_labels = car_labels;
        }

        public int getDrive_limit() {
            return drive_limit;
        }

        public void setDrive_limit(int drive_limit) {
            this.drive_limit = drive_limit;
        }

        /**
         * A numeric limit paired with the free-text drive_limit_content. The two are set
         * separately and aren't checked against each other.
         */
        private int drive_limit;
        private CarDetailBean.carLabels car_labels;

        public int getOil_box_size() {
            return oil_box_size;
        }

        public void setOil_box_size(int oil_box_size) {
            this.oil_box_size = oil_box_size;
        }

        private int oil_box_size;

        public List<String> getAddress_img() {
            return address_img;
        }

        public void setAddress_img(List<String> address_img) {
            this.address_img = address_img;
        }

        public String getDrive_limit_content() {
            return drive_limit_content;
        }

        public void setDrive_limit_content(String drive_limit_content) {
            this.drive_limit_content = drive_limit_content;
        }

        private String drive_limit_content;

        private List<String> address_img;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        /**
         * These store fields belong to the car and are independent of the outer store_info.
         * Nothing here keeps the two in sync.
         */
        private String store_name;
        private int store_id;
        /**
         * The outer bean has its own car_id, car_brand and car_plate. Each copy is set on its own,
         * so the two can differ.
         */
        private int car_id;
        private String car_brand;
        private String car_plate;

        private String car_color;

        public int getCar_id() {
            return car_id;
        }

        public void setCar_id(int car_id) {
            this.car_id = car_id;
        }

        /**
         * Mileage values are floats and default to 0 when never set.
         */
        private float odometer;
        private float remile;
        private float max_miles;
        private String angle;
        private int status;
        private String oil_num;

        private String oil_wear;


        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public String getCar_plate() {
            return car_plate;
        }

        public void setCar_plate(String car_plate) {
            this.car_plate = car_plate;
        }

        public String getCar_color() {
            return car_color;
        }

        public void setCar_color(String car_color) {
            this.car_color = car_color;
        }

        public String getAngle() {
            return angle;
        }

        public void setAngle(String angle) {
            this.angle = angle;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBattery_status() {
            return battery_status;
        }

        public void setBattery_status(int battery_status) {
            this.battery_status = battery_status;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public float getOdometer() {
            return odometer;
        }

        public void setOdometer(float odometer) {
            this.odometer = odometer;
        }

        public float getRemile() {
            return remile;
        }

        public void setRemile(float remile) {
            this.remile = remile;
        }

        public float getMax_miles() {
            return max_miles;
        }

        public void setMax_miles(float max_miles) {
            this.max_miles = max_miles;
        }

        public String getOil_num() {
            return oil_num;
        }

        public void setOil_num(String oil_num) {
            this.oil_num = oil_num;
        }

        public String getOil_wear() {
            return oil_wear;
        }

        public void setOil_wear(String oil_wear) {
            this.oil_wear = oil_wear;
        }

        public int getSeat_num() {
            return seat_num;
        }

        public void setSeat_num(int seat_num) {
            this.seat_num = seat_num;
        }

        private int seat_num;
        private String car_power_type;
        private String blue_tooth_name;
        /**
         * Holds the MAC in encrypted form. The setter stores the value as given, so it must be the
         * string that bluedecryptMac expects, not a plain MAC.
         */
        private String blue_tooth_mac;

        public String getCar_power_type() {
            return car_power_type;
        }

        public void setCar_power_type(String car_power_type) {
            this.car_power_type = car_power_type;
        }

        public String getBlue_tooth_name() {
            return blue_tooth_name;
        }

        public void setBlue_tooth_name(String blue_tooth_name) {
            this.blue_tooth_name = blue_tooth_name;
        }

        public String getBlue_tooth_mac() {
            return blue_tooth_mac;
        }

        public void setBlue_tooth_mac(String blue_tooth_mac) {
            this.blue_tooth_mac = blue_tooth_mac;
        }

        // Formats the decrypted MAC as colon-separated byte pairs
        public String blueAvilableMac() {
            // Decrypts on every call and caches nothing, so repeated calls repeat the decryption.
            String decryptMac = bluedecryptMac();
            // TextUtils.isEmpty is true for both null and zero-length text. A null blue_tooth_mac
            // and an empty decryption result both end here with null.
            if (TextUtils.isEmpty(decryptMac)) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Works two characters at a time and copies each pair, so the decrypted text must have
            // an even length, since substring(i, i + 2) is read on every step. For example,
            // 001A2B3C4D5E becomes 00:1A:2B:3C:4D:5E.
            for (int i = 0; i < decryptMac.length(); i += 2) {
                stringBuilder.append(decryptMac.substring(i, i + 2));
                // Adds a colon after every pair except the last. With twelve characters, the last
                // pair starts at i = 10, and 10 < 10 is false, so no colon is added at the end.
                if (i < decryptMac.length() - 2) {
                    stringBuilder.append(":");
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Returns null for a null field without calling the decryptor. Otherwise it hands
         * blue_tooth_mac and a fixed key string to CryptAESJava.AES_Decrypt and returns that
         * result unchanged, so blueAvilableMac formats exactly what the decryptor gives back.
         */
        public String bluedecryptMac() {
            if (blue_tooth_mac == null) {
                return null;
            }
            String encry = CryptAESJava.AES_Decrypt("YOUR_AES_KEY_16B", blue_tooth_mac);
            return encry;
        }
    }

    /**
     * Stores phone and user_phone_number as two separate fields. Neither getter falls back to the
     * other when its own field is null.
     */
    public static class UserInfoBean implements Serializable {

        private String user_phone_number;
        private String user_realname;
        /**
         * An int that defaults to 0, so a count that was never set reads the same as a real zero.
         */
        private int order_count;

        public int getOrder_count() {
            return order_count;
        }

        public void setOrder_count(int order_count) {
            this.order_count = order_count;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        private String phone;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        private int user_id;

        public String getUser_phone_number() {
            return user_phone_number;
        }

        public void setUser_phone_number(String user_phone_number) {
            this.user_phone_number = user_phone_number;
        }

        public String getUser_realname() {
            return user_realname;
        }

        public void setUser_realname(String user_realname) {
            this.user_realname = user_realname;
        }
    }

    /**
     * Order details nested in the task. Its use_time is an int, unlike the long use_time on the
     * outer bean.
     */
    public static class OrderInfo implements Serializable {
        private int order_id;
        private String order_no;
        private int use_time;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getUse_time() {
            return use_time;
        }

        public void setUse_time(int use_time) {
            this.use_time = use_time;
        }

        public String getUse_place() {
            return use_place;
        }

        public void setUse_place(String use_place) {
            this.use_place = use_place;
        }

        private String use_place;
    }
    /**
     * Operator details. Its user_id is separate from the outer bean's user_id and from
     * user_info.user_id, and each is set on its own.
     */
    public static class OpInfo implements Serializable {
        private int user_id;
        private String phone;
        private String username;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
