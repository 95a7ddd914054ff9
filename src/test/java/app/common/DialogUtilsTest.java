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
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The remote notice, served by a local server: the notice's fixed https address is answered by it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    /**
     * Port of the running test server; https requests of this JVM go there (none reach the
     * internet).
     */
    private static volatile int serverPort;
    private static boolean handlerSet;

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    @Test
    public void noticeShowsOnceUntilItsEnd() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        final String json = "{\"no\":\"7\",\"url\":\"https://news.example/7\",\"id\":\"notice7\",\"end\":"
                + (System.currentTimeMillis() + 3600000L) + ",\"title\":\"News\",\"msg\":\"New games\"}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg/n/a", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            requests.incrementAndGet();
        });
        server.start();
        redirectHttpsTo(server.getAddress().getPort());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        DialogUtils.checkNotice(activity);
        Dialog notice = awaitDialog();
        assertEquals("New games", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogUtils.checkNotice(activity);
        while (requests.get() < 2) Thread.sleep(20);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    private static Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    private static synchronized void redirectHttpsTo(int port) {
        serverPort = port;
        if (handlerSet) return;
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", serverPort, url.getFile()).openConnection();
            }
        });
        handlerSet = true;
    }
}
