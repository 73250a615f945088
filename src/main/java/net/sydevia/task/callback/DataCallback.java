/*
 * Callback handing back one untyped Object, which receivers must cast themselves.
 */
package net.sydevia.task.callback;

public interface DataCallback {
    void callback(Object o);
}
