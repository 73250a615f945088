package net.sydevia.task.frame.common.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the push service's messages. A custom message (a new task for the staff member) plays
 * the sound its content names and shows the app's own notification; opening a pushed
 * notification tells the main screen to show the task list.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        PushHelper.INSTANCE.tipSound(context, message.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        EventBus.getDefault().post(new BaseEventMsg(Constants.MSG_CLICK_NOTIFICATION));
    }
}
