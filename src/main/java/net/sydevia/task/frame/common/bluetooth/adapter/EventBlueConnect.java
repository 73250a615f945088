package net.sydevia.task.frame.common.bluetooth.adapter;

/**
 * Result of a connect attempt to the car's box. from is 1 for a screen's own connect, automatic or
 * from the Bluetooth icon (BluetoothHelper.tryToConnectBlueToothNew), else 0.
 */
public class EventBlueConnect {

    private boolean result;
    private int from;

    public EventBlueConnect(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
