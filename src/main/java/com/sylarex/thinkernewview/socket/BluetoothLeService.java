/*
 * Drives one GATT session from connection to credential hand-off. initialize() must succeed before
 * connect(). The connection callback starts service discovery, and onServicesDiscovered() picks
 * the characteristics and signals the page once notifications are on. sendWifiConfiData() then
 * fills mPendingChunks and writes the first piece, and each successful onCharacteristicWrite()
 * writes the next. The GATT callbacks run on a binder thread while sending starts on the caller's
 * thread, so the chunk queue is only touched under its own lock. After close() drops the GATT
 * handle, sends are refused.
 */
package com.sylarex.thinkernewview.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * GATT client for setting a host up over Bluetooth LE (BleConfigAty). Not an Android service
 * despite its name: the scan page makes one per found host.
 * <p>
 * The host advertises the 16-bit service 0x149D (the "9d14" of its advertising record, little
 * endian). Once connected, the service's writable characteristic takes the Wi-Fi JSON, in 20-byte
 * pieces (the payload of the default ATT MTU), and its notifying characteristic reports back:
 * when the host has taken the credentials it notifies its 16-byte device MD5, which is passed on
 * as "getMD5CallBack" (extra byte[] "devmd5") followed by "BlueToothConfigOk". The page's handler
 * gets message 3 once the characteristics are ready.
 */
public class BluetoothLeService {

    private static final String TAG = "BluetoothLeService";

    /**
     * Sent once the writable characteristic is known and, where the host offers a notifying one
     * with a descriptor, that descriptor write has been answered.
     */
    private static final int MSG_SERVICES_READY = 3;

    private static final UUID CONFIG_SERVICE = UUID.fromString("0000149d-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; setCharacteristicNotification only
     * routes updates locally, and writing this descriptor is what makes the host start sending
     * them.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int CHUNK_SIZE = 20;
    /**
     * Only notifications of exactly this length count as the device MD5; other values from the
     * notifying characteristic are dropped.
     */
    private static final int DEVICE_MD5_LEN = 16;

    private final Context mContext;
    private final Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null until connect() starts a connection and again after close(); every method here that
     * uses it checks for null first.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * First characteristic of the config service with a write property, found during discovery;
     * sendWifiConfiData() refuses to send while it is null.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Pieces still to write, in order; it is filled on the caller's thread and drained from the
     * GATT callback thread, hence the lock on it.
     */
    private final LinkedList<byte[]> mPendingChunks = new LinkedList<byte[]>();

    public BluetoothLeService(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * False when the phone has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            Log.e(TAG, "Unable to get BluetoothManager");
            return false;
        }
        mBluetoothAdapter = manager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to get BluetoothAdapter");
            return false;
        }
        return true;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct attempt; the outcome arrives later in
        // onConnectionStateChange, so true here only means the attempt was started.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Writes the JSON to the host, piece by piece; each piece goes once the previous one is
     * confirmed.
     */
    public void sendWifiConfiData(String json) {
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            Log.e(TAG, "not connected");
            return;
        }
        byte[] data = json.getBytes(Charset.forName("UTF-8"));
        synchronized (mPendingChunks) {
            // A new send discards anything left from an earlier one, such as pieces stranded after
            // a failed write.
            mPendingChunks.clear();
            // Example: a 45-byte JSON gives pieces of bytes 0-19, 20-39 and 40-44; an empty string
            // gives no pieces, so nothing is written.
            for (int i = 0; i < data.length; i += CHUNK_SIZE) {
                mPendingChunks.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK_SIZE)));
            }
        }
        // Only the first piece is written here; the rest follow from onCharacteristicWrite.
        writeNextChunk();
    }

    @SuppressWarnings("deprecation")
    private void writeNextChunk() {
        byte[] chunk;
        synchronized (mPendingChunks) {
            // poll() yields null once the queue is empty, which ends the chain.
            chunk = mPendingChunks.poll();
        }
        if (chunk != null && mBluetoothGatt != null) {
            mWriteCharacteristic.setValue(chunk);
            mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "status:" + status + " newState:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Characteristics can only be looked up after discovery, so this starts the path
                // to MSG_SERVICES_READY.
                gatt.discoverServices();
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "discover status:" + status);
                return;
            }
            BluetoothGattService service = gatt.getService(CONFIG_SERVICE);
            if (service == null) {
                Log.e(TAG, "no config service");
                return;
            }
            BluetoothGattCharacteristic notifyCharacteristic = null;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                // Only the first match of each kind is kept; one characteristic can fill both
                // roles if it is writable and notifies.
                if (mWriteCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    mWriteCharacteristic = characteristic;
                }
                if (notifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notifyCharacteristic = characteristic;
                }
            }
            if (mWriteCharacteristic == null) {
                Log.e(TAG, "no writable characteristic");
                return;
            }
            if (notifyCharacteristic != null) {
                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    // Notification wins when both are offered; indicate is chosen only when NOTIFY
                    // is absent, and then INDICATE must be set, given how the characteristic was
                    // picked.
                    boolean indicate = (notifyCharacteristic.getProperties()
                            & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                    descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    // ready once the host confirms the descriptor, see onDescriptorWrite
                    return;
                }
            }
            // Reached when there is no notifying characteristic or it lacks the descriptor; the
            // page is told at once.
            mHandler.sendEmptyMessage(MSG_SERVICES_READY);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Readiness follows the descriptor write whatever its status.
            mHandler.sendEmptyMessage(MSG_SERVICES_READY);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // After the last piece, poll() yields null and nothing more is written.
                writeNextChunk();
            } else {
                // The chain stops here, and the remaining pieces stay queued until the next send
                // clears them.
                Log.e(TAG, "write status:" + status);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value == null || value.length != DEVICE_MD5_LEN) {
                return;
            }
            Intent md5Intent = new Intent("getMD5CallBack");
            Bundle bundle = new Bundle();
            bundle.putByteArray("devmd5", value);
            md5Intent.putExtras(bundle);
            // Both broadcasts go through the app-wide context, not the one given to the
            // constructor, and are sent in this order.
            GlobalVariable.context.sendBroadcast(md5Intent);
            GlobalVariable.context.sendBroadcast(new Intent("BlueToothConfigOk"));
        }
    };
}
