/*
 * Carries the id and type of the newly created task; both stay 0 until set, so 0 cannot be told
 * apart from a missing value.
 */
package net.sydevia.task.data;

/**
 * The task created by /task/create-dispath-no-task.
 */
public class DispatchNoTaskBean {

    private int task_id;
    private int task_type;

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
}
