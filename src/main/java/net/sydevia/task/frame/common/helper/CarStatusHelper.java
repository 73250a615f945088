/*
 * Starts a one-shot countdown that posts BaseEventMsg(10086) on the default EventBus about ten
 * seconds after startTimer is called; each call runs its own timer.
 */
package net.sydevia.task.frame.common.helper;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.task.frame.base.BaseEventMsg;

import org.greenrobot.eventbus.EventBus;

public class CarStatusHelper {

    /**
     * 启动定时器
     **/
    public static void startTimer() {
        final Timer timer = new Timer();
        final int[] counter = {0};
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks at 0 to 9 s raise counter to 10; the tick at 10 s posts and cancels.
                if (counter[0] <= 9) {
                    ++counter[0];
                } else {
                    EventBus.getDefault().post(new BaseEventMsg(10086));
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

}
