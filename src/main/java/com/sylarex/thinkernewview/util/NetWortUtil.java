package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sylarex.thinkernewview.CrashApplication;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Network state checks: whether the phone has a connection, whether Wi-Fi is on the 5 GHz band
 * (the hosts and sockets only join 2.4 GHz networks), and whether the cloud can be reached, which
 * the native side asks through DeviceHandle.onPhoneCheckRemoteConnectState.
 */
public class NetWortUtil {

    /**
     * The cloud host whose reachability stands for "remote connection possible".
     */
    private static final String CLOUD_HOST = "www.vendor.example";

    private static final int PING_TIMEOUT = 3000;

    public static boolean checkNetworkIsOK(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the current Wi-Fi connection is on the 5 GHz band (4900 to 5900 MHz).
     */
    public static boolean isWifi5G(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        int frequency = info.getFrequency();
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * Echo test to the cloud host. Runs on the caller's thread (the native one) and blocks for up
     * to three seconds.
     */
    public static boolean ping() {
        try {
            return InetAddress.getByName(CLOUD_HOST).isReachable(PING_TIMEOUT);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the phone has any connected network, the fallback when the echo test fails.
     */
    public static boolean isNetworkReachable() {
        CrashApplication app = CrashApplication.getInstance();
        return app != null && checkNetworkIsOK(app);
    }
}
