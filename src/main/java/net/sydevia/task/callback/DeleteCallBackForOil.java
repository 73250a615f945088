/*
 * Delete callback passing an int position plus an int picType to the receiver.
 */
package net.sydevia.task.callback;

public interface DeleteCallBackForOil {
    void delete(int pos,int picType);
}
