/*
 * Stand-in for the app maker's servers (notes/network.md, requests R1-R19): one HTTPS server on 127.0.0.1,
 * ports 9143 and 8544, answering every path for all the maker's host names (Endpoints does the work).
 * The host names reach it through the JVM hosts file stubs/server/hosts; its certificate is made here with
 * keytool on first start (target/server/keystore.p12) together with the trust store the app's JVM is given
 * (target/server/truststore.p12). Run from the project directory.
 */
package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves HTTPS on the loopback address: start loads the PKCS12 key store into one TLS context and
 * gives both listeners the same Endpoints handler, built from data.json, and one shared thread
 * pool. Start does nothing while servers are running; stop empties that list and shuts the pool
 * down, so start can run again. If either store is missing, both are deleted and rebuilt with the
 * JDK's keytool, so the trust store always holds the key store's current certificate.
 */
public final class ReplacementServer {
    static final Path DIR = Paths.get("stubs", "server");
    static final Path OUT = Paths.get("target", "server");
    static final Path KEYSTORE = OUT.resolve("keystore.p12");
    static final Path TRUSTSTORE = OUT.resolve("truststore.p12");
    static final String PASSWORD = "changeit";
    static final int[] PORTS = {9143, 8544};

    private static final List<HttpsServer> running = new ArrayList<>();
    private static ExecutorService threads;

    private ReplacementServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Replacement server on 127.0.0.1:9143 and :8544; trust store " + TRUSTSTORE.toAbsolutePath());
    }

    /** Starts both listeners (once); makes the certificate and trust store first if they are missing. */
    public static synchronized void start() throws Exception {
        if (!running.isEmpty())
            return;
        if (!Files.exists(KEYSTORE) || !Files.exists(TRUSTSTORE))
            makeKeyStores();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.read(Files.readString(DIR.resolve("data.json")));
        Endpoints endpoints = new Endpoints(data);
        threads = Executors.newCachedThreadPool();
        for (int port : PORTS) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", endpoints);
            server.setExecutor(threads);
            server.start();
            running.add(server);
        }
    }

    public static synchronized void stop() {
        for (HttpsServer server : running)
            server.stop(0);
        running.clear();
        if (threads != null)
            threads.shutdown();
    }

    // A self-signed certificate naming every host in the hosts file, and a trust store holding only it.
    private static void makeKeyStores() throws Exception {
        Files.createDirectories(OUT);
        Files.deleteIfExists(KEYSTORE);
        Files.deleteIfExists(TRUSTSTORE);
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String line : Files.readAllLines(DIR.resolve("hosts"))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length > 1 && !line.startsWith("#"))
                for (int i = 1; i < parts.length; i++)
                    san.append(",dns:").append(parts[i]);
        }
        Path cert = OUT.resolve("server.crt");
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=replacement server", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", KEYSTORE.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", KEYSTORE.toString(),
                "-storepass", PASSWORD, "-file", cert.toString());
        // no protection on the certificate, so the app's JVM reads the trust store without a password
        keytool("-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
                "-importcert", "-noprompt", "-alias", "server", "-file", cert.toString(), "-storetype", "PKCS12",
                "-keystore", TRUSTSTORE.toString(), "-storepass", PASSWORD);
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0)
            throw new IllegalStateException("keytool failed: " + command);
    }
}
