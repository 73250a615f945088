/*
 * Result handler whose handlerRequest does nothing: it neither calls the listener nor passes to
 * nextHandler.
 */
package net.sydevia.task.frame.common.bluetooth.handler.handlerlist;

import net.sydevia.task.frame.common.bluetooth.handler.NextHandler;
import net.sydevia.task.frame.common.bluetooth.impl.ResultListener;

public class ConnectedHandler extends NextHandler {


    @Override
    public void handlerRequest(ResultListener listener) {
    }

}
