/*
 * Stand-in for the Bluetooth LE side of the hub's Thinker Pro (HubApi.PRO_ID), a host bound to the
 * account but never yet on a network. It advertises itself, and once the phone has written the
 * Wi-Fi details to it, joins that network (HubDeviceHandle.hostJoined) and notifies its device
 * MD5. There is no radio here: the tests' phone carries the advertisement, the writes and the
 * notification between this and the app.
 */
package com.gl.stub;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * The host serves 0x149D: one characteristic takes the Wi-Fi details as JSON {"ssid","pwd"}, in
 * pieces of any length, and another notifies the host's 16-byte MD5 once it joined the network,
 * when the phone has switched its notifications on.
 */
public class BleProHost {

    private static final UUID CONFIG_SERVICE = UUID.fromString("0000149d-0000-1000-8000-00805f9b34fb");
    private static final UUID WIFI_DETAILS = UUID.fromString("0000149e-0000-1000-8000-00805f9b34fb");
    private static final UUID HOST_STATE = UUID.fromString("0000149f-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Device type in the advertisement: a Thinker Pro. */
    private static final byte PRO_TYPE = 0x0a;

    private final HubApi mHub;
    private final BluetoothGattService mService;
    private final BluetoothGattCharacteristic mWifiDetails;
    private final BluetoothGattCharacteristic mHostState;
    private final BluetoothGattDescriptor mStateConfig;
    private final ByteArrayOutputStream mWritten = new ByteArrayOutputStream();
    /** The network the host joined, once it has. */
    private String mSsid;

    BleProHost(HubApi hub) {
        mHub = hub;
        mService = new BluetoothGattService(CONFIG_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mWifiDetails = new BluetoothGattCharacteristic(WIFI_DETAILS,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        mHostState = new BluetoothGattCharacteristic(HOST_STATE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        mStateConfig = new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        mHostState.addDescriptor(mStateConfig);
        mService.addCharacteristic(mWifiDetails);
        mService.addCharacteristic(mHostState);
    }

    /** The host's Bluetooth address. */
    public String address() {
        return "02:1A:11:00:01:08";
    }

    /** Its advertising record: flags, then service data of 0x149D (low byte first) with its type. */
    public byte[] advertisement() {
        return new byte[]{0x02, 0x01, 0x06, 0x04, 0x16, (byte) 0x9d, 0x14, PRO_TYPE};
    }

    public BluetoothGattService service() {
        return mService;
    }

    /**
     * The phone wrote value to characteristic. Returns the characteristic the host notifies on
     * then, holding the notification, or null.
     */
    public BluetoothGattCharacteristic written(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic != mWifiDetails || mSsid != null) {
            return null;
        }
        mWritten.write(value, 0, value.length);
        try {
            mSsid = new JSONObject(new String(mWritten.toByteArray(), StandardCharsets.UTF_8))
                    .getString("ssid");
        } catch (JSONException e) {
            return null;
        }
        mHub.deviceHandle().hostJoined(HubApi.PRO_ID, InetAddress.getLoopbackAddress().getHostAddress());
        if (!Arrays.equals(mStateConfig.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return null;
        }
        mHostState.setValue(HubApi.md5("host-" + HubApi.PRO_ID));
        return mHostState;
    }
}
