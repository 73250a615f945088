package net.sydevia.task.data;

/**
 * Task and car the Bluetooth log entries belong to; kept in preferences with Gson.
 */
public class BlueLogCommonBean {

    private int task_id;
    private int task_type;
    private int car_id;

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

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }
}
