package net.sydevia.task.frame.common.bluetooth.adapter;

/**
 * Result of a run of Bluetooth commands. abthResult is true when the run was the key
 * authentication (BluetoothHelper.recursionExecuteCommandsKey).
 */
public class EventBlueCommand {

    private boolean result;
    private boolean abthResult;

    public EventBlueCommand(boolean result) {
        this.result = result;
    }

    public EventBlueCommand(boolean result, boolean abthResult) {
        this.result = result;
        this.abthResult = abthResult;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isAbthResult() {
        return abthResult;
    }

    public void setAbthResult(boolean abthResult) {
        this.abthResult = abthResult;
    }
}
