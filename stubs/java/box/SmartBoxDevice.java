/*
 * Stand-in for a smart box (a voice assistant) on no network yet, set up over Cooee: the Cooee
 * stand-in's send is the radio the box hears the phone on. It joins the network it hears, tells
 * its cloud (the stand-in cloud's box command server) that it is online, and shakes hands with the
 * phone: it connects to the phone's port 8300 with its SN and the address and port it listens on,
 * and takes the account the phone sends back there.
 */
package box;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One box in range of the phone. */
public class SmartBoxDevice {

    private static final int PHONE_PORT = 8300;
    private static final String SEPARATOR = "#_@#!";
    private static final String CLOUD = "http://box.vendor-box.example:8680/assistant/command";
    private static final String SN = "SB20170914A1";
    private static final String MAC = "02:1A:11:00:00:50";
    private static final String FIRMWARE = "1.0.3";

    /** True once the box heard a network's details; it ignores the phone's later rounds. */
    private static boolean heard;
    /** The account the phone handed over: user id, then its phone number twice. */
    private static volatile String owner;

    /** Hears one round of Cooee: the network's name and password and the phone's address, lowest byte first. */
    public static synchronized void hear(final String ssid, String password, int phoneIp) {
        if (heard) {
            return;
        }
        heard = true;
        final byte[] phone = {(byte) phoneIp, (byte) (phoneIp >> 8), (byte) (phoneIp >> 16),
                (byte) (phoneIp >> 24)};
        Thread box = new Thread("SmartBoxDevice") {
            @Override
            public void run() {
                try {
                    joinNetwork(ssid, InetAddress.getByAddress(phone));
                } catch (IOException | JSONException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        box.setDaemon(true);
        box.start();
    }

    private static void joinNetwork(String ssid, InetAddress phone)
            throws IOException, JSONException, InterruptedException {
        // On the network the box takes an address of this machine and listens for the phone there.
        InetAddress self = InetAddress.getLoopbackAddress();
        ServerSocket server = new ServerSocket(0, 1, self);
        reportOnline(ssid);
        Socket toPhone = null;
        for (int i = 0; toPhone == null; i++) {
            try {
                toPhone = new Socket(phone, PHONE_PORT);
            } catch (ConnectException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        String hello = "connect wifi success" + SEPARATOR + SN + SEPARATOR + self.getHostAddress()
                + SEPARATOR + server.getLocalPort();
        toPhone.getOutputStream().write(hello.getBytes(StandardCharsets.UTF_8));
        toPhone.close();
        Socket fromPhone = server.accept();
        owner = new BufferedReader(new InputStreamReader(fromPhone.getInputStream(),
                StandardCharsets.UTF_8)).readLine();
        fromPhone.close();
        server.close();
    }

    /** Tells the box's cloud that it is online, with its MAC, firmware and network. */
    private static void reportOnline(String ssid) throws IOException, JSONException {
        JSONObject box = new JSONObject().put("mSn", SN).put("mMac", MAC).put("mLevel", FIRMWARE)
                .put("mSsid", ssid).put("mIsOnline", true);
        byte[] body = new JSONObject().put("content", new JSONObject()
                .put("commandType", "boxOnlineCmd").put("boxInfo", box)).toString()
                .getBytes(StandardCharsets.UTF_8);
        HttpURLConnection cloud = (HttpURLConnection) new URL(CLOUD).openConnection();
        cloud.setDoOutput(true);
        cloud.setRequestProperty("Content-Type", "application/json");
        OutputStream out = cloud.getOutputStream();
        out.write(body);
        out.close();
        if (cloud.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("cloud answered " + cloud.getResponseCode());
        }
        cloud.disconnect();
    }
}
