/*
 * Groups the login answer. The outer object pairs the profile with the access token; UserBean
 * holds the profile fields; OilCardBean is a separate card record that no field of this class
 * refers to. Only OilCardBean implements Serializable, so neither UserDataBean nor UserBean can be
 * handed over where a Serializable is required.
 */
package net.sydevia.task.data;

import java.io.Serializable;

/**
 * Login answer: the signed-in staff user and the access token; kept in preferences with Gson.
 */
public class UserDataBean {

    /**
     * Stays null until set, so a bean with only a token still needs a null check before reading
     * profile fields.
     */
    private UserBean user;
    /**
     * Null until set; an empty token and a missing one are separate states, and the class treats
     * neither specially.
     */
    private String access_token;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * The staff user as /user/get-user-info and the login calls return it.
     */
    public static class UserBean {

        private String city;
        private String phone;
        private String nickname;
        private String user_realname;
        /**
         * The ID and licence numbers are Strings, so leading zeros and letters are kept as given.
         */
        private String id_number;
        private String driver_number;
        private String driver_card_number;
        /**
         * operation_role, op_type, is_receive and user_verify_type are int codes whose meanings
         * are not defined here; each stays 0 until set.
         */
        private int operation_role;
        private int op_type;
        private int is_receive;
        private int user_verify_type;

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

        public int getOperation_role() {
            return operation_role;
        }

        public void setOperation_role(int operation_role) {
            this.operation_role = operation_role;
        }

        public int getOp_type() {
            return op_type;
        }

        public void setOp_type(int op_type) {
            this.op_type = op_type;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public void setIs_receive(int is_receive) {
            this.is_receive = is_receive;
        }

        public int getUser_verify_type() {
            return user_verify_type;
        }

        public void setUser_verify_type(int user_verify_type) {
            this.user_verify_type = user_verify_type;
        }
    }

    /**
     * One fuel card; Serializable because UserCenterBean holds a list of them.
     */
    public static class OilCardBean implements Serializable {

        /**
         * Kept as a String so leading zeros in the card number survive.
         */
        private String card_number;
        private String gas_station;

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getGas_station() {
            return gas_station;
        }

        public void setGas_station(String gas_station) {
            this.gas_station = gas_station;
        }
    }
}
