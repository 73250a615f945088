/*
 * Drives the link to one car box on the main thread. connected() either reconnects through an
 * already bound BluetoothLeService or starts a one-shot scan for carAddress; once the service is
 * bound, serviceConnection opens the GATT link. The service's broadcasts reach update() through
 * GattUpdateReceiver, which marks the link up on services discovered and settles the single
 * pending command on each FFE1 answer. Two Handler runnables time out the connect and the command.
 */
package net.sydevia.task.frame.common.bluetooth.bluetoothInstance;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import net.sydevia.task.data.BlueToothDisconnect;
import net.sydevia.task.frame.common.FNPageConstant;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.BluetoothLeService.BluetoothLeService;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.common.bluetooth.handler.cmdHandlerList.CmdHandler;
import net.sydevia.task.frame.common.bluetooth.impl.ICommandCallbackListener;
import net.sydevia.task.frame.common.bluetooth.recivier.GattUpdateReceiver;
import net.sydevia.task.frame.common.bluetooth.recivier.observer.MyObserver;
import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.ui.eventbus.RefreshCarStatus;

/**
 * Link to one car's box: scan for its address, bind BluetoothLeService, send frames one at a
 * time and read the box's answers (rules in CheckoutData). Everything runs on the main thread:
 * the answers come through GattUpdateReceiver, the guards on a main-looper Handler.
 */
public class FNBlueToothInstance implements IBlueToothInstance, MyObserver {

    /**
     * These static fields are shared by every instance. isBindService is set when a LocalBinder
     * arrives and cleared when the service connection drops.
     */
    public static boolean isBindService;
    public static boolean isStartTimeOut;
    /**
     * This value is copied into each EventBlueConnect when the result is posted, so it must hold
     * the right value before the connect ends.
     */
    public static int from;

    private Context context;
    private MyBluetoothAdapter myBluetoothAdapter;
    private GattUpdateReceiver gattUpdateReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeService bluetoothLeService;
    private String carAddress;
    /**
     * connected goes true on services discovered and false on disconnect, on a new car address or
     * on disconnectBluetooth. connecting marks a connect() whose result has not been posted yet.
     */
    private boolean connected;
    private boolean connecting;
    /**
     * This holds the one command waiting for an answer. A new operate() replaces both fields, so
     * an earlier listener that is still waiting gets no callback.
     */
    private String pendingCommand;
    private ICommandCallbackListener pendingListener;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binders of other services are ignored. If initialize finds no default adapter, no
            // link is opened.
            if (!(service instanceof BluetoothLeService.LocalBinder)) {
                return;
            }
            isBindService = true;
            bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (bluetoothLeService.initialize()) {
                // carAddress must be set before binding, because connect returns false on a null
                // address.
                bluetoothLeService.connect(carAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBindService = false;
            bluetoothLeService = null;
        }
    };

    private final Runnable connectGuard = new Runnable() {
        @Override
        public void run() {
            // If connecting is false, discovery has already posted success, so this guard does
            // nothing.
            if (!connecting) {
                return;
            }
            connecting = false;
            // A scan that is still running is stopped before the failure is reported.
            myBluetoothAdapter.enable_scan(false);
            postConnectResult(false);
        }
    };

    private final Runnable commandGuard = new Runnable() {
        @Override
        public void run() {
            // The pending command, if any, fails once the command timeout has passed.
            answer(false);
        }
    };

    @Override
    public void init(Context context) {
        // The application context is kept, which outlives any screen that calls init.
        this.context = context.getApplicationContext();
        myBluetoothAdapter = new MyBluetoothAdapter();
        gattUpdateReceiver = new GattUpdateReceiver();
        // GattUpdateReceiver passes each broadcast to update() through this observer link.
        // Registering the receiver itself is up to whoever calls getGattUpdateReceiver.
        gattUpdateReceiver.attach(this);
    }

    @Override
    public BroadcastReceiver getGattUpdateReceiver() {
        return gattUpdateReceiver;
    }

    @Override
    public ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    @Override
    public MyBluetoothAdapter getMyBluetoothAdapter() {
        return myBluetoothAdapter;
    }

    @Override
    public boolean isSupportBlueTooth() {
        // Support needs both a default adapter and the BLE system feature.
        return myBluetoothAdapter.getBluetoothAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void openBlueTooth(ICommandCallbackListener listener) {
        // This only reports the adapter's state; it does not switch Bluetooth on.
        listener.commandCallback(myBluetoothAdapter.getBluetoothAdapter().isEnabled());
    }

    /**
     * With the service already bound the link is opened at once; otherwise the scan finds the car
     * and BluetoothHelper binds the service, whose connection opens the link.
     */
    @Override
    public void connected() {
        connecting = true;
        // The guard is armed first, so a scan that never finds the car still ends in a failed
        // EventBlueConnect after CONNECT_TIME_OUT seconds.
        startGuardThread(NetContract.GuardType.connectTimeOut, FNPageConstant.CONNECT_TIME_OUT);
        if (bluetoothLeService != null) {
            bluetoothLeService.connect(carAddress);
        } else {
            // This re-arms the one-shot sighting, so the scan callback can fire again for this
            // connect.
            myBluetoothAdapter.setScanEnable();
            myBluetoothAdapter.scan(carAddress);
        }
    }

    /**
     * Another car's address drops the link state, so the next connect opens a link to it.
     */
    @Override
    public void setCarAddress(String mac) {
        // TextUtils.equals treats two nulls as equal, and the same address keeps the current link
        // state.
        if (!TextUtils.equals(mac, carAddress)) {
            connected = false;
        }
        carAddress = mac;
    }

    @Override
    public void disconnectBluetooth() {
        // connected is cleared at once rather than after the disconnected broadcast, so operate()
        // fails straight away.
        connected = false;
        myBluetoothAdapter.enable_scan(false);
        if (bluetoothLeService != null) {
            bluetoothLeService.disconnect();
        }
    }

    /**
     * Keeps the listener until the box answers on FFE1, a guard fires or the link drops.
     */
    @Override
    public void operate(String command, ICommandCallbackListener listener) {
        pendingCommand = command;
        pendingListener = listener;
        // A true result only means the GATT accepted the write; the outcome comes later as an
        // ACTION_DATA_AVAILABLE answer.
        if (!connected || bluetoothLeService == null
                || !bluetoothLeService.writeCommand(CheckoutData.hexToBytes(command))) {
            answer(false);
        }
    }

    @Override
    public void startGuardThread(int guardType, int delaySeconds) {
        // Any guardType other than connectTimeOut selects the command guard.
        Runnable guard = guardType == NetContract.GuardType.connectTimeOut ? connectGuard : commandGuard;
        // Removing the guard first keeps one pending run per guard, so a new call restarts the
        // countdown; for example, 10 seconds becomes 10000 ms.
        handler.removeCallbacks(guard);
        handler.postDelayed(guard, delaySeconds * 1000L);
    }

    @Override
    public void clearCommandCallbackListener() {
        handler.removeCallbacks(connectGuard);
        handler.removeCallbacks(commandGuard);
        pendingListener = null;
    }

    @Override
    public void update(String action, byte[] data) {
        if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            // The service sends this only after the notification descriptor writes, so the box can
            // now answer.
            connected = true;
            BluetoothHelper.get(context).getReportBuilder().setTboxConnStatus(1);
            // If the guard has already failed this connect, a late success sets connected but
            // posts no second event.
            if (connecting) {
                connecting = false;
                handler.removeCallbacks(connectGuard);
                postConnectResult(true);
            }
        } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
            connected = false;
            // A command in flight fails, because its answer can no longer arrive.
            answer(false);
            EventBus.getDefault().post(new BlueToothDisconnect());
        } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action) && data != null) {
            String hex = CheckoutData.bytesToHex(data);
            Log.e(FNPageConstant.TAG_BLUETOOTH, "box answer: " + hex);
            // An answer with nothing waiting, for example after a guard fired, is only logged.
            if (pendingListener != null) {
                BluetoothHelper.get(context).getReportBuilder().setControResponseCmd(hex);
                // Example: 40 31 01 01 00 00 0D has length 1, data 00 and check 00, so it
                // succeeds. Data 01 with check 01 fails on the status.
                boolean ok = CheckoutData.isSuccess(data);
                // Key authentication frames start with ID_HEADER; their outcome is also recorded
                // as identity status 1 (ok) or 2 (failed).
                if (pendingCommand.startsWith(NetContract.Command.ID_HEADER)) {
                    BluetoothHelper.get(context).getReportBuilder().setTboxIdentityStatus(ok ? 1 : 2);
                }
                answer(ok);
            }
        } else if (BluetoothLeService.ACTION_DATA_AVAILABLE1.equals(action) && data != null) {
            // FFE2 status reports belong to no command and are posted on EventBus as hex.
            RefreshCarStatus refreshCarStatus = new RefreshCarStatus();
            refreshCarStatus.setCommand(CheckoutData.bytesToHex(data));
            EventBus.getDefault().post(refreshCarStatus);
        }
    }

    /**
     * The field is cleared before the call, so a later guard or disconnect finds nothing to call.
     * Success goes through a new CmdHandler, and failure goes straight to commandCallback(false).
     */
    private void answer(boolean ok) {
        ICommandCallbackListener listener = pendingListener;
        pendingListener = null;
        if (listener != null && ok) {
            new CmdHandler().handlerRequest(listener);
        } else if (listener != null) {
            listener.commandCallback(false);
        }
    }

    /**
     * Posted for an automatic connect (from 1) too: its screen sets the icon and shows a message
     * only for a connect by hand (isStartTimeOut).
     */
    private void postConnectResult(boolean result) {
        EventBlueConnect event = new EventBlueConnect(result);
        event.setFrom(from);
        EventBus.getDefault().post(event);
    }
}
