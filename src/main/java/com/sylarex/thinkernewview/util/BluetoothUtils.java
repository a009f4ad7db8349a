package com.sylarex.thinkernewview.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for setting a host up over Bluetooth LE.
 */
public class BluetoothUtils {

    /**
     * The advertising record as lower-case hex without separators. Hosts advertise the marker
     * "9d14" followed by a byte whose low digit is their device type.
     */
    public static String getRecordInfo(byte[] scanRecord) {
        StringBuilder sb = new StringBuilder();
        if (scanRecord != null) {
            for (byte b : scanRecord) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * The Wi-Fi credentials the host is sent: {"ssid":"…","pwd":"…"}.
     */
    public static String getWifiJson(String ssid, String pwd) {
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid);
            json.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
