/*
 * Checks that a flagged game appears on the favourites screen and leaves it only after the delete
 * dialog is confirmed. The game is flagged in the database through inBackground before the screen
 * is built. The test then long-presses the row and accepts the dialog, and the list must empty.
 */
package com.veldemex.gamebox.mgb1.mgb5;

import static com.veldemex.gamebox.mgb1.ScreenTests.inBackground;
import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.GameLibrary;

import com.sun.net.httpserver.HttpServer;
import com.veldemex.gamebox.mgb1.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MGBFavoriteActivityTest {
    /**
     * Id of the game the test expects to be shown as "Crystal Vale".
     */
    private static final String CRYSTAL_VALE = "8d116ece-1738-47d9-bd9c-172411e20b8f";

    private HttpServer images;

    @Before
    public void setUp() throws Exception {
        images = ScreenTests.serveImages(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        images.stop(0);
        // Closes the database so the flag written here does not carry into other tests.
        ScreenTests.closeDatabase();
    }

    @Test
    public void longPressedFavouriteIsRemovedOnceConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        inBackground(() -> {
            // The flag is set before the activity is built, so the screen's first load already
            // includes the game.
            GameLibrary.getGameDao(app).setFlaggedAt(CRYSTAL_VALE, 1000);
            return null;
        });
        MGBFavoriteActivity activity = Robolectric.buildActivity(MGBFavoriteActivity.class).setup().get();
        RecyclerView list = activity.binding.recyclerView;
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Crystal Vale", activity.adapter.getCurrentList().get(0).getName());

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the dialog open the item is still listed, so the removal waits for the positive
        // button.
        assertEquals(1, activity.adapter.getItemCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirmation the adapter must reach zero items.
        waitUntil(() -> activity.adapter.getItemCount() == 0);
    }
}
