// Stand-in for the HiChip camera SDK's HiSmartWifiSet (native smart-config Wi-Fi provisioning,
// not served). There is no radio to broadcast on, so no camera ever hears the network details;
// the caller's own timeout then reports that no camera joined.
package com.hichip;

public class HiSmartWifiSet {

    /** Would broadcast ssid, password and auth mode to cameras waiting to join; nothing is sent. */
    public static void HiStartSmartConnection(String ssid, String password, byte authMode) {
    }

    /** Stops the broadcast; none is running. */
    public static void HiStopSmartConnection() {
    }
}
