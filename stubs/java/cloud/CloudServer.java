/*
 * Stand-in for the vendor's cloud services: push and system messages, cloud backups and shares,
 * push languages, network-test logs, device-change notices, the AC code library, the feedback
 * page, the phone-alarm records and the smart-box servers. stubs/hosts maps their host names to
 * this machine.
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Starts the stand-in cloud: one HTTP server on port 80 for the services named by host name alone,
 * and one on port 8680 for the smart-box command server. State lives in memory for the JVM's life.
 */
public class CloudServer {

    /**
     * Set once this JVM's servers listen. Each Robolectric sandbox loads its own copy of this class,
     * so the mark sits in the system properties, which they share.
     */
    private static final String LISTENING = "cloud.listening";

    /** Starts the servers unless they already listen; returns once they do. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(LISTENING) != null) {
            return;
        }
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        Messages.register(web);
        Backups.register(web);
        Support.register(web);
        CodeLibrary.register(web);
        SmartBox.registerAccounts(web);
        VoiceRecords.register(web);
        HttpServer box = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8680), 0);
        SmartBox.registerCommands(box);
        web.start();
        box.start();
        System.setProperty(LISTENING, "true");
    }
}
