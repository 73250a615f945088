/*
 * Holds one vehicle task as a mutable bean where each stored value has a getter and a setter that
 * read or assign the field directly, with no checks. Two derived accessors turn the coordinate
 * lists into map points. Each reads index 1 as latitude and index 0 as longitude, passes the
 * LatLng through MapConverter.changeGpsConverter, and yields null when the list is missing or has
 * fewer than two elements. The nested UserInfoBean carries the task user's id, phone number and
 * real name.
 */
package net.sydevia.task.data;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

import net.sydevia.task.frame.common.map.MapConverter;

/**
 * Unset int fields read as 0, and unset String, List and UserInfoBean fields read as null, except
 * send_score. Java serialization of an instance also needs every non-null field value to be
 * serializable.
 */
public class TaskBean implements Serializable {


    private String op_area_name;
    private String city;

    private String arrive_desc;     // -- 取车参考地址
    private String repair_address;  // -- 待维修车辆停车地址信息
    private int repair_status;
    private int verify_status;      // -- 车辆核实是否成功标志位
    private int oil_status;         // -- 车辆加油是否完成
    private int clean_status;       // -- 车辆清洗是否完成
    private String brand_cate;
    private int order_type;
    private int car_id;             // -- 该任务对应车辆id
    private int rear_type;
    private int rear_status;

    private int use_day; // --订单租用天数
    private List<Integer> attach_task;  //  -- 配件任务id
    private List<String> task_img;      //  -- 图片


    private String car_plate;
    private int order_status;       // -- 该任务所属车辆私有订单的状态标志位
    private int task_id;            // -- 该任务唯一标识
    private String car_brand;
    /**
     * arrive_time and dispatch_time are stored as plain long values, and no unit or conversion is
     * applied here.
     */
    private long arrive_time;

   private long dispatch_time;
    /**
     * getSend_score returns -1 until setSend_score assigns another value, while every other int
     * field here starts at 0.
     */
    private int send_score = -1;
    public String getOp_area_name() {
        return op_area_name;
    }

    public void setOp_area_name(String op_area_name) {
        this.op_area_name = op_area_name;
    }

    public int getSend_score() {
        return send_score;
    }

    public void setSend_score(int send_score) {
        this.send_score = send_score;
    }

    public String getArrive_desc() {
        return arrive_desc;
    }

    public void setArrive_desc(String arrive_desc) {
        this.arrive_desc = arrive_desc;
    }

    public String getRepair_address() {
        return repair_address;
    }

    public void setRepair_address(String repair_address) {
        this.repair_address = repair_address;
    }

    public int getRepair_status() {
        return repair_status;
    }

    public void setRepair_status(int repair_status) {
        this.repair_status = repair_status;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public int getOil_status() {
        return oil_status;
    }

    public void setOil_status(int oil_status) {
        this.oil_status = oil_status;
    }

    public int getClean_status() {
        return clean_status;
    }

    public void setClean_status(int clean_status) {
        this.clean_status = clean_status;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getUse_day() {
        return use_day;
    }

    public void setUse_day(int use_day) {
        this.use_day = use_day;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this bean.
     * It returns null until setAttach_task is called.
     */
    public List<Integer> getAttach_task() {
        return attach_task;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show here.
     */
    public void setAttach_task(List<Integer> attach_task) {
        this.attach_task = attach_task;
    }

    /**
     * Like getAttach_task, it hands out the stored list itself and is null until set.
     */
    public List<String> getTask_img() {
        return task_img;
    }

    public void setTask_img(List<String> task_img) {
        this.task_img = task_img;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Null until setUser_info is called. The nested bean has its own user_id, and nothing here
     * keeps it equal to this bean's user_id field.
     */
    private UserInfoBean user_info;
    private String dispatch_reson;
    private int dispatch_status;

    public String getDispatch_reson() {
        return dispatch_reson;
    }

    public int getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(int dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public int getRear_type() {
        return rear_type;
    }

    public void setRear_type(int rear_type) {
        this.rear_type = rear_type;
    }

    public int getRear_status() {
        return rear_status;
    }

    public void setRear_status(int rear_status) {
        this.rear_status = rear_status;
    }

    public void setDispatch_reson(String dispatch_reson) {
        this.dispatch_reson = dispatch_reson;
    }

    public String getArrive_place() {
        return arrive_place;
    }

    public void setArrive_place(String arrive_place) {
        this.arrive_place = arrive_place;
    }

    /**
     * Text only, since getArriveLatLng never reads arrive_place and nothing keeps it in step with
     * arrive_location. Likewise start_place stands apart from start_location.
     */
    private String arrive_place;

    public String getStart_place() {
        return start_place;
    }

    public void setStart_place(String start_place) {
        this.start_place = start_place;
    }

    private String start_place;

    public long getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(long arrive_time) {
        this.arrive_time = arrive_time;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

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

    public long getDispatch_time() {
        return dispatch_time;
    }

    public void setDispatch_time(long dispatch_time) {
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    private int task_type;

    private int user_id;


    /**
     * Expected as longitude at index 0 and latitude at index 1, the order getArriveLatLng and
     * getStartLatLng read. Serialization of this bean needs the assigned List implementation to be
     * serializable.
     */
    private List<Double> arrive_location;
    private List<Double> start_location;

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
     * Builds a new point on every call. For example, [120.5, 30.2] becomes LatLng(30.2, 120.5)
     * before conversion, while null, an empty list or [120.5] give null.
     */
    public LatLng getStartLatLng() {

        // Requiring at least two elements keeps get(0) and get(1) in range, and any element after
        // index 1 is ignored.
        if (null != start_location && 1 < start_location.size()){

            // LatLng takes latitude first, so index 1 is passed before index 0. The converter's
            // result, not the raw point, is returned.
            return MapConverter.changeGpsConverter(new LatLng(start_location.get(1),
                    start_location.get(0)));
        }
        // Callers must handle null, which means start_location is missing or too short.
        return null;
    }

    /**
     * Same as getStartLatLng but for arrive_location, with the same index order and null cases.
     */
    public LatLng getArriveLatLng() {

        if (null != arrive_location && 1 < arrive_location.size()){

            return MapConverter.changeGpsConverter(new LatLng(arrive_location.get(1),
                    arrive_location.get(0)));
        }
        return null;
    }

    /**
     * Static, so it can be created and serialized without an enclosing TaskBean instance. It must
     * stay Serializable for a TaskBean holding one to serialize.
     */
    public static class UserInfoBean implements Serializable {

        private int user_id;
        private String user_phone_number;
        private String user_realname;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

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
}
