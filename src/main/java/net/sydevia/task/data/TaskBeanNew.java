/*
 * Pairs the same two counts as TaskBeanCnt with a list of TaskBean entries. Nothing here derives
 * the counts from the list, and getList returns null until set.
 */
package net.sydevia.task.data;

import java.util.List;

public class TaskBeanNew {


    private int new_cnt;
    private int work_cnt;
    private List<TaskBean> list;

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

    public List<TaskBean> getList() {
        return list;
    }

    public void setList(List<TaskBean> list) {
        this.list = list;
    }

}
