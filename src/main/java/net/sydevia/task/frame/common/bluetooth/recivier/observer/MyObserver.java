/*
 * Observer that receives an event name and an optional byte payload.
 */
package net.sydevia.task.frame.common.bluetooth.recivier.observer;

public interface MyObserver {
    /**板子通知*/
    void update(String str, byte[] array);
}
