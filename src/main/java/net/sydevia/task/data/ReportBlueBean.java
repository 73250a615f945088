/*
 * Carries one record of a control action together with the connection and identity state of a
 * tbox, created through the nested Builder. The Builder collects values with chained setters, and
 * build() copies them into a new ReportBlueBean. That bean has setters of its own, so it can still
 * be changed after building.
 */
package net.sydevia.task.data;

public class ReportBlueBean {

    private long record_time;
    private int contro_type;
    private int contro_res;
    private String contro_cmd;
    private String contro_response_cmd;
    private int tbox_conn_status;
    private int tbox_identity_status;

    /**
     * Copies every Builder field. Any field the Builder never set stays at 0 for the numbers and
     * null for the two command strings.
     */
    public ReportBlueBean(Builder builder) {
        record_time = builder.record_time;
        contro_type = builder.contro_type;
        contro_res = builder.contro_res;
        contro_cmd = builder.contro_cmd;
        contro_response_cmd = builder.contro_response_cmd;
        tbox_conn_status = builder.tbox_conn_status;
        tbox_identity_status = builder.tbox_identity_status;
    }

    public long getRecord_time() {
        return record_time;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public int getContro_type() {
        return contro_type;
    }

    public void setContro_type(int contro_type) {
        this.contro_type = contro_type;
    }

    public int getContro_res() {
        return contro_res;
    }

    public void setContro_res(int contro_res) {
        this.contro_res = contro_res;
    }

    public String getContro_cmd() {
        return contro_cmd;
    }

    public void setContro_cmd(String contro_cmd) {
        this.contro_cmd = contro_cmd;
    }

    public String getContro_response_cmd() {
        return contro_response_cmd;
    }

    public void setContro_response_cmd(String contro_response_cmd) {
        this.contro_response_cmd = contro_response_cmd;
    }

    public int getTbox_conn_status() {
        return tbox_conn_status;
    }

    public void setTbox_conn_status(int tbox_conn_status) {
        this.tbox_conn_status = tbox_conn_status;
    }

    public int getTbox_identity_status() {
        return tbox_identity_status;
    }

    public void setTbox_identity_status(int tbox_identity_status) {
        this.tbox_identity_status = tbox_identity_status;
    }

    /**
     * Each setter returns the same Builder so calls can be chained, for example new
     * Builder().setRecordTime(t).setControType(1).build(). Every build() call makes a separate
     * bean holding the values current at that moment. Because the fields are primitives and
     * strings, later changes to the Builder do not reach beans already built.
     */
    public static class Builder{
        private long record_time;
        private int contro_type;
        private int contro_res;
        private String contro_cmd;
        private String contro_response_cmd;
        private int tbox_conn_status;
        private int tbox_identity_status;


        public Builder() {
        }

        public Builder setRecordTime(long val) {
            record_time = val;
            return this;
        }

        public Builder setControType(int val) {
            contro_type = val;
            return this;
        }

        public Builder setControRes(int val) {
            contro_res = val;
            return this;
        }

        public Builder setControCmd(String val) {
            contro_cmd = val;
            return this;
        }

        public Builder setControResponseCmd(String val) {
            contro_response_cmd = val;
            return this;
        }

        public Builder setTboxConnStatus(int val) {
            tbox_conn_status = val;
            return this;
        }

        public Builder setTboxIdentityStatus(int val) {
            tbox_identity_status = val;
            return this;
        }

        /**
         * Passes this Builder to the public constructor. The constructor can also be called
         * directly with a Builder, with the same result.
         */
        public ReportBlueBean build() {
            return new ReportBlueBean(this);
        }
    }

}
