/*
 * Downloads a game through DownloadHelper from a real HTTP server on a free loopback port, then
 * removes it again. setUp starts the server and takes the Fetch engine from FetchProvider. The
 * test points the static base URL at the server, builds the link and request from a CommonHelper,
 * and enqueues the request. It polls with waitFor until a listener reports completion, compares
 * the file with the served bytes, then calls deleteFromQueue and checks that the archive, the
 * extracted folder and the queue entry are all gone. tearDown closes the engine, stops the server
 * and sets the static URL and mode to fixed values, because they outlive each test.
 */
package app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.data.model.CommonHelper;
import com.tonyodev.fetch2.AbstractFetchListener;
import app.download.fetch.FetchProvider;

import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A game's download as DownloadHelper sets it up, on the engine MyApplication configures, from a host
 * on 127.0.0.1, and its removal.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    /**
     * The served body; the downloaded file must match these bytes exactly.
     */
    private static final byte[] GAME = "a game archive".getBytes();

    private HttpServer server;
    private Application app;
    private Fetch fetch;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which the test reads back through
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/game.zip", exchange -> {
            // A fixed content length equal to the body size makes the response a plain
            // fixed-length body rather than a chunked one.
            exchange.sendResponseHeaders(200, GAME.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(GAME);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The engine comes from the provider the app uses, so the download runs with the app's own
        // engine settings.
        fetch = FetchProvider.INSTANCE.getFetch();
    }

    @After
    public void tearDown() {
        fetch.close();
        server.stop(0);
        // DownloadHelper keeps these settings in static state, so without this a later test would
        // inherit the local port URL and whatever mode was set last.
        DownloadHelper.setBaseUrl("https://mirror.example/files/");
        DownloadHelper.setMirrorMode(1);
    }

    /**
     * Checks the condition about every 10 ms for up to 20 seconds. Between checks it runs whatever
     * is queued on Robolectric's main looper, so callbacks posted there get delivered.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Once the deadline passes this fails with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fetch answers getDownload asynchronously. The separate answered flag tells "the callback ran
     * and gave null" apart from "no answer yet", which matters because a removed download comes
     * back as null.
     */
    private Download lookUp(int id) throws InterruptedException {
        AtomicReference<Download> found = new AtomicReference<>();
        AtomicBoolean answered = new AtomicBoolean();
        fetch.getDownload(id, download -> {
            found.set(download);
            answered.set(true);
        });
        waitFor(answered::get);
        return found.get();
    }

    @Test
    public void gameDownloadsFromTheConfiguredHostAndIsDeletedWithItsFiles() throws Exception {
        // As MGBMainActivity applies the host config's gb_host and gb_mode.
        DownloadHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/files/");
        // The server answers only /files/game.zip, so the download can complete only if the link
        // built from this base URL and file name resolves to that path.
        DownloadHelper.setMirrorMode(1);
        CommonHelper game = new CommonHelper();
        game.uid = "gba-1";
        game.console = "GBA";
        game.fileName = "game.zip";
        // The link is stored on the game object before createRequest is called with that same
        // object.
        game.setDownloadLink(DownloadHelper.buildDownloadLink(game));

        AtomicBoolean completed = new AtomicBoolean();
        // The listener is registered before enqueue, so a fast completion cannot fire before
        // anyone is listening.
        fetch.addListener(new AbstractFetchListener() {
            @Override
            public void onCompleted(Download download) {
                completed.set(true);
            }
        });
        fetch.enqueue(DownloadHelper.createRequest(game), null, null);
        waitFor(completed::get);
        // The id comes from the game itself, so it must equal the id Fetch stored for the request,
        // or lookUp would return null even before deletion.
        int id = DownloadHelper.getRequestId(game);
        assertEquals(Status.COMPLETED, lookUp(id).getStatus());
        File archive = new File(FileUtils.getGamePath(game));
        assertArrayEquals(GAME, Files.readAllBytes(archive.toPath()));

        // What extraction leaves beside the archive.
        File extracted = new File(archive.getPath().substring(0, archive.getPath().lastIndexOf(".")));
        // A nested directory is made, so the deletion has to remove a non-empty tree and not just
        // an empty folder.
        assertTrue(new File(extracted, "game.gba").mkdirs());
        AtomicBoolean deleted = new AtomicBoolean();
        // Deletion finishes asynchronously and reports back through this callback, which is why
        // the test waits for the flag.
        DownloadHelper.deleteFromQueue(app, game, () -> deleted.set(true));
        waitFor(deleted::get);

        assertFalse(archive.exists());
        assertFalse(extracted.exists());
        // A null answer means Fetch no longer has any record under this id.
        assertNull(lookUp(id));
    }

    @Test
    public void gitlabModeFilesAGbaGameUnderItsNamePrefixFolder() {
        // gb_mode 3, as MGBMainActivity applies it
        DownloadHelper.setMirrorMode(3);
        CommonHelper game = new CommonHelper();
        game.console = "GBA";
        // The file name carries a folder part, and the expected link keeps "Neter/A.zip" unchanged
        // after the gallery path instead of encoding the slash.
        game.fileName = "Neter/A.zip";

        assertEquals("https://gitlab.com/example-gallery/uiki/raw/master/ss/Neter/A.zip",
                DownloadHelper.buildDownloadLink(game));
    }
}
