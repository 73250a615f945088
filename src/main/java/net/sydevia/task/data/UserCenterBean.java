/*
 * Holds a user's profile and account data: identity and contact fields, order-taking and operating
 * status, level and growth values, operator details and verification fields, a ticket flag, a
 * WeChat binding flag and a list of oil cards. Fields are private, with direct getters and setters
 * and no checks or derived values, so lists are shared with callers by reference.
 */
package net.sydevia.task.data;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances go through Java object serialization, and that also
 * requires the oil card elements to be serializable whenever the list is non-empty.
 */
public class UserCenterBean implements Serializable{

    private int id;
    private String username;
    private String city;
    private String phone;
    private String nickname;
    /**
     * operate_status and is_receive are separate ints; changing one does not update the other.
     */
    private int operate_status;
    private int is_receive; //是否接单（0：不接单，1：接单）
    /**
     * A raw long with no unit conversion, 0 until set.
     */
    private long create_time;


    /**
     * 等级、退化至下一级还有的天数、成长值百分比、排名
     */
    private int user_level;
    private int upgrade_remaining;
    /**
     * Float stored with no range check or scaling.
     */
    private float growth_percentage;
    private int rank;


    /***
     * 运营相关：类型、分组、支付宝、驾照、驾照证号、姓名、身份证号、认证信息
     */
    private int op_type;
    /**
     * Stored and returned by reference, so edits made through the getter change this bean.
     */
    private List<String> op_areas;
    private String alipay_account;
    private String driver_number;
    private String driver_card_number;
    /**
     * A separate field from TaskHistoryDetailBean.UserInfo.user_realname; nothing keeps them in
     * step.
     */
    private String user_realname;
    private String id_number;
    /**
     * Kept as a String, unlike the int status fields, so compare it with equals rather than ==.
     */
    private String user_verify_type;
    //是否有未处理的罚单
    private int have_illeagl;

    /**
     * Returns the field declared further down; its element type is nested in UserDataBean, so this
     * class depends on that one.
     */
    public List<UserDataBean.OilCardBean> getOil_card_list() {
        return oil_card_list;
    }

    public void setOil_card_list(List<UserDataBean.OilCardBean> oil_card_list) {
        this.oil_card_list = oil_card_list;
    }

    //是否绑定微信
    private int is_bind_wechat;

    /**
     * Plain int flag, 0 until assigned.
     */
    public int getIs_bind_wechat() {
        return is_bind_wechat;
    }

    public void setIs_bind_wechat(int is_bind_wechat) {
        this.is_bind_wechat = is_bind_wechat;
    }

    public int getHave_illeagl() {
        return have_illeagl;
    }

    public void setHave_illeagl(int have_illeagl) {
        this.have_illeagl = have_illeagl;
    }

    public List<String> getOp_areas() {
        return op_areas;
    }

    public void setOp_areas(List<String> op_areas) {
        this.op_areas = op_areas;
    }

    public int getOp_type() {
        return op_type;
    }

    public void setOp_type(int op_type) {
        this.op_type = op_type;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getDriver_number() {
        return driver_number;
    }

    public void setDriver_number(String driver_number) {
        this.driver_number = driver_number;
    }

    public String getDriver_card_number() {
        return driver_card_number;
    }

    public void setDriver_card_number(String driver_card_number) {
        this.driver_card_number = driver_card_number;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getUser_verify_type() {
        return user_verify_type;
    }

    public void setUser_verify_type(String user_verify_type) {
        this.user_verify_type = user_verify_type;
    }
    /**
     * Null until set; getOil_card_list returns this same reference.
     */
    private List<UserDataBean.OilCardBean> oil_card_list;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOperate_status() {
        return operate_status;
    }

    public void setOperate_status(int operate_status) {
        this.operate_status = operate_status;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getUpgrade_remaining() {
        return upgrade_remaining;
    }

    public void setUpgrade_remaining(int upgrade_remaining) {
        this.upgrade_remaining = upgrade_remaining;
    }

    public float getGrowth_percentage() {
        return growth_percentage;
    }

    public void setGrowth_percentage(float growth_percentage) {
        this.growth_percentage = growth_percentage;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
