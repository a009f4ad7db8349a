package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the phone is on, which ESPTouch hands to the socket being set up.
 */
public class EspWifiAdminSimple {

    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    /**
     * SSID of the connected network without the quotes Android adds, or null when Wi-Fi is not
     * connected.
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectionWifiInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * BSSID (access point MAC, "aa:bb:cc:dd:ee:ff") of the connected network, or null.
     */
    public String getWifiConnectedBssid() {
        WifiInfo info = getConnectionWifiInfo();
        return info == null ? null : info.getBSSID();
    }

    @SuppressWarnings("deprecation")
    private WifiInfo getConnectionWifiInfo() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (network == null || !network.isConnected()) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
