/*
 * Carries the full detail of one task as plain data: ids, type and dispatch, start and end times,
 * start and arrival places with float coordinate lists, two lists of track points, nested order,
 * user, car and evaluation records, and fields for refuelling, cleaning, repair, verification and
 * cancellation. Fields are private and are read and written through direct getters and setters
 * with no checks, so values stay exactly as assigned and list and object references are shared
 * with callers. The only derived logic is in CarInfo, which decrypts the stored Bluetooth MAC and
 * then splits it into colon-separated pairs.
 */
package net.sydevia.task.data;

import android.text.TextUtils;

import java.util.List;

import net.sydevia.task.utils.CryptAESJava;

/**
 * The nested classes are static, so they hold no reference to an outer instance and can be built
 * and filled on their own before being assigned through the setters here.
 */
public class TaskHistoryDetailBean {

    /**
     * Nested order record kept apart from the top-level fields, so its own use_time is a different
     * value from this class's use_time.
     */
    private OrderInfo order_info;
    private UserInfo user_info;
    /**
     * op_tack and car_tack are two independent lists with the same element type; nothing here
     * merges them, sorts them by create_time or checks that they are non-null.
     */
    private List<CarTackDetail> op_tack;
    private List<CarTackDetail> car_tack;
    /**
     * Coordinates are a List of Float rather than a fixed pair, so the size is whatever was
     * assigned; a caller reading two entries needs a non-null list of at least that length.
     */
    private List<Float> arrive_location;
    /**
     * Text label kept separately from arrive_location; the two are never linked, so changing one
     * leaves the other as it was.
     */
    private String arrive_place;
    private String start_place;
    private List<Float> start_location;
    /**
     * city, car_plate and car_id also exist inside CarInfo; these top-level fields are separate
     * copies, and no code here keeps them equal to car_info's values.
     */
    private String city;
    private String car_plate;
    private int car_id;
    private int task_id;
    private int task_type;
    /**
     * Times are raw long values with no unit conversion here; any time field that is never
     * assigned reads 0.
     */
    private long dispatch_time;
    private long start_time;
    private long end_time;
    /**
     * Stays null until set; the MAC helpers are reached through this object, so callers must check
     * it for null before calling them.
     */
    private CarInfo car_info;
    private Evaluate evaluate;
    /**
     * Integer list stored and returned by reference, so a caller that edits the returned list
     * changes this bean.
     */
    private List<Integer> attach_task;
    /**
     * A float here, while CarInfo.oil_num is a String; the two are unrelated fields that share a
     * name.
     */
    private float oil_num;
    private float oil_amount;
    /**
     * Plain int code; this class defines no constants for its values.
     */
    private int oil_pay_channel;
    private String oil_memo;
    private String oil_cardno;
    /**
     * The image fields are Lists of String kept by reference: getters hand back the same list
     * object, so adding to it changes the bean's contents.
     */
    private List<String> oil_pre_img;
    private List<String> oil_end_img;
    private List<String> oil_ticket_img;
    private List<String> invoice_img;
    private List<String> oil_gun_license_plate_img;
    /**
     * The explicit 0 initialisers give the same value a long field gets by default; they only make
     * the unset value visible.
     */
    private long oil_start_time = 0;
    private long oil_end_time = 0;
    private String gas_station;
    /**
     * Float amount with no rounding or range check here.
     */
    private float clean_amount;
    private List<String> clean_pre_img;
    private List<String> clean_end_img;

    public float getClean_amount() {
        return clean_amount;
    }

    public void setClean_amount(float clean_amount) {
        this.clean_amount = clean_amount;
    }

    public List<String> getClean_pre_img() {
        return clean_pre_img;
    }

    public void setClean_pre_img(List<String> clean_pre_img) {
        this.clean_pre_img = clean_pre_img;
    }

    public List<String> getClean_end_img() {
        return clean_end_img;
    }

    public void setClean_end_img(List<String> clean_end_img) {
        this.clean_end_img = clean_end_img;
    }

    public String getGas_station() {
        return gas_station;
    }

    public void setGas_station(String gas_station) {
        this.gas_station = gas_station;
    }

    public long getOil_start_time() {
        return oil_start_time;
    }

    public void setOil_start_time(long oil_start_time) {
        this.oil_start_time = oil_start_time;
    }

    public long getOil_end_time() {
        return oil_end_time;
    }

    public void setOil_end_time(long oil_end_time) {
        this.oil_end_time = oil_end_time;
    }

    /**
     * Declared between methods; Java allows fields anywhere in the class body, and with no
     * initialisers their placement has no effect.
     */
    private int from_task_id;
    private int from_task_type;
    /**
     * Plain int, 0 until assigned.
     */
    private int order_type;

    /**
     * Returns the field declared just below; a method may read a field declared later in the
     * class.
     */
    public int getStop_price() {
        return stop_price;
    }

    public void setStop_price(int stop_price) {
        this.stop_price = stop_price;
    }

    /**
     * Held as an int, unlike the float amounts in this class, so it carries whole numbers only.
     */
    private int stop_price; //停车费

    public List<String> getInvoice_img() {
        return invoice_img;
    }

    public void setInvoice_img(List<String> invoice_img) {
        this.invoice_img = invoice_img;
    }

    public int getFrom_task_id() {
        return from_task_id;
    }

    public void setFrom_task_id(int from_task_id) {
        this.from_task_id = from_task_id;
    }

    public int getFrom_task_type() {
        return from_task_type;
    }

    public void setFrom_task_type(int from_task_type) {
        this.from_task_type = from_task_type;
    }

    public List<String> getOil_gun_license_plate_img() {
        return oil_gun_license_plate_img;
    }

    public void setOil_gun_license_plate_img(List<String> oil_gun_license_plate_img) {
        this.oil_gun_license_plate_img = oil_gun_license_plate_img;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * Status values are plain ints with no constants here; submit_time and verify_time start at 0
     * until assigned.
     */
    private int oil_status;
    private long submit_time = 0;
    private long verify_time = 0;
    private int verify_status;


    public int getOil_status() {
        return oil_status;
    }

    public void setOil_status(int oil_status) {
        this.oil_status = oil_status;
    }

    public long getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(long submit_time) {
        this.submit_time = submit_time;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public long getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(long verify_time) {
        this.verify_time = verify_time;
    }

    public String getVerify_memo() {
        return verify_memo;
    }

    public void setVerify_memo(String verify_memo) {
        this.verify_memo = verify_memo;
    }

    /**
     * Declared after its accessors; null until set.
     */
    private String verify_memo;

    /**
     * Null until set; nothing here clears it when status or verify fields change.
     */
    private String cancel_reason;

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }


    /**
     * Like the other image lists, these stay null unless assigned.
     */
    private List<String> fix_loss_img;  //事故照片
    private List<String> fix_duty_img;  //责任认定书
    private String repair_address; //养修地点


    /**
     * Returns this bean's own use_time, not order_info's; the nested value is read through
     * getOrder_info().getUse_time().
     */
    public long getUse_time() {
        return use_time;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    private long use_time; //养修工单里面的使用时间

    public List<String> getFix_loss_img() {
        return fix_loss_img;
    }

    public void setFix_loss_img(List<String> fix_loss_img) {
        this.fix_loss_img = fix_loss_img;
    }

    public List<String> getFix_duty_img() {
        return fix_duty_img;
    }

    public void setFix_duty_img(List<String> fix_duty_img) {
        this.fix_duty_img = fix_duty_img;
    }

    public String getRepair_address() {
        return repair_address;
    }

    public void setRepair_address(String repair_address) {
        this.repair_address = repair_address;
    }

    /**
     * Returns the stored float as is; no total with repair_deposit_later or repair_amount is
     * computed here.
     */
    public float getRepair_deposit() {
        return repair_deposit;
    }

    public void setRepair_deposit(float repair_deposit) {
        this.repair_deposit = repair_deposit;
    }

    public float getRepair_deposit_later() {
        return repair_deposit_later;
    }

    public void setRepair_deposit_later(float repair_deposit_later) {
        this.repair_deposit_later = repair_deposit_later;
    }

    public String getRepair_content() {
        return repair_content;
    }

    public void setRepair_content(String repair_content) {
        this.repair_content = repair_content;
    }

    public int getRepair_days() {
        return repair_days;
    }

    public void setRepair_days(int repair_days) {
        this.repair_days = repair_days;
    }

    public float getRepair_amount() {
        return repair_amount;
    }

    public void setRepair_amount(float repair_amount) {
        this.repair_amount = repair_amount;
    }

    /**
     * repair_deposit, repair_deposit_later and repair_amount are three separate floats that
     * nothing adds together or cross-checks.
     */
    private float repair_deposit;
    private float repair_deposit_later;
    private String repair_content;
    private int repair_days; //维修天数
    private float repair_amount;

    public int getSafe_id() {
        return safe_id;
    }

    public void setSafe_id(int safe_id) {
        this.safe_id = safe_id;
    }

    /**
     * Plain int, 0 when never assigned.
     */
    private int safe_id;

    /**
     * Returns the stored list reference, or null if none was set.
     */
    public List<String> getTask_img() {
        return task_img;
    }

    public void setTask_img(List<String> task_img) {
        this.task_img = task_img;
    }

    private List<String> task_img;//任务图片

    public float getOil_num() {
        return oil_num;
    }

    public void setOil_num(float oil_num) {
        this.oil_num = oil_num;
    }

    public float getOil_amount() {
        return oil_amount;
    }

    public void setOil_amount(float oil_amount) {
        this.oil_amount = oil_amount;
    }

    public int getOil_pay_channel() {
        return oil_pay_channel;
    }

    public void setOil_pay_channel(int oil_pay_channel) {
        this.oil_pay_channel = oil_pay_channel;
    }

    public String getOil_memo() {
        return oil_memo;
    }

    public void setOil_memo(String oil_memo) {
        this.oil_memo = oil_memo;
    }

    public String getOil_cardno() {
        return oil_cardno;
    }

    public void setOil_cardno(String oil_cardno) {
        this.oil_cardno = oil_cardno;
    }

    public List<String> getOil_pre_img() {
        return oil_pre_img;
    }

    public void setOil_pre_img(List<String> oil_pre_img) {
        this.oil_pre_img = oil_pre_img;
    }

    public List<String> getOil_end_img() {
        return oil_end_img;
    }

    public void setOil_end_img(List<String> oil_end_img) {
        this.oil_end_img = oil_end_img;
    }

    public List<String> getOil_ticket_img() {
        return oil_ticket_img;
    }

    public void setOil_ticket_img(List<String> oil_ticket_img) {
        this.oil_ticket_img = oil_ticket_img;
    }


    /**
     * Returns null when no Evaluate was assigned; the -1 score defaults exist only once an
     * Evaluate object has been created.
     */
    public Evaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Evaluate evaluate) {
        this.evaluate = evaluate;
    }

    public List<Integer> getAttach_task() {
        return attach_task;
    }

    public void setAttach_task(List<Integer> attach_task) {
        this.attach_task = attach_task;
    }

    /**
     * Null until set, so a caller should check it before reading order_id or use_time.
     */
    public OrderInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfo order_info) {
        this.order_info = order_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * Returns the same list object that was set, not a copy.
     */
    public List<CarTackDetail> getOp_tack() {
        return op_tack;
    }

    public void setOp_tack(List<CarTackDetail> op_tack) {
        this.op_tack = op_tack;
    }

    public List<CarTackDetail> getCar_tack() {
        return car_tack;
    }

    public void setCar_tack(List<CarTackDetail> car_tack) {
        this.car_tack = car_tack;
    }

    /**
     * The returned list may be null or shorter than two entries; no check is made here.
     */
    public List<Float> getArrive_location() {
        return arrive_location;
    }

    public void setArrive_location(List<Float> arrive_location) {
        this.arrive_location = arrive_location;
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

    public List<Float> getStart_location() {
        return start_location;
    }

    public void setStart_location(List<Float> start_location) {
        this.start_location = start_location;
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

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public long getDispatch_time() {
        return dispatch_time;
    }

    public void setDispatch_time(long dispatch_time) {
        this.dispatch_time = dispatch_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * Returns null if car_info was never set, so blueAvilableMac cannot be called through it
     * without a check.
     */
    public CarInfo getCar_info() {
        return car_info;
    }

    public void setCar_info(CarInfo car_info) {
        this.car_info = car_info;
    }

    /**
     * Scores start at -1 through field initialisers, so a new Evaluate whose scores are never
     * assigned reads -1 rather than the int default 0, while the tag and message strings stay
     * null.
     */
    public static class Evaluate {
        /**
         * send_score : -1
         * send_tag :
         * send_message :
         * use_score : -1
         * use_message :
         */

        private int send_score = -1;
        private String send_tag;
        private String send_message;
        private int use_score = -1;
        private String use_message;

        /**
         * A value of -1 means the score was never assigned after construction.
         */
        public int getSend_score() {
            return send_score;
        }

        public void setSend_score(int send_score) {
            this.send_score = send_score;
        }

        public String getSend_tag() {
            return send_tag;
        }

        public void setSend_tag(String send_tag) {
            this.send_tag = send_tag;
        }

        public String getSend_message() {
            return send_message;
        }

        public void setSend_message(String send_message) {
            this.send_message = send_message;
        }

        /**
         * Same -1 default as getSend_score; check it before treating the value as a real score.
         */
        public int getUse_score() {
            return use_score;
        }

        public void setUse_score(int use_score) {
            this.use_score = use_score;
        }

        public String getUse_message() {
            return use_message;
        }

        public void setUse_message(String use_message) {
            this.use_message = use_message;
        }
    }

    /**
     * order_id is a long and order_no a String; they are stored independently. CarInfo.order_id is
     * a String, so comparing it with this long needs a conversion.
     */
    public static class OrderInfo {

        private long order_id;
        private String order_no;
        private long use_time;
        private String use_place;

        public long getOrder_id() {
            return order_id;
        }

        public void setOrder_id(long order_id) {
            this.order_id = order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public long getUse_time() {
            return use_time;
        }

        public void setUse_time(long use_time) {
            this.use_time = use_time;
        }

        public String getUse_place() {
            return use_place;
        }

        public void setUse_place(String use_place) {
            this.use_place = use_place;
        }
    }

    /**
     * user_realname here is a separate field from UserCenterBean.user_realname; nothing links the
     * two.
     */
    public static class UserInfo {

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

    /**
     * One track point: a float list for the position and a long create_time. The lists that hold
     * these points keep whatever order they were given.
     */
    public static class CarTackDetail {
        /**
         * location : [0,0]
         * create_time : 1504764362
         */

        private List<Float> location;
        private long create_time;

        public List<Float> getLocation() {
            return location;
        }

        public void setLocation(List<Float> location) {
            this.location = location;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }

    /**
     * Mostly plain fields; blue_tooth_mac holds encrypted text, which bluedecryptMac decrypts and
     * blueAvilableMac turns into a colon-separated form.
     */
    public static class CarInfo {

        private int car_id;
        private String city;
        private String car_brand;
        private String car_plate;
        private String car_color;
        private String angle;
        private int status;
        private int battery_status;
        private String address;
        private int odometer;
        /**
         * A String here, unlike the outer float oil_num, so numeric use requires parsing.
         */
        private String oil_num;
        private String oil_wear;
        private int seat_num;
        private int car_power_type;
        /**
         * A String, unlike OrderInfo.order_id, which is a long.
         */
        private String order_id;
        private String blue_tooth_name;
        /**
         * Stored as received; getBlue_tooth_mac returns this encrypted form, and blueAvilableMac
         * gives the readable one.
         */
        private String blue_tooth_mac;
        private int store_id;
        private List<String> address_img; //车辆定位图片

        //驾照限制
        private int drive_limit;
        //驾照限制
        public int getDrive_limit() {
            return drive_limit;
        }
        public void setDrive_limit(int drive_limit) {
            this.drive_limit = drive_limit;
        }

        /**
         * Returns the field declared just below.
         */
        public String getDrive_limit_content() {
            return drive_limit_content;
        }

        public void setDrive_limit_content(String drive_limit_content) {
            this.drive_limit_content = drive_limit_content;
        }

        private String drive_limit_content;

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

        /**
         * Reads a field declared near the end of the class; its value is 0 until set.
         */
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

        public int getOil_box_size() {
            return oil_box_size;
        }

        public void setOil_box_size(int oil_box_size) {
            this.oil_box_size = oil_box_size;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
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

        /**
         * remile, max_miles and oil_box_size are declared after all accessors; with no
         * initialisers their position has no effect.
         */
        private int remile;
        private int max_miles;
        private int oil_box_size;


        // 将解密后的MAC按每两位用冒号分隔
        public String blueAvilableMac(){
            // Decrypts first; a null or empty result returns null before any formatting, so the
            // loop never runs on a missing value.
            String maccode = bluedecryptMac();
                if(TextUtils.isEmpty(maccode)){
                    return null;
                }
            // Reads two characters per pass and adds a colon after each pair except the last.
            // Example with "A1B2C3" (length 6): i=0 appends A1 and a colon since 0<4, i=2 appends
            // B2 and a colon since 2<4, i=4 appends C3 with no colon since 4<4 is false, giving
            // A1:B2:C3.
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < maccode.length();i+=2){
                // The text must have even length; with an odd length the last substring(i, i+2)
                // runs past the end and throws StringIndexOutOfBoundsException.
                sb.append(maccode.substring(i,i+2));
                if(i < maccode.length() - 2){
                    sb.append(":");
                }
            }
            return sb.toString();
        }

        public String bluedecryptMac(){
            // Returns null for a missing MAC without calling the decrypt helper.
            if(blue_tooth_mac == null){
                return null;
            }
            // Decrypts with a fixed key literal on every call; the result is returned unchanged,
            // and blueAvilableMac's isEmpty check deals with a null or empty result.
            return CryptAESJava.AES_Decrypt("<MAC_AES_KEY>", blue_tooth_mac);
        }

    }


}
