/*
 * Follows a PS game from its console list into the detail screen and checks what the detail screen
 * shows and does. The tapped row's intent is reused to build the detail activity. Each button is
 * then pressed in turn: flag on and off, the open link, the cover viewer, and finally download.
 * Download must lead to billing after its dialog is confirmed.
 */
package com.veldemex.gamebox.mgb1.mgb6;

import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameDetailBindingImpl;
import com.veldemex.gamebox.mgb1.ScreenTests;
import com.veldemex.gamebox.mgb1.mgb2.MGBBillingActivity;
import com.veldemex.gamebox.mgb1.mgb7.MGBGameListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MGBGameDetailActivityTest {
    private HttpServer images;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        images = ScreenTests.serveImages(app);
    }

    @After
    public void tearDown() {
        images.stop(0);
        ScreenTests.closeDatabase();
    }

    @Test
    public void tappedGameIsShownFlaggedAndItsButtonsAct() throws Exception {
        // PS is used because the last step depends on it being a disc console without the full
        // version.
        Intent console = new Intent(app, MGBGameListActivity.class).putExtra("extra_console", "PS");
        MGBGameListActivity list = Robolectric.buildActivity(MGBGameListActivity.class, console).setup().get();
        RecyclerView rows = list.binding.recyclerView;
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The detail screen is built from the intent the list actually started, so it gets the
        // same extras as in the app.
        Intent tapped = shadowOf(app).getNextStartedActivity();

        MGBGameDetailActivity detail = Robolectric.buildActivity(MGBGameDetailActivity.class, tapped).setup().get();
        // Cast to the generated Impl class to reach mboundView3, which shows the category.
        AbcMgbActivityGameDetailBindingImpl binding = (AbcMgbActivityGameDetailBindingImpl) detail.binding;
        // Waiting for a bitmap in the cover means the detail data has loaded before its texts are
        // compared.
        waitUntil(() -> binding.coverImage.getDrawable() instanceof BitmapDrawable);
        assertEquals("Legend of Tides", detail.getTitle().toString());
        assertEquals("Legend of Tides", binding.nameText.getText().toString());
        assertEquals("4.8", binding.ratingText.getText().toString());
        assertEquals("RPG", binding.mboundView3.getText().toString());

        // The flag button marks the game, and a second tap takes the mark off
        binding.shareFab.performClick();
        // The flag state is read from the view model's info value instead of from a view.
        waitUntil(() -> detail.viewModel.info.getValue().isFlagged());
        binding.shareFab.performClick();
        waitUntil(() -> !detail.viewModel.info.getValue().isFlagged());

        // The open button must start an intent whose data is this fixed page address.
        binding.openButton.performClick();
        assertEquals("https://www.emulators.example/top-100-playstation-games/",
                shadowOf(app).getNextStartedActivity().getDataString());

        binding.coverImage.performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer is dismissed so the next getLatestDialog returns the download confirmation,
        // not the cover viewer.
        viewer.dismiss();

        // A disc console's game without the full version leads to billing instead of downloading
        binding.downloadButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts the billing screen instead of a download.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MGBBillingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
