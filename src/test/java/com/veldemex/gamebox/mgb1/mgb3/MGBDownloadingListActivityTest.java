/*
 * Checks the downloads screen while a download from a local GameServer is still running. The test
 * starts a download from a game detail screen and waits for progress. It then opens the list and
 * checks the single row, its progress and the storage text. A long press with confirmation must
 * remove both the row and the file on disk.
 */
package com.veldemex.gamebox.mgb1.mgb3;

import static com.veldemex.gamebox.mgb1.GameServer.clickPositive;
import static com.veldemex.gamebox.mgb1.GameServer.gameFile;
import static com.veldemex.gamebox.mgb1.GameServer.startDownload;
import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FileUtils;

import com.veldemex.gamebox.mgb1.GameServer;
import com.veldemex.gamebox.mgb1.mgb12.BaseListViewHolder;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;
import com.veldemex.gamebox.mgb4.mgb1.ProgressButton;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The downloads screen while a game downloads from a host on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MGBDownloadingListActivityTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, closed in tearDown.
        server = new GameServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void activeDownloadIsListedWithProgressAndDeletedWithItsFile() throws Exception {
        MGBGameDetailActivity detail = startDownload();
        // Waiting for progress above zero makes sure the download is active before the list screen
        // is opened.
        waitUntil(() -> detail.binding.downloadButton.getProgress() > 0);
        File file = gameFile(detail);
        MGBDownloadingListActivity list = Robolectric.buildActivity(MGBDownloadingListActivity.class).setup().get();
        RecyclerView rows = list.binding.recyclerView;
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Only the one running download may appear in the list.
        assertEquals(1, list.adapter.getItemCount());
        ProgressButton button = ((BaseListViewHolder) rows.findViewHolderForAdapterPosition(0)).binding.progressButton;
        waitUntil(() -> button.getProgress() > 0);
        // The free space moves while other processes write, so only the figures are masked.
        assertEquals(FileUtils.getStorageInfo(list).replaceAll("[0-9.]+", "#"),
                list.binding.emptyText.getText().toString().replaceAll("[0-9.]+", "#"));
        assertTrue(file.exists());

        // The long press asks for confirmation, and clickPositive accepts it; the file must be
        // gone once the adapter is empty.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickPositive();
        waitUntil(() -> list.adapter.getItemCount() == 0);
        assertFalse(file.exists());
    }
}
