package net.sydevia.task.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus registration that tolerates a second register or unregister of the same object.
 */
public class EventBusTools {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
