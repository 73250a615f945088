/*
 * Forwards the system's screen-on, screen-off and user-present broadcasts to one listener. begin
 * stores the listener and registers this receiver on the context given at construction.
 * unregisterListener clears the listener and unregisters the receiver. onReceive ignores any
 * broadcast that arrives once the listener is null.
 */
package net.sydevia.task.frame.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock to one listener while registered.
 */
public class ScreenListenerReceiver extends BroadcastReceiver {

    private final Context mContext;
    private ScreenStateListener mListener;

    public ScreenListenerReceiver(Context context) {
        mContext = context;
    }

    public void begin(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is registered at run time on mContext, so broadcasts reach it only from
        // begin onward.
        mContext.registerReceiver(this, filter);
    }

    public void unregisterListener() {
        // Called once from onDestroy; a second call would throw, so the listener marks the state.
        if (mListener != null) {
            mListener = null;
            mContext.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that was already queued when unregisterListener ran finds the listener null
        // and is dropped.
        if (mListener == null) {
            return;
        }
        String action = intent.getAction();
        // Any action other than the three in the filter falls through every branch and does
        // nothing.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            mListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mListener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mListener.onUserPresent();
        }
    }

    /**
     * With no Handler passed to registerReceiver, these callbacks run on the main thread.
     */
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
