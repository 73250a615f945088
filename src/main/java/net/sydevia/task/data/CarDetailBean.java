/*
 * Serializable record of a car's details whose getters and setters store and return values
 * unchanged. The one computed accessor is getLatLng, which turns the location list into a map
 * LatLng through MapConverter. Because the class and its nested carLabels both implement
 * Serializable, a whole instance can be serialized, as long as the runtime lists held in
 * address_img, location and the carLabels lists are serializable too. Unset ints stay 0 and unset
 * Strings and lists stay null. Only getLatLng guards against missing data, returning null when
 * location has fewer than two entries.
 */
package net.sydevia.task.data;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

import net.sydevia.task.frame.common.map.MapConverter;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and instances serialized before such a change then fail to
 * deserialize.
 */
public class CarDetailBean implements Serializable {

    /**
     * task_type, reason_type and reason are kept side by side, but nothing here derives reason
     * from reason_type; each is set on its own.
     */
    private int task_type;
    private int reason_type;
    private String reason;
    /**
     * Holds the nested carLabels type, which must itself stay Serializable. Otherwise serializing
     * a CarDetailBean with a non-null car_labels throws NotSerializableException.
     */
    private carLabels car_labels;
    private String store_name;
    /**
     * drive_limit is an int, while drive_limit_content is its separate String text; neither is
     * computed from the other.
     */
    private int drive_limit;
    private String drive_limit_content;
    private int car_id;
    private String city;
    private String car_brand;
    private String car_plate;
    private String car_color;
    /**
     * angle is kept as a String, not a number, so it must be parsed before any numeric use.
     */
    private String angle;
    private int status;
    private int battery_status;
    private String address;
    /**
     * odometer, remile and max_miles are independent ints; no check keeps one within the others,
     * and all stay 0 until set.
     */
    private int odometer;
    private int remile;
    private int max_miles;
    /**
     * oil_num is a String here but a double in AddOilBean, so moving the value between the two
     * classes requires a conversion.
     */
    private String oil_num;
    private String oil_wear;
    private int seat_num;
    /**
     * car_power_type is a bare int code with no mapping defined in this class.
     */
    private int car_power_type;
    /**
     * blue_tooth_name and blue_tooth_mac are stored as given, with no format or case
     * normalisation.
     */
    private String blue_tooth_name;
    private String blue_tooth_mac;
    private int store_id;
    private int source_id;
    private String third_company;
    /**
     * oil_box_size is an int while oil_num and oil_wear are Strings, so comparing them needs
     * parsing first.
     */
    private int oil_box_size;
    private int power_lock;
    /**
     * power_lock, gate, lamp_type and offline_status are bare int codes, accepted with any value.
     */
    private int gate;
    private int lamp_type;
    private int offline_status;
    /**
     * voltage is a String while signal below is an int; neither is range-checked.
     */
    private String voltage;
    private int signal;
    /**
     * full_address and full_address_desc are stored separately from address; nothing here keeps
     * the three consistent.
     */
    private String full_address;
    private String full_address_desc;
    private int op_area_id;
    private String op_area_name;
    private int clean_time;
    private String local_keep_str;
    private String next_keep_str;
    private int damage_count;

    /**
     * address_img list is kept by reference; whatever list the setter receives is what the getter
     * returns and what gets serialized.
     */
    private List<String> address_img;
    /**
     * Boxed Doubles; getLatLng reads only indexes 0 and 1 and ignores any further entries.
     */
    private List<Double> location;

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getReason_type() {
        return reason_type;
    }

    public void setReason_type(int reason_type) {
        this.reason_type = reason_type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public carLabels getCar_labels() {
        return car_labels;
    }

    public void setCar_labels(carLabels car_labels) {
        this.car_labels = car_labels;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getDrive_limit() {
        return drive_limit;
    }

    public void setDrive_limit(int drive_limit) {
        this.drive_limit = drive_limit;
    }

    public String getDrive_limit_content() {
        return drive_limit_content;
    }

    public void setDrive_limit_content(String drive_limit_content) {
        this.drive_limit_content = drive_limit_content;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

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

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public int getRemile() {
        return remile;
    }

    public void setRemile(int remile) {
        this.remile = remile;
    }

    public int getMax_miles() {
        return max_miles;
    }

    public void setMax_miles(int max_miles) {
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

    public int getCar_power_type() {
        return car_power_type;
    }

    public void setCar_power_type(int car_power_type) {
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

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public List<String> getAddress_img() {
        return address_img;
    }

    public void setAddress_img(List<String> address_img) {
        this.address_img = address_img;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    /**
     * Returns the stored list itself, so edits made through it change what the next getLatLng call
     * computes.
     */
    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public String getThird_company() {
        return third_company;
    }

    public void setThird_company(String third_company) {
        this.third_company = third_company;
    }

    public int getOil_box_size() {
        return oil_box_size;
    }

    public void setOil_box_size(int oil_box_size) {
        this.oil_box_size = oil_box_size;
    }

    public int getPower_lock() {
        return power_lock;
    }

    public void setPower_lock(int power_lock) {
        this.power_lock = power_lock;
    }

    public int getGate() {
        return gate;
    }

    public void setGate(int gate) {
        this.gate = gate;
    }

    public int getLamp_type() {
        return lamp_type;
    }

    public void setLamp_type(int lamp_type) {
        this.lamp_type = lamp_type;
    }

    public int getOffline_status() {
        return offline_status;
    }

    public void setOffline_status(int offline_status) {
        this.offline_status = offline_status;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getFull_address_desc() {
        return full_address_desc;
    }

    public void setFull_address_desc(String full_address_desc) {
        this.full_address_desc = full_address_desc;
    }

    public int getOp_area_id() {
        return op_area_id;
    }

    public void setOp_area_id(int op_area_id) {
        this.op_area_id = op_area_id;
    }

    public String getOp_area_name() {
        return op_area_name;
    }

    public void setOp_area_name(String op_area_name) {
        this.op_area_name = op_area_name;
    }

    public int getClean_time() {
        return clean_time;
    }

    public void setClean_time(int clean_time) {
        this.clean_time = clean_time;
    }

    public String getLocal_keep_str() {
        return local_keep_str;
    }

    public void setLocal_keep_str(String local_keep_str) {
        this.local_keep_str = local_keep_str;
    }

    public String getNext_keep_str() {
        return next_keep_str;
    }

    public void setNext_keep_str(String next_keep_str) {
        this.next_keep_str = next_keep_str;
    }

    public int getDamage_count() {
        return damage_count;
    }

    public void setDamage_count(int damage_count) {
        this.damage_count = damage_count;
    }

    /** location is [longitude, latitude]; converted from GPS to the map's coordinates. */
    public LatLng getLatLng() {
        // Needs at least two entries: [116.4, 39.9] passes, while null, an empty list or a
        // one-element list such as [116.4] fall through to the null return.
        if (location != null&&location.size()>1) {
            // Index 1 goes first because LatLng takes latitude then longitude, so [116.4, 39.9]
            // becomes LatLng(39.9, 116.4) before conversion. A null element at either index throws
            // NullPointerException when unboxed to double. A fresh LatLng is built and converted
            // on each call, with nothing cached.
            return MapConverter.changeGpsConverter(new LatLng(location.get(1),
                    location.get(0)));
        }
        // Null means no usable position, so callers must check the result before using it.
        return null;
    }

    /**
     * Nested label holder with two independent String lists, system and custom. It implements
     * Serializable because CarDetailBean holds it in a field and is serialized along with it.
     */
    public static class carLabels implements Serializable {

        /**
         * Both lists are stored and returned by reference and stay null until set; nothing merges
         * or deduplicates system and custom entries.
         */
        private List<String> system;
        private List<String> custom;

        public List<String> getSystem() {
            return system;
        }

        public void setSystem(List<String> system) {
            this.system = system;
        }

        public List<String> getCustom() {
            return custom;
        }

        public void setCustom(List<String> custom) {
            this.custom = custom;
        }
    }
}
