package app.download.fetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.download.callback.DownloadIdUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Downloader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendor.download.core.DownloadConfiguration;
import vendor.download.core.DownloadService;
import vendor.download.http.HttpDownloader;

/**
 * The app's download engine, as FetchProvider hands it out, against a server on 127.0.0.1. The
 * engine is configured here as MyApplication configures it.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchProviderTest {

    private static final byte[] GAME = new byte[256 * 1024];

    static {
        for (int i = 0; i < GAME.length; i++) {
            GAME[i] = (byte) (i * 31);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final List<String> ranges = new ArrayList<>();
    private final AtomicInteger flakyCalls = new AtomicInteger();
    private final List<String> events = new ArrayList<>();
    private final AtomicReference<Download> last = new AtomicReference<>();
    private boolean offMainThread;
    private Fetch fetch;

    private final FetchListener listener = new FetchListenerAdapter() {
        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            record("progress", download);
        }

        @Override
        public void onCompleted(Download download) {
            record("completed", download);
        }

        @Override
        public void onPaused(Download download) {
            record("paused", download);
        }

        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            record("error", download);
        }

        @Override
        public void onDeleted(Download download) {
            record("deleted", download);
        }
    };

    private void record(String event, Download download) {
        offMainThread |= Looper.myLooper() != Looper.getMainLooper();
        events.add(event);
        last.set(download);
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends the game slowly, in 4 KB pieces, from the start of a Range header if there is one.
        server.createContext("/game.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (ranges) {
                ranges.add(String.valueOf(range));
            }
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, GAME.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < GAME.length; i += 4096) {
                    out.write(GAME, i, Math.min(4096, GAME.length - i));
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (InterruptedException | IOException ignored) {
            }
        });
        // Fails once with a server error, then serves the game.
        server.createContext("/flaky.zip", exchange -> {
            if (flakyCalls.getAndIncrement() == 0) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            } else {
                send(exchange, GAME);
            }
        });
        server.start();

        startEngine();
    }

    /** A new configuration makes a new engine. */
    private void startEngine() {
        startEngine(14);
    }

    private void startEngine(int maxParallelDownloads) {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService.INSTANCE.setDefaultConfiguration(new DownloadConfiguration.Builder(app)
                .setLoggingEnabled(true)
                .setRetryAttempts(6)
                .setMaxParallelDownloads(maxParallelDownloads)
                .setHttpDownloader(new HttpDownloader(new OkHttpClient.Builder().build(),
                        Downloader.FileDownloaderType.PARALLEL))
                .build());
        fetch = FetchProvider.INSTANCE.getFetch();
        fetch.addListener(listener);
    }

    @After
    public void tearDown() {
        fetch.removeListener(listener);
        fetch.close();
        server.stop(0);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Download lookUp(int id) throws InterruptedException {
        AtomicReference<Download> found = new AtomicReference<>();
        AtomicInteger answers = new AtomicInteger();
        fetch.getDownload(id, download -> {
            found.set(download);
            answers.incrementAndGet();
        });
        waitFor(() -> answers.get() == 1);
        return found.get();
    }

    @Test
    public void downloadsToItsFileWithProgressAndCompletes() throws Exception {
        File file = new File(folder.getRoot(), "MegaGameBox/GBA/1/MegaGameBoxgame.zip");
        Request request = new Request(url("/game.zip"), file.getPath());
        AtomicReference<Request> enqueued = new AtomicReference<>();

        fetch.enqueue(request, enqueued::set, error -> events.add("enqueue error"));
        waitFor(() -> events.contains("completed"));

        assertEquals(request, enqueued.get());
        assertTrue(events.contains("progress"));
        assertFalse(offMainThread);
        assertArrayEquals(GAME, Files.readAllBytes(file.toPath()));
        // The app finds the download under the id it works out itself.
        Download download = lookUp(DownloadIdUtils.getUniqueId(url("/game.zip"), file.getPath()));
        assertEquals(Status.COMPLETED, download.getStatus());
        assertEquals(100, download.getProgress());
        assertEquals(url("/game.zip"), download.getUrl());
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        File file = new File(folder.getRoot(), "game.zip");
        Request request = new Request(url("/game.zip"), file.getPath());
        fetch.enqueue(request, null, null);
        waitFor(() -> file.length() > 32 * 1024);

        fetch.pause(request.getId());
        waitFor(() -> events.contains("paused"));
        Thread.sleep(100);
        long kept = file.length();
        assertEquals(Status.PAUSED, lookUp(request.getId()).getStatus());
        assertTrue(kept < GAME.length);

        fetch.resume(request.getId());
        waitFor(() -> events.contains("completed"));

        assertArrayEquals(GAME, Files.readAllBytes(file.toPath()));
        // The second request asked only for what the file still lacked.
        assertEquals("bytes=" + kept + "-", ranges.get(1));
    }

    @Test
    public void failedDownloadCanBeRetried() throws Exception {
        File file = new File(folder.getRoot(), "flaky.zip");
        Request request = new Request(url("/flaky.zip"), file.getPath());
        fetch.enqueue(request, null, null);
        waitFor(() -> events.contains("error"));
        assertEquals(Status.FAILED, last.get().getStatus());

        fetch.retry(request.getId());
        waitFor(() -> events.contains("completed"));

        assertArrayEquals(GAME, Files.readAllBytes(file.toPath()));
        assertEquals(Status.COMPLETED, lookUp(request.getId()).getStatus());
    }

    @Test
    public void deleteRemovesTheDownloadAndItsFile() throws Exception {
        File file = new File(folder.getRoot(), "flaky.zip");
        flakyCalls.set(1);
        Request request = new Request(url("/flaky.zip"), file.getPath());
        fetch.enqueue(request, null, null);
        waitFor(() -> events.contains("completed"));

        fetch.delete(request.getId());
        waitFor(() -> events.contains("deleted"));

        assertFalse(file.exists());
        assertNull(lookUp(request.getId()));
    }

    @Test
    public void downloadsBeyondTheLimitWaitTheirTurn() throws Exception {
        startEngine(1);
        File first = new File(folder.getRoot(), "first.zip");
        File second = new File(folder.getRoot(), "second.zip");
        Request secondRequest = new Request(url("/game.zip") + "?2", second.getPath());
        fetch.enqueue(new Request(url("/game.zip"), first.getPath()), null, null);
        fetch.enqueue(secondRequest, null, null);
        waitFor(() -> first.length() > 0);

        assertEquals(Status.QUEUED, lookUp(secondRequest.getId()).getStatus());
        assertEquals(0, second.length());
        waitFor(() -> events.stream().filter("completed"::equals).count() == 2);
        assertArrayEquals(GAME, Files.readAllBytes(second.toPath()));
    }

    @Test
    public void downloadsOutliveTheEngine() throws Exception {
        File file = new File(folder.getRoot(), "flaky.zip");
        flakyCalls.set(1);
        Request request = new Request(url("/flaky.zip"), file.getPath());
        fetch.enqueue(request, null, null);
        waitFor(() -> events.contains("completed"));

        startEngine();

        assertEquals(Status.COMPLETED, lookUp(request.getId()).getStatus());
    }

    @Test
    public void unwritableFileIsReportedAsFileNotFound() throws Exception {
        File blocker = folder.newFile("blocker");
        Request request = new Request(url("/game.zip"), new File(blocker, "game.zip").getPath());
        AtomicReference<Error> error = new AtomicReference<>();

        fetch.enqueue(request, null, error::set);
        waitFor(() -> error.get() != null);

        assertEquals(Error.FILE_NOT_FOUND, error.get());
        assertNull(lookUp(request.getId()));
    }
}
