package net.sydevia.task.frame.common.bluetooth.bluetoothInstance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;

import net.sydevia.task.frame.common.bluetooth.impl.ICommandCallbackListener;

/**
 * The app's Bluetooth link to one car's box (BluetoothHelper.blueToothInstance).
 */
public interface IBlueToothInstance {

    void init(Context context);

    /**
     * To register with BluetoothHelper.makeGattUpdateIntentFilter().
     */
    BroadcastReceiver getGattUpdateReceiver();

    /**
     * To bind BluetoothLeService with, once the scan has found the car.
     */
    ServiceConnection getServiceConnection();

    MyBluetoothAdapter getMyBluetoothAdapter();

    boolean isSupportBlueTooth();

    boolean isConnected();

    void setConnected(boolean connected);

    /**
     * Tells the listener whether the phone's Bluetooth is on.
     */
    void openBlueTooth(ICommandCallbackListener listener);

    /**
     * Starts connecting to the car set by setCarAddress; the result is posted as EventBlueConnect.
     */
    void connected();

    void setCarAddress(String mac);

    void disconnectBluetooth();

    /**
     * Sends one frame (hex); the listener gets whether the box did it.
     */
    void operate(String command, ICommandCallbackListener listener);

    /**
     * guardType NetContract.GuardType: after delaySeconds a connect still running fails
     * (connectTimeOut), or the command waiting for its answer fails (CommandTimeOut).
     */
    void startGuardThread(int guardType, int delaySeconds);

    /**
     * Cancels the guards and forgets the command waiting for its answer.
     */
    void clearCommandCallbackListener();
}
