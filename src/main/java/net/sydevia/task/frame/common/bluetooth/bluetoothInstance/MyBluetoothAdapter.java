/*
 * Wraps the default adapter's legacy LE scan. scan() stores the wanted address and starts scanning
 * with this object as the callback. The first matching sighting clears scanEnable and hands the
 * address to the listener, and later sightings are ignored until setScanEnable(). Scanning
 * continues until enable_scan(false).
 */
package net.sydevia.task.frame.common.bluetooth.bluetoothInstance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import net.sydevia.task.frame.common.bluetooth.impl.CallbackListenter;

/**
 * Scans for the car's box and hands its address to the one CallbackListenter, once per
 * setScanEnable().
 */
public class MyBluetoothAdapter implements BluetoothAdapter.LeScanCallback {

    /**
     * This is null on a device without Bluetooth, which isSupportBlueTooth checks.
     */
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private CallbackListenter callbackListenter;
    private String address;
    /**
     * It starts true, so the first scan can report without a setScanEnable call.
     */
    private boolean scanEnable = true;

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void addCallbackListenter(CallbackListenter callbackListenter) {
        this.callbackListenter = callbackListenter;
    }

    public void removeCallbackListener() {
        callbackListenter = null;
    }

    /**
     * Lets the next sighting of the car reach the listener again.
     */
    public void setScanEnable() {
        scanEnable = true;
    }

    public void enable_scan(boolean enable) {
        if (enable) {
            bluetoothAdapter.startLeScan(this);
        } else {
            bluetoothAdapter.stopLeScan(this);
        }
    }

    /**
     * FNBlueToothInstance.connected calls this method.
     */
    void scan(String address) {
        this.address = address;
        enable_scan(true);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The address match ignores case. With no listener, the sighting is dropped and scanEnable
        // stays true, so a later sighting can still report.
        if (scanEnable && device.getAddress().equalsIgnoreCase(address) && callbackListenter != null) {
            scanEnable = false;
            callbackListenter.callback(device.getAddress());
        }
    }
}
