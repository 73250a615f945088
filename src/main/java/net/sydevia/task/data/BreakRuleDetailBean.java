/*
 * Flat record of 46 fields, each with a plain getter and setter, and no validation, conversion or
 * logic between them. Values keep the form in which they are set. Amounts such as price and
 * total_amount are Strings. Some time fields are long (illegal_time, pay_time, end_time,
 * voluntarily_time) while others are String (create_time, update_time, es_update_time). A
 * never-set int or long stays 0 and a never-set String or list stays null, so 0 can't be told
 * apart from absent. Unlike CarDetailBean it does not implement Serializable, so it can't go where
 * a Serializable is required.
 */
package net.sydevia.task.data;

import java.util.List;

public class BreakRuleDetailBean {


    /**
     * Plain int id; no uniqueness or positivity is checked, and 0 is also what an unset record
     * holds.
     */
    private int id;
    private String car_plate;
    private String carorg;
    /**
     * usercarid, like id and illegalid, is a bare int with no link enforced to car_plate or
     * carorg.
     */
    private int usercarid;
    /**
     * illegal_time is a raw long with no unit conversion, while create_time and update_time
     * further down are Strings. Convert one form into the other before comparing or sorting by
     * time.
     */
    private long illegal_time;
    private String address;
    private String content;
    private String legalnum;
    /**
     * price is a String, so it must be parsed before any arithmetic. Parsing throws on non-numeric
     * text, and parsing a never-set null value throws as well.
     */
    private String price;
    /**
     * number and score are Strings too, even where their text may be numeric, and are returned
     * exactly as stored.
     */
    private String number;
    private String score;
    private String agency;
    private int illegalid;
    /**
     * status is any int; nothing here limits its range or maps values to meanings, so unknown
     * codes are kept as given.
     */
    private int status;
    private String create_time;
    private int user_id;
    private String user_name;
    private int orderid;
    /**
     * type and is_repeat are stored as ints, not enums or booleans; is_repeat accepts values other
     * than 0 and 1 unchanged.
     */
    private int type;
    private int is_repeat;
    private String remark;
    private String report_person;
    private String update_time;
    /**
     * remind_num is a plain int counter field with no increment logic here; callers overwrite it
     * through setRemind_num.
     */
    private int remind_num;
    private String memo;

    /**
     * score_amount, other_amount and total_amount are independent Strings. Nothing keeps
     * total_amount equal to the sum of the others, so a caller that changes one must update the
     * rest itself.
     */
    private String score_amount;
    private String other_amount;
    private String total_amount;
    /**
     * pay_time, like end_time and voluntarily_time, is a long that stays 0 until set, so 0 here
     * means unset rather than a real moment.
     */
    private long pay_time;
    /**
     * pay_channel is a bare int code with no mapping defined in this class.
     */
    private int pay_channel;
    private long end_time;
    /**
     * score_price is a String like the other money fields, not a number.
     */
    private String score_price;
    private String city;
    /**
     * dispose_img is a single String, whereas driving_license below is a list of Strings.
     */
    private String dispose_img;
    private long voluntarily_time;
    private String refund_amount;
    /**
     * deal_type, person_type, op_uid and deal_status are bare int codes with no range checks.
     */
    private int deal_type;
    /**
     * es_update_time is a String, unlike the long pay_time, so the two need converting before
     * comparison.
     */
    private String es_update_time;
    private int person_type;
    private int op_uid;
    private int deal_status;
    private String car_engine_number;
    private String car_frame_number;
    /**
     * driving_license is stored by reference: setDriving_license keeps the caller's list, and
     * getDriving_license returns that same instance, so edits through either side are visible to
     * both.
     */
    private List<String> driving_license;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public String getCarorg() {
        return carorg;
    }

    public void setCarorg(String carorg) {
        this.carorg = carorg;
    }

    public int getUsercarid() {
        return usercarid;
    }

    public void setUsercarid(int usercarid) {
        this.usercarid = usercarid;
    }

    /**
     * Returns the stored long unchanged; no time zone or unit handling happens here.
     */
    public long getIllegal_time() {
        return illegal_time;
    }

    public void setIllegal_time(long illegal_time) {
        this.illegal_time = illegal_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLegalnum() {
        return legalnum;
    }

    public void setLegalnum(String legalnum) {
        this.legalnum = legalnum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public int getIllegalid() {
        return illegalid;
    }

    public void setIllegalid(int illegalid) {
        this.illegalid = illegalid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_repeat() {
        return is_repeat;
    }

    public void setIs_repeat(int is_repeat) {
        this.is_repeat = is_repeat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReport_person() {
        return report_person;
    }

    public void setReport_person(String report_person) {
        this.report_person = report_person;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getRemind_num() {
        return remind_num;
    }

    public void setRemind_num(int remind_num) {
        this.remind_num = remind_num;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the raw String; an empty or null value passes through, so callers parsing it must
     * handle both.
     */
    public String getScore_amount() {
        return score_amount;
    }

    public void setScore_amount(String score_amount) {
        this.score_amount = score_amount;
    }

    public String getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(String other_amount) {
        this.other_amount = other_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getScore_price() {
        return score_price;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
    }

    /**
     * source is declared among the accessors rather than with the other fields; with no
     * initializer, its placement changes nothing when an instance is built.
     */
    private int  source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * need_other_amount is an int flag beside other_amount, but no code here ties the two together
     * or reads one when setting the other.
     */
    private int need_other_amount;

    public int getNeed_other_amount() {
        return need_other_amount;
    }

    public void setNeed_other_amount(int need_other_amount) {
        this.need_other_amount = need_other_amount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDispose_img() {
        return dispose_img;
    }

    public void setDispose_img(String dispose_img) {
        this.dispose_img = dispose_img;
    }

    public long getVoluntarily_time() {
        return voluntarily_time;
    }

    public void setVoluntarily_time(long voluntarily_time) {
        this.voluntarily_time = voluntarily_time;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public int getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(int deal_type) {
        this.deal_type = deal_type;
    }

    public String getEs_update_time() {
        return es_update_time;
    }

    public void setEs_update_time(String es_update_time) {
        this.es_update_time = es_update_time;
    }

    public int getPerson_type() {
        return person_type;
    }

    public void setPerson_type(int person_type) {
        this.person_type = person_type;
    }

    public int getOp_uid() {
        return op_uid;
    }

    public void setOp_uid(int op_uid) {
        this.op_uid = op_uid;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public String getCar_engine_number() {
        return car_engine_number;
    }

    public void setCar_engine_number(String car_engine_number) {
        this.car_engine_number = car_engine_number;
    }

    public String getCar_frame_number() {
        return car_frame_number;
    }

    public void setCar_frame_number(String car_frame_number) {
        this.car_frame_number = car_frame_number;
    }

    /**
     * Hands out the stored list itself, or null if setDriving_license was never called or was
     * passed null.
     */
    public List<String> getDriving_license() {
        return driving_license;
    }

    public void setDriving_license(List<String> driving_license) {
        this.driving_license = driving_license;
    }
}
