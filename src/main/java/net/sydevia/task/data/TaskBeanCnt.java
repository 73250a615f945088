/*
 * Carries two task counts, new_cnt and work_cnt, as plain int fields with direct accessors, each
 * reading 0 until set.
 */
package net.sydevia.task.data;

public class TaskBeanCnt {


    private int new_cnt;
    private int work_cnt;

    public int getNew_cnt() {
        return new_cnt;
    }

    public void setNew_cnt(int new_cnt) {
        this.new_cnt = new_cnt;
    }

    public int getWork_cnt() {
        return work_cnt;
    }

    public void setWork_cnt(int work_cnt) {
        this.work_cnt = work_cnt;
    }
}
