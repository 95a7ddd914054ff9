package com.veldemex.gamebox;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Sends the app's fixed https addresses to a test's own server on 127.0.0.1: a URL handler opens
 * http://127.0.0.1:port/path for every https URL. The JVM takes one handler factory only, so every
 * test that fetches through the app's https addresses goes through this one; the port lives in a
 * system property, which all of Robolectric's class loaders see.
 */
public final class LocalHttps {
    private static final String PORT = "test.https.port";

    private LocalHttps() {
    }

    public static synchronized void redirectTo(int port) {
        boolean installed = System.getProperty(PORT) != null;
        System.setProperty(PORT, String.valueOf(port));
        if (installed) {
            return;
        }
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty(PORT)), url.getFile())
                            .openConnection();
                }
            });
        } catch (Error e) {
            System.clearProperty(PORT);
            throw new IllegalStateException("Another test set its own URL handler factory: tests share LocalHttps", e);
        }
    }
}
