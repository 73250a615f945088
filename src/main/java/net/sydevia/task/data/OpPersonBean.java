/*
 * Holds one person's map entry: contact fields, role and order-status texts, online and receive
 * flags, and a raw position. Nothing here converts the position to map coordinates, unlike
 * SearchCarBean.
 */
package net.sydevia.task.data;

import java.util.List;

/**
 * One staff member on the staff map. location is [longitude, latitude].
 */
public class OpPersonBean {

    private String nickname;
    private String phone;
    /**
     * A list because one person may carry several role texts; each entry is shown as-is, and the
     * list is null until set.
     */
    private List<String> work_role_desc;
    private String user_place;
    /**
     * is_online is a number and is_online_desc a separate text; nothing in this class keeps the
     * two consistent.
     */
    private int is_online;
    private String is_online_desc;
    /**
     * The same field name appears on UserDataBean.UserBean; this copy belongs to the listed
     * person, not to the signed-in user.
     */
    private int is_receive;
    private List<String> person_order_status_desc;
    /**
     * Index 0 is longitude and index 1 is latitude, so a LatLng needs get(1) first and get(0)
     * second.
     */
    private List<Double> location;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getWork_role_desc() {
        return work_role_desc;
    }

    public void setWork_role_desc(List<String> work_role_desc) {
        this.work_role_desc = work_role_desc;
    }

    public String getUser_place() {
        return user_place;
    }

    public void setUser_place(String user_place) {
        this.user_place = user_place;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public String getIs_online_desc() {
        return is_online_desc;
    }

    public void setIs_online_desc(String is_online_desc) {
        this.is_online_desc = is_online_desc;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public List<String> getPerson_order_status_desc() {
        return person_order_status_desc;
    }

    public void setPerson_order_status_desc(List<String> person_order_status_desc) {
        this.person_order_status_desc = person_order_status_desc;
    }

    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }
}
