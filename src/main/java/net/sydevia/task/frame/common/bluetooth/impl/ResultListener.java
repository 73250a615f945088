package net.sydevia.task.frame.common.bluetooth.impl;

/**
 * <p>
 * Function: 回调
 */

public interface ResultListener  {
    /**
     * Carries no result data; the call itself signals completion.
     */
    void onResult();

}
