/*
 * Delete callback passing only an int position to the receiver.
 */
package net.sydevia.task.callback;

public interface DeletePicCallback {
    void delete(int pos);
}
