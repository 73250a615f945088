/*
 * Base link of a command handler chain: each handler holds a public nextHandler and answers a
 * request with a boolean.
 */
package net.sydevia.task.frame.common.bluetooth.handler;

import net.sydevia.task.frame.common.bluetooth.impl.ICommandCallbackListener;

/**
 * <p>
 * Function: 处理责任链模式
 */

public abstract class NextCMDHandler {

    public NextCMDHandler nextHandler;

    /**
     * 处理事件
     *
     * @param listener
     * @return
     */
    public abstract boolean handlerRequest(ICommandCallbackListener listener);

}
