/*
 * Command handler that calls commandCallback(true) on the listener and then returns false, never
 * touching nextHandler.
 */
package net.sydevia.task.frame.common.bluetooth.handler.cmdHandlerList;

import net.sydevia.task.frame.common.bluetooth.handler.NextCMDHandler;
import net.sydevia.task.frame.common.bluetooth.impl.ICommandCallbackListener;

public class CmdHandler extends NextCMDHandler {


    @Override
    public boolean handlerRequest(ICommandCallbackListener listener) {
        listener.commandCallback(true);
        return false;
    }


}
