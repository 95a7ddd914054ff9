/*
 * Runs a loopback HTTP proxy that the JDK's https connections are sent to through the
 * https.proxyHost and https.proxyPort properties. Given no body, it answers every CONNECT with
 * 502. Given a body, the constructor first makes a key pair with keytool and swaps the
 * process-wide default HttpsURLConnection socket factory for one that trusts only that
 * certificate, then starts a daemon accept loop. Each connection is handled in turn on that
 * thread: the proxy head is read and answered, the same socket is wrapped in server-side TLS, the
 * request line is recorded, and the body is sent as JSON. close() restores the properties and the
 * saved factory, so two live instances would overwrite each other's global settings.
 */
package com.veldemex.gamebox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * A test's https proxy on 127.0.0.1, set as the JDK's https.proxyHost so that the app's fixed
 * https addresses never leave the machine. With a body, it opens the tunnel and answers the
 * request inside it over TLS (a certificate for host.example that keytool makes and the client
 * trusts); without one it refuses every tunnel, so each fetch fails.
 */
public final class HostProxy {
    private final ServerSocket server;
    /**
     * Field initializers run before the constructor body, so this holds the factory from before
     * trustNewCertificate replaced it, and close() puts it back.
     */
    private final SSLSocketFactory defaultClientTls = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * Stays null when there is no body; serve only reaches it after its null-body branch has
     * returned.
     */
    private SSLSocketFactory serverTls;
    /** The first line of the last request served through the tunnel. */
    public volatile String request;

    public HostProxy(final String body) throws Exception {
        if (body != null) {
            trustNewCertificate();
        }
        // Port 0 lets the system pick a free port, which is then published in the proxy properties
        // below.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // close() closes the socket, so accept throws, the exception is swallowed, and
                // this check ends the loop.
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        serve(socket, body);
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        // A daemon thread blocked in accept does not keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void trustNewCertificate() throws Exception {
        // A fresh temp directory means keytool never finds an existing store or alias to clash
        // with.
        File store = new File(Files.createTempDirectory("hostproxy").toFile(), "host.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=host.example", "-ext", "SAN=dns:host.example", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit")
                .inheritIO().start();
        // waitFor blocks until keytool exits; a nonzero exit stops the constructor before anything
        // global is changed.
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        serverTls = serverContext.getSocketFactory();

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        // The trust store holds only the new certificate, so other https servers fail verification
        // while this factory is the default.
        trusted.setCertificateEntry("host", keys.getCertificate("host"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    private void serve(Socket socket, String body) throws IOException {
        // Only the end of the CONNECT head matters here; its target is ignored.
        readHead(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        if (body == null) {
            out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        // The client reads this reply before it starts the TLS handshake, so it has to be flushed
        // first.
        out.flush();
        // autoClose false leaves the plain socket open when tls closes; the accept loop's
        // try-with-resources closes it.
        try (SSLSocket tls = (SSLSocket) serverTls.createSocket(socket, "127.0.0.1", socket.getPort(), false)) {
            tls.setUseClientMode(false);
            // Keeps only the first line, e.g. "GET /cfg/n/h HTTP/1.1".
            request = readHead(tls.getInputStream()).split("\r\n")[0];
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            OutputStream tlsOut = tls.getOutputStream();
            // Content-Length counts UTF-8 bytes rather than characters; "é" adds 2.
            tlsOut.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + data.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            tlsOut.write(data);
            tlsOut.flush();
        }
    }

    /**
     * Reads one byte at a time so nothing past the blank line is consumed. If the stream ends
     * first, it returns whatever arrived.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    public void close() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultClientTls);
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }
}
