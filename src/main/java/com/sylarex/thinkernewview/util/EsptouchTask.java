package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.sylarex.thinkernewview.Interface.IEsptouchGenerator;
import com.sylarex.thinkernewview.Interface.IEsptouchListener;
import com.sylarex.thinkernewview.Interface.IEsptouchResult;
import com.sylarex.thinkernewview.Interface.IEsptouchTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * ESPTouch smartconfig (Espressif's protocol) for the Wi-Fi socket. A device that is not yet on
 * any network listens to the air and sees only the lengths of the phone's UDP broadcasts, so the
 * SSID, password, BSSID and phone address are sent as a series of packet lengths: a guide code
 * (lengths 515..512) for 2 s so the device can find the channel, then the data code for 4 s, over
 * and over. A device that joined the network answers on UDP port 18266 with 11 bytes: a check
 * byte (SSID length + password length + 9), its BSSID (6) and its IP address (4). The packets
 * go to the broadcast address of the phone's Wi-Fi network.
 */
public class EsptouchTask implements IEsptouchTask {

    private static final String TAG = "EsptouchTask";

    private static final int TARGET_PORT = 7001;
    private static final int LISTEN_PORT = 18266;

    private static final long GUIDE_CODE_MILLIS = 2000;
    private static final long DATUM_CODE_MILLIS = 4000;
    private static final long INTERVAL_MILLIS = 8;
    /** The whole run, sending and listening. */
    private static final long TIMEOUT_MILLIS = 58000;

    private static final int RESULT_LEN = 1 + 6 + 4;

    private final byte[] apSsid;
    private final byte[] apPassword;
    private final byte[] apBssid;
    private final IEsptouchListener listener;
    private final Context context;

    private volatile boolean receiving;

    /**
     * listener may be null; when set it hears of every device as it answers.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, IEsptouchListener listener,
                        Context context) {
        Charset utf8 = Charset.forName("UTF-8");
        this.apSsid = apSsid.getBytes(utf8);
        this.apPassword = apPassword.getBytes(utf8);
        this.apBssid = parseBssid(apBssid);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        final List<IEsptouchResult> results = new ArrayList<IEsptouchResult>();
        final int expected = expectTaskResultCount <= 0 ? Integer.MAX_VALUE : expectTaskResultCount;
        final byte expectOneByte = (byte) (apSsid.length + apPassword.length + 9);
        DatagramSocket sendSocket = null;
        final DatagramSocket listenSocket;
        try {
            listenSocket = new DatagramSocket(LISTEN_PORT);
            listenSocket.setSoTimeout(1000);
            sendSocket = new DatagramSocket();
            sendSocket.setBroadcast(true);
        } catch (IOException e) {
            Log.e(TAG, "socket:" + e);
            if (sendSocket != null) {
                sendSocket.close();
            }
            results.add(new Result(false, null, null));
            return results;
        }

        final long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        receiving = true;
        Thread receiver = new Thread("EsptouchReceiver") {
            @Override
            public void run() {
                byte[] buffer = new byte[64];
                while (receiving && System.currentTimeMillis() < end) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        listenSocket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    } catch (IOException e) {
                        break;
                    }
                    if (packet.getLength() < RESULT_LEN || buffer[0] != expectOneByte) {
                        continue;
                    }
                    StringBuilder bssid = new StringBuilder();
                    for (int i = 1; i <= 6; i++) {
                        bssid.append(String.format("%02x", buffer[i] & 0xff));
                    }
                    byte[] ip = new byte[]{buffer[7], buffer[8], buffer[9], buffer[10]};
                    try {
                        Result result = new Result(true, bssid.toString(), InetAddress.getByAddress(ip));
                        synchronized (results) {
                            if (containsBssid(results, result.getBssid())) {
                                continue;
                            }
                            results.add(result);
                            if (results.size() >= expected) {
                                receiving = false;
                            }
                        }
                        if (listener != null) {
                            listener.onEsptouchResultAdded(result);
                        }
                    } catch (UnknownHostException e) {
                        Log.e(TAG, "address:" + e);
                    }
                }
            }
        };
        receiver.start();

        try {
            Generator generator = new Generator(apSsid, apPassword, apBssid, localAddress());
            InetAddress target = InetAddress.getByAddress(broadcastAddress());
            byte[][] guide = generator.getGCBytes2();
            byte[][] datum = generator.getDCBytes2();
            while (receiving && System.currentTimeMillis() < end
                    && !Thread.currentThread().isInterrupted()) {
                sendFor(sendSocket, target, guide, GUIDE_CODE_MILLIS, end);
                sendFor(sendSocket, target, datum, DATUM_CODE_MILLIS, end);
            }
        } catch (IOException e) {
            Log.e(TAG, "send:" + e);
        } finally {
            receiving = false;
            try {
                receiver.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sendSocket.close();
            listenSocket.close();
        }

        synchronized (results) {
            if (results.isEmpty()) {
                results.add(new Result(false, null, null));
            }
            return new ArrayList<IEsptouchResult>(results);
        }
    }

    /**
     * Sends the packets in turn, 8 ms apart, for millis (or until the run ends).
     */
    private void sendFor(DatagramSocket socket, InetAddress target, byte[][] packets, long millis,
                         long end) throws IOException {
        long stop = Math.min(System.currentTimeMillis() + millis, end);
        int index = 0;
        while (receiving && System.currentTimeMillis() < stop) {
            byte[] data = packets[index];
            socket.send(new DatagramPacket(data, data.length, target, TARGET_PORT));
            index = (index + 1) % packets.length;
            try {
                Thread.sleep(INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean containsBssid(List<IEsptouchResult> results, String bssid) {
        for (IEsptouchResult result : results) {
            if (bssid.equals(result.getBssid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The phone's address on the Wi-Fi network, which the device reports back to.
     */
    @SuppressWarnings("deprecation")
    private byte[] localAddress() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
    }

    /**
     * The broadcast address of the phone's Wi-Fi network, from the address and netmask DHCP gave
     * it; with no netmask known, every bit is set (the limited broadcast).
     */
    @SuppressWarnings("deprecation")
    private byte[] broadcastAddress() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int broadcast = dhcp == null ? -1 : (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        return new byte[]{(byte) broadcast, (byte) (broadcast >> 8), (byte) (broadcast >> 16),
                (byte) (broadcast >> 24)};
    }

    private static byte[] parseBssid(String bssid) {
        if (bssid == null) {
            return new byte[0];
        }
        String[] parts = bssid.split(":");
        if (parts.length != 6) {
            return new byte[0];
        }
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, String bssid, InetAddress address) {
            this.suc = suc;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }

    /**
     * Turns the credentials into packet lengths. Each data byte becomes three lengths: its high
     * nibble with the high nibble of a CRC8 over (byte, index), a sequence header 0x100 + index,
     * and the two low nibbles; 40 is added so no length is too short to send. The data are: total
     * length, password length, SSID CRC, BSSID CRC, XOR of all of these, the phone's address, the
     * password and the SSID, with the BSSID bytes slotted in every fourth place.
     */
    private static class Generator implements IEsptouchGenerator {

        private static final int EXTRA_LEN = 40;
        private static final int EXTRA_HEAD_LEN = 5;
        private static final char[] GUIDE_CODE = {515, 514, 513, 512};

        private final byte[][] gcBytes;
        private final byte[][] dcBytes;

        Generator(byte[] ssid, byte[] password, byte[] bssid, byte[] ip) {
            gcBytes = new byte[GUIDE_CODE.length][];
            for (int i = 0; i < GUIDE_CODE.length; i++) {
                gcBytes[i] = new byte[GUIDE_CODE[i]];
            }
            char[] lengths = datumLengths(ssid, password, bssid, ip);
            dcBytes = new byte[lengths.length][];
            for (int i = 0; i < lengths.length; i++) {
                dcBytes[i] = new byte[lengths[i]];
            }
        }

        @Override
        public byte[][] getGCBytes2() {
            return gcBytes;
        }

        @Override
        public byte[][] getDCBytes2() {
            return dcBytes;
        }

        private static char[] datumLengths(byte[] ssid, byte[] password, byte[] bssid, byte[] ip) {
            int totalLen = EXTRA_HEAD_LEN + ip.length + password.length + ssid.length;
            List<int[]> codes = new ArrayList<int[]>();
            int ssidCrc = crc8(ssid);
            int bssidCrc = crc8(bssid);
            int totalXor = 0;
            int[] head = {totalLen, password.length, ssidCrc, bssidCrc};
            for (int i = 0; i < head.length; i++) {
                codes.add(new int[]{head[i] & 0xff, i});
                totalXor ^= head[i] & 0xff;
            }
            int index = EXTRA_HEAD_LEN;
            byte[][] parts = {ip, password, ssid};
            for (byte[] part : parts) {
                for (byte b : part) {
                    codes.add(new int[]{b & 0xff, index++});
                    totalXor ^= b & 0xff;
                }
            }
            codes.add(4, new int[]{totalXor & 0xff, 4});
            int insertAt = EXTRA_HEAD_LEN;
            for (int i = 0; i < bssid.length; i++) {
                int[] code = {bssid[i] & 0xff, totalLen + i};
                if (insertAt >= codes.size()) {
                    codes.add(code);
                } else {
                    codes.add(insertAt, code);
                }
                insertAt += 4;
            }
            char[] lengths = new char[codes.size() * 3];
            for (int i = 0; i < codes.size(); i++) {
                int data = codes.get(i)[0];
                int seq = codes.get(i)[1];
                int crc = crc8(new byte[]{(byte) data, (byte) seq});
                lengths[i * 3] = (char) ((((crc >> 4) & 0x0f) << 4 | ((data >> 4) & 0x0f)) + EXTRA_LEN);
                lengths[i * 3 + 1] = (char) ((0x100 | (seq & 0xff)) + EXTRA_LEN);
                lengths[i * 3 + 2] = (char) (((crc & 0x0f) << 4 | (data & 0x0f)) + EXTRA_LEN);
            }
            return lengths;
        }

        /**
         * CRC8, reflected polynomial 0x8C (Dallas/Maxim), initial value 0.
         */
        private static int crc8(byte[] data) {
            int crc = 0;
            for (byte b : data) {
                crc ^= b & 0xff;
                for (int bit = 0; bit < 8; bit++) {
                    if ((crc & 0x01) != 0) {
                        crc = (crc >>> 1) ^ 0x8c;
                    } else {
                        crc >>>= 1;
                    }
                }
            }
            return crc & 0xff;
        }
    }
}
