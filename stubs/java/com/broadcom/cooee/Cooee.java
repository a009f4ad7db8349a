// Stand-in for Broadcom's Cooee (native Wi-Fi provisioning library, not served). There is no
// radio to broadcast on: each send reaches the smart box in range (box.SmartBoxDevice), which hears
// the network's details as a device would from the air.
package com.broadcom.cooee;

import box.SmartBoxDevice;

public class Cooee {

    private static int packetInterval;

    /** Milliseconds between the packets of one send. */
    public static void SetPacketInterval(int interval) {
        packetInterval = interval;
    }

    /** Broadcasts one round of ssid and password for the phone at localIp. */
    public static void send(String ssid, String password, int localIp) {
        SmartBoxDevice.hear(ssid, password, localIp);
    }
}
