/*
 * Turns GATT-related broadcasts into observer calls. onReceive matches the intent action against
 * five fixed action strings and passes the match to notify, which logs it and forwards it to the
 * single observer stored by attach. Only the two data-available actions carry a payload, taken
 * from the byte-array extra; the other three pass null.
 */
package net.sydevia.task.frame.common.bluetooth.recivier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.sydevia.task.frame.common.bluetooth.recivier.observer.MyObserver;
import net.sydevia.task.frame.common.bluetooth.recivier.observer.Subject;

public class GattUpdateReceiver extends BroadcastReceiver implements Subject {
    /**
     * Only one observer is held: attach replaces any earlier one, and detach clears it whichever
     * instance is passed.
     */
    private MyObserver obserber;

    public GattUpdateReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the constant side means a null action matches nothing, and any action
        // outside these five is dropped without a notification.
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            notify("com.example.bluetooth.le.ACTION_GATT_CONNECTED", null);
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            notify("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED", null);
        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            notify("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", null);
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            // getByteArrayExtra yields null when the extra is absent, so the observer can get null
            // even for a data action.
            notify("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
        }else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE1".equals(action)) {
            notify("com.example.bluetooth.le.ACTION_DATA_AVAILABLE1", intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
        }
    }


    @Override
    public void attach(MyObserver obserber) {
        this.obserber = obserber;
    }

    @Override
    public void detach(MyObserver obserber) {
        this.obserber = null;
    }

    @Override
    public void notify(String str, byte[] array) {
        Log.e("blueToothTag",str);
        // update is called on the stored observer, so attach has to happen before any of these
        // broadcasts arrive.
        obserber.update(str, array);
    }
}
