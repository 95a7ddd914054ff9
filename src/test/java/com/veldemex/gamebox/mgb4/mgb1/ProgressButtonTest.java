/*
 * Drives a game download from the detail screen against a local GameServer, whose response is held
 * partway until the test calls server.held.countDown(). startDownload opens the detail screen with
 * the download running. awaitCompleted then checks the finished state: the install button shown,
 * the download button hidden, and the file holding the server's GAME bytes. The tests cover a
 * plain download, a pause and resume that must ask for the rest with an HTTP Range header, and a
 * retry after one failed request.
 */
package com.veldemex.gamebox.mgb4.mgb1;

import static com.veldemex.gamebox.mgb1.GameServer.GAME;
import static com.veldemex.gamebox.mgb1.GameServer.gameFile;
import static com.veldemex.gamebox.mgb1.GameServer.startDownload;
import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldemex.gamebox.mgb1.GameServer;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game's download driven by the detail screen's button, from a host on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressButtonTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void awaitCompleted(MGBGameDetailActivity detail) throws Exception {
        waitUntil(() -> detail.binding.installButton.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, detail.binding.downloadButton.getVisibility());
        assertArrayEquals(GAME, Files.readAllBytes(gameFile(detail).toPath()));
    }

    @Test
    public void gameDownloadsToItsFileWithProgressAndCompletes() throws Exception {
        MGBGameDetailActivity detail = startDownload();
        ProgressButton button = detail.binding.downloadButton;
        waitUntil(() -> button.getProgress() > 0);
        // Progress strictly between 0 and 100 shows that the held response stopped the download
        // partway.
        assertTrue(button.getProgress() < 100);

        server.held.countDown();
        awaitCompleted(detail);
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        MGBGameDetailActivity detail = startDownload();
        ProgressButton button = detail.binding.downloadButton;
        waitUntil(() -> button.getProgress() > 0);

        // The click pauses the download; idling the main looper lets the pause take effect before
        // the file length is read.
        button.performClick();
        ShadowLooper.idleMainLooper();
        File file = gameFile(detail);
        long kept = file.length();
        // Once the server is released, a length still unchanged after 200 ms shows that no more
        // bytes arrive while paused.
        server.held.countDown();
        Thread.sleep(200);
        assertEquals(kept, file.length());

        button.performClick();
        awaitCompleted(detail);
        // The resumed request must ask for the bytes from the kept length onward, for example
        // "bytes=4096-" when 4096 bytes were kept.
        assertEquals("bytes=" + kept + "-", server.range);
    }

    @Test
    public void failedDownloadIsRetried() throws Exception {
        // The server fails one request. The button reaches state 4, and clicking it starts the
        // download again, which then completes.
        server.failures.set(1);
        server.held.countDown();
        MGBGameDetailActivity detail = startDownload();
        ProgressButton button = detail.binding.downloadButton;
        waitUntil(() -> button.state == 4);

        button.performClick();
        awaitCompleted(detail);
    }
}
