package net.sydevia.task.data;

/**
 * A store offered when the check-record answer is code 2.
 */
public class CheckRecordErrBean {

    private int id;
    private String store_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
