/*
 * Stand-in for the vendor's cloud services: push and system messages, cloud backups and shares,
 * push languages, network-test logs, device-change notices, the AC code library, the feedback
 * page, the phone-alarm records, the alarm top-up orders, the TV channel lists and the smart-box
 * servers. stubs/hosts maps their host names to this machine.
 */
package cloud;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in cloud: one HTTP server on port 80 for the services named by host name alone,
 * one on port 8680 for the smart-box command server, and one HTTPS server on port 443 for the
 * services the app calls over https. Its certificate and key are in stubs/tls/cloud.p12; the tests
 * and the start trust it through stubs/tls/trust.p12 (-Djavax.net.ssl.trustStore, see the pom).
 * State lives in memory for the JVM's life.
 */
public class CloudServer {

    /**
     * Set once this JVM's servers listen. Each Robolectric sandbox loads its own copy of this class,
     * so the mark sits in the system properties, which they share.
     */
    private static final String LISTENING = "cloud.listening";
    private static final String KEYS = "stubs/tls/cloud.p12";
    private static final char[] KEYS_PASSWORD = "standin".toCharArray();

    /** Starts the servers unless they already listen; returns once they do. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(LISTENING) != null) {
            return;
        }
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        Messages.register(web);
        Support.register(web);
        CodeLibrary.register(web);
        SmartBox.registerAccounts(web);
        HttpServer box = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8680), 0);
        SmartBox.registerCommands(box);
        HttpsServer secure = secure();
        Backups.register(web, secure);
        web.start();
        box.start();
        secure.start();
        System.setProperty(LISTENING, "true");
    }

    /** The HTTPS server with its key, and the services it serves. */
    private static HttpsServer secure() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(KEYS);
            try {
                keys.load(in, KEYS_PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEYS_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            CodeLibrary.register(secure);
            Payments.register(secure, (PrivateKey) keys.getKey("cloud", KEYS_PASSWORD));
            Channels.register(secure);
            VoiceRecords.register(secure);
            return secure;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
