package com.veldemex.gamebox.mgb1;

import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.common.DownloadHelper;
import app.common.FileUtils;
import app.download.fetch.FetchProvider;

import com.sun.net.httpserver.HttpServer;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host the download tests point DownloadHelper at, on 127.0.0.1: it sends each game in
 * pieces, holds back the second half until let go, and answers the first requests with an error
 * when told to. It serves the catalogue's pictures too.
 */
public final class GameServer implements AutoCloseable {
    /** A game of the catalogue with no link of its own and a console that needs no purchase. */
    public static final String UID = "d23f0824-128b-4f33-8c5c-7fd0a6a3a450";
    public static final byte[] GAME = new byte[64 * 1024];

    static {
        for (int i = 0; i < GAME.length; i++) {
            GAME[i] = (byte) (i * 31);
        }
    }

    public final CountDownLatch held = new CountDownLatch(1);
    public final AtomicInteger failures = new AtomicInteger();
    /** The Range header of the last game request. */
    public volatile String range;
    private final HttpServer server;
    private final HttpServer images;

    public GameServer() throws Exception {
        images = ScreenTests.serveImages(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/files/", exchange -> {
            if (failures.getAndDecrement() > 0) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, GAME.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < GAME.length; i += 4096) {
                    if (i < GAME.length / 2) {
                        Thread.sleep(60);
                    } else {
                        held.await(20, TimeUnit.SECONDS);
                    }
                    out.write(GAME, i, Math.min(4096, GAME.length - i));
                    out.flush();
                }
            } catch (InterruptedException | IOException ignored) {
            }
        });
        server.start();
        // As the host config's gb_host and gb_mode set them
        DownloadHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/files/");
        DownloadHelper.setMirrorMode(1);
    }

    @Override
    public void close() {
        held.countDown();
        FetchProvider.INSTANCE.getFetch().close();
        server.stop(0);
        images.stop(0);
        ScreenTests.closeDatabase();
        DownloadHelper.setBaseUrl("https://mirror.example/files/");
    }

    /**
     * Opens the game's detail screen and taps its download button, agreeing to the terms and
     * choosing to watch the video.
     */
    public static MGBGameDetailActivity startDownload() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGBGameDetailActivity.class)
                .putExtra("EXTRA_GAME_UID", UID);
        MGBGameDetailActivity detail = Robolectric.buildActivity(MGBGameDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.binding.downloadButton.activity != null);
        detail.binding.downloadButton.performClick();
        clickPositive();
        clickPositive();
        return detail;
    }

    public static void clickPositive() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static File gameFile(MGBGameDetailActivity detail) {
        return new File(FileUtils.getGamePath(detail.viewModel.info.getValue()));
    }
}
