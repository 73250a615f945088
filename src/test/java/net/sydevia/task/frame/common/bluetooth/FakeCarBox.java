// Stand-in for the car's Bluetooth box (a device): a test-side peer on Robolectric's Bluetooth shadows.
package net.sydevia.task.frame.common.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import net.sydevia.task.frame.common.bluetooth.BluetoothLeService.BluetoothLeService;

/**
 * Test peer: the car's box, over Robolectric's Bluetooth shadows. It turns the phone's Bluetooth
 * on, makes bindService(BluetoothLeService) reach a real BluetoothLeService, and serves the GATT
 * of BluetoothLeService (FFE0; FFE1 write + notify; FFE2 notify) to each connectGatt for its
 * address. Every frame written to FFE1 is kept and answered on FFE1 by the rules of CheckoutData:
 * 40 type sub-type 01 status check 0D, status 00 (done) or the one set by setStatus; a frame
 * that is not whole (header 40, length, XOR check of the data, end 0D) is answered with FF. A done
 * status query (the server's 40 31 01 01 08 08 0D, passed through) is followed by the box's status
 * report on FFE2.
 */
public class FakeCarBox {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> frames = new ArrayList<>();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final String mac;
    private int status;
    private boolean silent;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic statusCharacteristic;

    public FakeCarBox(String mac) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, BluetoothLeService.class), service.onBind(null));
        this.mac = mac.toUpperCase(Locale.US);
        device = adapter.getRemoteDevice(this.mac);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                serve(newGatt);
            }
        });
    }

    /**
     * The car comes in range: every running scan sees it.
     */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    /**
     * Frames received, as upper-case hex, in order.
     */
    public List<String> getFrames() {
        return frames;
    }

    /**
     * Status byte of the next answers: 0 done, anything else failed.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A silent box keeps the frames but answers none (the app's guard fails them).
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Notifies a car status report (hex) on FFE2.
     */
    public void report(String hex) {
        notify(statusCharacteristic, CheckoutData.hexToBytes(hex));
    }

    private void serve(BluetoothGatt newGatt) {
        gatt = newGatt;
        final ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = characteristic(BluetoothLeService.COMMAND_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        statusCharacteristic = characteristic(BluetoothLeService.STATUS_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(command);
        service.addCharacteristic(statusCharacteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(command);
        shadowGatt.allowCharacteristicNotification(statusCharacteristic);
        appCallback = shadowGatt.getGattCallback();
        // The box sits between the shadow and the app's callback, to see the frames written.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int s, int newState) {
                appCallback.onConnectionStateChange(g, s, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int s) {
                appCallback.onServicesDiscovered(g, s);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int s) {
                appCallback.onDescriptorWrite(g, d, s);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
                appCallback.onCharacteristicWrite(g, c, s);
                receive(c);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(mac);
            }
        });
    }

    private void receive(BluetoothGattCharacteristic c) {
        byte[] frame = c.getValue();
        frames.add(CheckoutData.bytesToHex(frame));
        if (silent) {
            return;
        }
        int answerStatus = whole(frame) ? status : 0xFF;
        byte type = frame.length > 1 ? frame[1] : 0;
        byte subType = frame.length > 2 ? frame[2] : 0;
        notify(c, new byte[]{0x40, type, subType, 0x01, (byte) answerStatus, (byte) answerStatus, 0x0D});
        if (answerStatus == 0 && frames.get(frames.size() - 1).contains("4031010108080D")) {
            report("403301020000000D"); // doors locked, power off
        }
    }

    private static boolean whole(byte[] frame) {
        int n = frame.length;
        if (n < 6 || frame[0] != 0x40 || frame[n - 1] != 0x0D || (frame[3] & 0xff) != n - 6) {
            return false;
        }
        int check = 0;
        for (int i = 4; i < n - 2; i++) {
            check ^= frame[i];
        }
        return (byte) check == frame[n - 2];
    }

    private void notify(BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        appCallback.onCharacteristicChanged(gatt, c);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }
}
