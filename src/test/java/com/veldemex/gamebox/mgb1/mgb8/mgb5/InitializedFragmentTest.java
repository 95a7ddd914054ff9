/*
 * Checks that a game whose download has finished shows as the only row on the home screen's fourth
 * page, and that long-pressing that row and then calling clickPositive deletes both the archive
 * and the folder beside it. A local GameServer serves the download started from the detail screen.
 * The detail screen stays open so its view model can show the game's state falling back to 0 after
 * the delete. The row list must then empty once the home activity is paused and resumed.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb5;

import static com.veldemex.gamebox.mgb1.GameServer.clickPositive;
import static com.veldemex.gamebox.mgb1.GameServer.gameFile;
import static com.veldemex.gamebox.mgb1.GameServer.startDownload;
import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.HostProxy;
import com.veldemex.gamebox.mgb1.GameServer;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;
import com.veldemex.gamebox.mgb1.mgb8.MGBHomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen's page of downloaded games.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializedFragmentTest {
    /**
     * Both are created fresh before each test and closed after it.
     */
    private GameServer server;
    private HostProxy proxy;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        proxy = new HostProxy(null);
    }

    @After
    public void tearDown() {
        proxy.close();
        server.close();
    }

    @Test
    public void completedGameIsListedAndLongPressDeletesItsFilesAndRow() throws Exception {
        // Releases the server's held response at once, so the download runs to completion without
        // stopping partway.
        server.held.countDown();
        MGBGameDetailActivity detail = startDownload();
        waitUntil(() -> detail.binding.installButton.getVisibility() == View.VISIBLE);
        File archive = gameFile(detail);
        // What extraction leaves beside the archive
        File extracted = new File(archive.getPath().replace(".zip", ""));
        // Builds the extracted tree by hand: for an archive /x/game.zip the folder is /x/game.
        // mkdirs returning true shows that neither the folder nor the game.gba directory inside it
        // existed, so the delete must remove a non-empty folder.
        assertTrue(new File(extracted, "game.gba").mkdirs());

        ActivityController<MGBHomeActivity> home = Robolectric.buildActivity(MGBHomeActivity.class).setup();
        home.get().viewPager.setCurrentItem(3);
        // Takes the fourth page's fragment from the pager adapter to reach its row list.
        InitializedFragment page = (InitializedFragment) ((FragmentPagerAdapter) home.get().viewPager.getAdapter()).getItem(3);
        RecyclerView rows = page.binding.recyclerView;
        // Waits for the list to bind its first row, since the page fills its list only after the
        // home activity is set up.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Waits until the detail view model reports a state above 0, so the later drop to 0 is a
        // change made by the delete and not a value that was never set.
        waitUntil(() -> detail.viewModel.info.getValue().getState() > 0);

        // The long press on the only row, followed by clickPositive, starts the delete.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickPositive();
        // The game's row is marked downloaded no more, and its files are gone
        waitUntil(() -> detail.viewModel.info.getValue().getState() == 0);
        assertFalse(archive.exists());
        assertFalse(extracted.exists());
        // Back on the page, the list is read again without it
        home.pause().resume();
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
    }
}
