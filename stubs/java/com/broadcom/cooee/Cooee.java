// Stand-in for Broadcom's Cooee (native Wi-Fi provisioning library, not served). There is no
// radio to broadcast on, so no device ever hears the network details; the caller keeps sending
// until its own timeout.
package com.broadcom.cooee;

public class Cooee {

    private static int packetInterval;

    /** Milliseconds between the packets of one send. */
    public static void SetPacketInterval(int interval) {
        packetInterval = interval;
    }

    /** Would broadcast one round of ssid and password for the phone at localIp; nothing is sent. */
    public static void send(String ssid, String password, int localIp) {
    }
}
