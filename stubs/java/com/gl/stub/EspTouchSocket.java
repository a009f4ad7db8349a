/*
 * Stand-in for a Wi-Fi socket on no network yet, waiting to be set up by ESPTouch (smartconfig).
 * It listens on this machine for the phone's ESPTouch broadcasts, learns the network's details
 * from their lengths, joins it and tells the phone its address; from then on it answers the hub's
 * discovery at that address (see HubDeviceHandle.glSentDiscoverToIp). The tests and the start
 * start it, as they start the cloud stand-in.
 */
package com.gl.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The socket sees only the lengths of the phone's packets. Guide packets (lengths 512 to 515) mark
 * the start; each data byte then comes as three lengths: the high nibbles of a CRC8 and of the
 * byte, a sequence mark 0x100 + the byte's index, and the two low nibbles, 40 added to each. The
 * bytes are: total length, password length, SSID CRC, BSSID CRC, XOR of the others, the phone's
 * address (4), the password and the SSID. Once all are in, the socket answers the phone on UDP
 * 18266 with SSID length + password length + 9, its MAC and its address.
 */
public class EspTouchSocket {

    /** Set once the socket listens. Each Robolectric sandbox loads its own copy of this class. */
    private static final String LISTENING = "esptouch.socket.listening";

    private static final int SMARTCONFIG_PORT = 7001;
    private static final int PHONE_PORT = 18266;
    /** The port the socket answers the hub's discovery on, once on a network. */
    static final int LAN_PORT = 7681;

    private static final int EXTRA_LEN = 40;
    private static final int HEAD_LEN = 5;
    private static final int IP_LEN = 4;

    private static final byte[] MAC = {0x02, 0x1a, 0x11, 0x00, 0x00, 0x40};
    private static final String NAME = "Wi-Fi socket";

    /** Starts listening for ESPTouch unless the socket already does. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(LISTENING) != null) {
            return;
        }
        final DatagramSocket air = new DatagramSocket(SMARTCONFIG_PORT);
        Thread socket = new Thread("EspTouchSocket") {
            @Override
            public void run() {
                try {
                    serve(air);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        socket.setDaemon(true);
        socket.start();
        System.setProperty(LISTENING, "true");
    }

    private static void serve(DatagramSocket air) throws IOException, JSONException {
        int[] data = listen(air);
        air.close();
        int total = data[0];
        int passwordLength = data[1];
        int ssidLength = total - HEAD_LEN - IP_LEN - passwordLength;
        // The socket joins the network at this machine's address and waits for the hub there.
        InetAddress self = InetAddress.getLoopbackAddress();
        DatagramSocket lan = new DatagramSocket(LAN_PORT, self);
        byte[] answer = new byte[1 + MAC.length + IP_LEN];
        answer[0] = (byte) (ssidLength + passwordLength + HEAD_LEN + IP_LEN);
        System.arraycopy(MAC, 0, answer, 1, MAC.length);
        System.arraycopy(self.getAddress(), 0, answer, 1 + MAC.length, IP_LEN);
        InetAddress phone = InetAddress.getByAddress(new byte[]{(byte) data[HEAD_LEN],
                (byte) data[HEAD_LEN + 1], (byte) data[HEAD_LEN + 2], (byte) data[HEAD_LEN + 3]});
        DatagramSocket reply = new DatagramSocket();
        reply.send(new DatagramPacket(answer, answer.length, phone, PHONE_PORT));
        reply.close();

        byte[] describe = new JSONObject().put("type", "GL_DEV_PLUG").put("name", NAME)
                .put("mac", hex(MAC)).put("md5", hex(HubApi.md5("socket-" + hex(MAC))))
                .put("main", 1).put("sub", 20).toString().getBytes(Charset.forName("UTF-8"));
        byte[] buffer = new byte[64];
        while (true) {
            DatagramPacket ask = new DatagramPacket(buffer, buffer.length);
            lan.receive(ask);
            lan.send(new DatagramPacket(describe, describe.length, ask.getSocketAddress()));
        }
    }

    /** Reads packet lengths until every data byte has come with a good CRC and the XOR matches. */
    private static int[] listen(DatagramSocket air) throws IOException {
        Map<Integer, Integer> bytes = new HashMap<>();
        byte[] buffer = new byte[1024];
        int high = -1;
        int index = -1;
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            air.receive(packet);
            int length = packet.getLength();
            if (length >= 512 && length <= 515) {
                high = -1;
                index = -1;
                continue;
            }
            int value = length - EXTRA_LEN;
            if (index >= 0) {
                int data = (high & 0x0f) << 4 | (value & 0x0f);
                if (crc8(data, index) == ((high & 0xf0) | (value >> 4 & 0x0f))) {
                    bytes.put(index, data);
                }
                high = -1;
                index = -1;
            } else if (value >= 0x100 && value <= 0x1ff && high >= 0) {
                index = value & 0xff;
            } else {
                high = value;
            }
            int[] all = complete(bytes);
            if (all != null) {
                return all;
            }
        }
    }

    /** The data bytes in order once all have come and their XOR checks, else null. */
    private static int[] complete(Map<Integer, Integer> bytes) {
        Integer total = bytes.get(0);
        if (total == null) {
            return null;
        }
        int[] all = new int[total];
        int xor = 0;
        for (int i = 0; i < total; i++) {
            Integer b = bytes.get(i);
            if (b == null) {
                return null;
            }
            all[i] = b;
            xor ^= i == 4 ? 0 : b;
        }
        return xor == all[4] ? all : null;
    }

    /** CRC8 (reflected polynomial 0x8C, starting from 0) of the byte and its index. */
    private static int crc8(int data, int index) {
        int crc = 0;
        for (int b : new int[]{data, index}) {
            crc ^= b & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8c : crc >>> 1;
            }
        }
        return crc;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
