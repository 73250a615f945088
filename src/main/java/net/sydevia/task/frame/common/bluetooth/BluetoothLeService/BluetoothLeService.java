package net.sydevia.task.frame.common.bluetooth.BluetoothLeService;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;

/**
 * GATT link to the car's box, bound by BluetoothHelper.scanDevice / MainActivity.scanDevice. It
 * broadcasts the actions of BluetoothHelper.makeGattUpdateIntentFilter, which GattUpdateReceiver
 * hands to FNBlueToothInstance.
 * <p>
 * The box is taken to be a JDY-style BLE serial module: service FFE0; characteristic FFE1 takes
 * the frames written and notifies the box's answers (ACTION_DATA_AVAILABLE); characteristic FFE2
 * notifies car status reports (ACTION_DATA_AVAILABLE1). Both sides (this service and the test
 * peer FakeCarBox) use these UUIDs.
 */
public class BluetoothLeService extends Service {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID STATUS_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_AVAILABLE1 = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE1";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    private static final String TAG = "blueToothTag";

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean initialize() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter != null;
    }

    /**
     * Drops any earlier link and opens a new one to the box at address.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        close();
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address.toUpperCase(Locale.US))
                .connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Writes one frame to FFE1; false when there is no link or the write is refused.
     */
    public boolean writeCommand(byte[] frame) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(bluetoothGatt, COMMAND_UUID);
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(frame);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    private static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID uuid) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /**
     * Turns on notifications of FFE1, then (after its descriptor write) of FFE2: the GATT takes one
     * write at a time. Returns false when the characteristic has no client config descriptor to
     * write, so the caller goes on at once.
     */
    private boolean enableNotification(BluetoothGatt gatt, UUID uuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, uuid);
        if (characteristic == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private void broadcastUpdate(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "onConnectionStateChange status=" + status + " newState=" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                if (gatt == bluetoothGatt) {
                    bluetoothGatt = null;
                }
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || getCharacteristic(gatt, COMMAND_UUID) == null) {
                Log.e(TAG, "no car box service, status=" + status);
                gatt.disconnect();
                return;
            }
            if (!enableNotification(gatt, COMMAND_UUID)) {
                onDescriptorWrite(gatt, null, BluetoothGatt.GATT_SUCCESS);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The FFE1 write done (or skipped): FFE2 next; after FFE2 the link is ready.
            boolean commandDone = descriptor == null
                    || COMMAND_UUID.equals(descriptor.getCharacteristic().getUuid());
            if (!commandDone || !enableNotification(gatt, STATUS_UUID)) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(STATUS_UUID.equals(characteristic.getUuid()) ? ACTION_DATA_AVAILABLE1 : ACTION_DATA_AVAILABLE,
                    characteristic.getValue());
        }
    };
}
