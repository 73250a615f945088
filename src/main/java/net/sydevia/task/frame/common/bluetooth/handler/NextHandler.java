/*
 * Base link of a result handler chain: subclasses handle a ResultListener, and nextHandler points
 * onward.
 */
package net.sydevia.task.frame.common.bluetooth.handler;

import net.sydevia.task.frame.common.bluetooth.impl.ResultListener;

/**
 * <p>
 * Function: 处理责任链模式
 */

public abstract class NextHandler {

    public NextHandler nextHandler;

    /**
     * 处理事件
     *
     * @param listener
     */
    public abstract void handlerRequest(ResultListener listener);

}
