/*
 * Tests that a remote notice is shown once. A local HttpServer on a free loopback port serves a
 * notice JSON, and a process-wide https handler sends requests for the notice host to it. The test
 * calls DialogUtils.checkNotice on a Robolectric activity, waits for the dialog, checks its
 * message and clicks the positive button. It then calls checkNotice again and expects no new
 * dialog. noticePort is the state that the test and the handler share.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The remote notice, served by a local server that answers the notice's fixed https address.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    /**
     * Port of the running test server, 0 when none runs.
     */
    private static volatile int noticePort;
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
     * second call.
     */
    private static boolean handlerSet;

    private HttpServer server;

    @After
    public void tearDown() {
        // Resetting the port makes the handler send later notice requests to the JDK handler
        // instead of a stopped server.
        noticePort = 0;
        if (server != null) server.stop(0);
    }

    @Test
    public void servedNoticeShowsOnce() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // end is set 3600000 ms after the current time, so it stays in the future while the test
        // runs.
        final String json = "{\"no\":\"7\",\"url\":\"https://news.example/7\",\"id\":\"notice7\",\"end\":"
                + (System.currentTimeMillis() + 3600000L) + ",\"title\":\"News\",\"msg\":\"New games\"}";
        // Port 0 lets the system pick a free port, read back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg/n/a", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // The count rises only after the body is written, so it counts requests that were
            // fully answered.
            requests.incrementAndGet();
        });
        server.start();
        redirectNoticeTo(server.getAddress().getPort());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        DialogUtils.checkNotice(activity);
        Dialog notice = awaitDialog();
        assertEquals("New games", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dismissal and any click handling that was posted to it.
        shadowOf(Looper.getMainLooper()).idle();

        DialogUtils.checkNotice(activity);
        while (requests.get() < 2) Thread.sleep(20);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the first one, so the second check showed nothing.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    private static Dialog awaitDialog() throws InterruptedException {
        // Polls up to 500 times at 20 ms each (about 10 s), idling the main looper each time so
        // that UI work posted from the fetch runs.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends the notice's https requests to the test server. The handler stays for the rest of the
     * JVM (it can be set only once) and leaves every other https address to the JDK's own handler.
     */
    private static synchronized void redirectNoticeTo(int port) throws IOException {
        // The port is set before the early return, so each later test sends requests to its own
        // server through the handler that is already installed.
        noticePort = port;
        if (handlerSet) return;
        // This URL is built before the factory exists, so it keeps the JDK's https handler. A URL
        // built against it with the same protocol reuses that handler.
        final URL jdkHttps = new URL("https://jdk.invalid/");
        // Returning null for other protocols leaves them with the JDK's default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Rewrites to plain http on loopback, keeping the path and query from getFile.
                if (noticePort != 0 && "config.example".equals(url.getHost()))
                    return new URL("http", "127.0.0.1", noticePort, url.getFile()).openConnection();
                return new URL(jdkHttps, url.toExternalForm()).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                return new URL(jdkHttps, url.toExternalForm()).openConnection(proxy);
            }
        });
        handlerSet = true;
    }
}
