/*
 * Checks the home screen after a full setup. It covers its five pages and the titles they set, the
 * home page's game list and where each button and menu item leads. setUp builds the activity and
 * clears the intents started during setup, so each test reads only the intents its own taps start.
 * The page, awaitDialog and watchVideo helpers select a page, poll for dialogs and accept the
 * watch-video dialog. The last tests use a preference flag to switch on the premium state.
 */
package com.veldemex.gamebox.mgb1.mgb8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceManager;

import app.common.EmulatorLauncher;
import app.data.model.CommonHelper;

import com.veldemex.gamebox.HostProxy;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb10.MGBSearchActivity;
import com.veldemex.gamebox.mgb1.mgb2.MGBBillingActivity;
import com.veldemex.gamebox.mgb1.mgb4.MGBEmulatorSettingActivity;
import com.veldemex.gamebox.mgb1.mgb5.MGBFavoriteActivity;
import com.veldemex.gamebox.mgb1.mgb7.MGBGameListActivity;
import com.veldemex.gamebox.mgb1.mgb8.mgb1.ConsoleFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb2.HomeFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb3.MeFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb4.RecentFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb5.InitializedFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen as the splash opens it (behind the expiry gate): pages, titles and where each
 * button leads. The notice fetch meets a refusing HostProxy, so nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MGBHomeActivityTest {

    /**
     * HostProxy is opened before the activity is built and closed in tearDown.
     */
    private HostProxy proxy;
    /**
     * The controller is kept so one test can recreate the same activity.
     */
    private ActivityController<MGBHomeActivity> controller;
    private MGBHomeActivity activity;

    @Before
    public void setUp() throws Exception {
        proxy = new HostProxy(null);
        controller = Robolectric.buildActivity(MGBHomeActivity.class).setup();
        activity = controller.get();
        // Intents started while the activity was being set up are dropped, so nextStarted sees
        // only the test's taps.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        proxy.close();
    }

    /**
     * Selects the bottom nav item at the index and idles the main looper so the pager can switch,
     * then returns the view of the adapter's fragment at that index.
     */
    private View page(int index) {
        activity.bottomNav.setSelectedItemId(activity.bottomNav.getMenu().getItem(index).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index).getView();
    }

    /**
     * Throws if nothing was started, since the intent is read without a null check.
     */
    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    /**
     * Polls up to 200 times, sleeping 50 ms and idling the main looper each round, about ten
     * seconds in all, until the latest dialog differs from before; passing null waits for any
     * dialog.
     */
    private static Dialog awaitDialog(Dialog before) throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(before, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps "watch" in the watch-video dialog; with no ad to show, the action goes ahead. */
    private void watchVideo() throws InterruptedException {
        // Passing null means a dialog that is already showing is taken as this one, which is why
        // the me-page test resets the dialogs first.
        AlertDialog dialog = (AlertDialog) awaitDialog(null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesSwitchByTapAndSwipeWithTheirTitles() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) activity.viewPager.getAdapter();
        Class<?>[] pages = {HomeFragment.class, ConsoleFragment.class, RecentFragment.class,
                InitializedFragment.class, MeFragment.class};
        // The adapter must hold exactly these five fragment classes in this order.
        assertEquals(pages.length, adapter.getCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], adapter.getItem(i).getClass());
        }
        assertEquals(activity.getString(R.string.title_roms), activity.getTitle().toString());

        // Selecting the emulator tab must move the pager to page 1 and set the emulators title.
        activity.bottomNav.setSelectedItemId(R.id.nav_emulator);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.title_emulators), activity.getTitle().toString());

        activity.viewPager.beginFakeDrag();
        // Dragging left by 80 percent of the width moves one page forward, to 2; the bottom nav
        // follows, and the title reads All plus the postfix because no recent filter has been
        // picked.
        activity.viewPager.fakeDragBy(-activity.viewPager.getWidth() * 0.8f);
        activity.viewPager.endFakeDrag();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(R.id.nav_recent, activity.bottomNav.getSelectedItemId());
        assertEquals("All " + activity.getString(R.string.label_filter_postfix), activity.getTitle().toString());

        // Setting the page directly must also move the bottom nav selection to the collections
        // item.
        activity.viewPager.setCurrentItem(3);
        assertEquals(R.id.nav_collections, activity.bottomNav.getSelectedItemId());
        assertEquals(activity.getString(R.string.title_bookmarks), activity.getTitle().toString());

        // After recreation the pager must still be on page 3, with the bookmarks title restored.
        activity = controller.recreate().get();
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.title_bookmarks), activity.getTitle().toString());
    }

    @Test
    public void homePageListsRandomGamesOfTheFreeConsoles() throws InterruptedException {
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(0);
        // An item count of 1 is treated as not yet loaded, and the loop waits up to about ten
        // seconds for more.
        for (int i = 0; i < 200 && home.adapter.getItemCount() == 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(home.adapter.getItemCount() > 1);
        for (CommonHelper game : home.adapter.items) {
            // The console is the assertion message, so a failure names the console that is not in
            // DATA_URI_CONSOLES.
            assertTrue(game.getConsole(), Arrays.asList(EmulatorLauncher.DATA_URI_CONSOLES).contains(game.getConsole()));
        }
    }

    @Test
    public void consoleButtonsOpenTheirGameLists() {
        View page = page(1);
        // ids and consoles are parallel arrays of 25, paired by index; for example btn_console_tg
        // is expected to open "GB" and btn_console_sfc "SNES".
        int[] ids = {R.id.btn_console_tg, R.id.btn_console_2600, R.id.btn_console_msx, R.id.btn_console_msx_x2,
                R.id.btn_console_ngp, R.id.btn_console_pce, R.id.btn_console_sms, R.id.btn_console_c64,
                R.id.btn_console_dc, R.id.btn_console_gg, R.id.btn_console_mame, R.id.btn_console_nb,
                R.id.btn_console_ps2, R.id.btn_console_wsc, R.id.btn_console_nes, R.id.btn_console_sfc,
                R.id.btn_console_gbc, R.id.btn_console_gba, R.id.btn_console_n64, R.id.btn_console_nds,
                R.id.btn_console_ps, R.id.btn_console_psp, R.id.btn_console_gen, R.id.btn_console_ngc,
                R.id.btn_console_wii};
        String[] consoles = {"GB", "2600", "MSX", "MSX 2", "NGP", "PCE", "SMS", "C64", "DC", "GG", "MAME",
                "Neo Geo", "PS2", "WSC", "NES", "SNES", "GBC", "GBA", "N64", "NDS", "PS", "PSP", "Genesis",
                "GameCube", "Wii"};
        for (int i = 0; i < ids.length; i++) {
            // performClick returns true only when the button has a click listener, so a button
            // without a handler fails here.
            assertTrue(page.findViewById(ids[i]).performClick());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MGBGameListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(consoles[i], intent.getStringExtra("extra_console"));
        }
    }

    @Test
    public void mePageButtonsLeadWhereTheCodeSays() throws InterruptedException {
        View page = page(4);
        // Before login the page shows the no-login status and hides logout.
        assertEquals("6.6.0", ((TextView) page.findViewById(R.id.app_version)).getText().toString());
        assertEquals(activity.getString(R.string.mega_str_me_status_no_login),
                ((TextView) page.findViewById(R.id.account_status)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_logout).getVisibility());

        page.findViewById(R.id.btn_favorites).performClick();
        assertEquals(MGBFavoriteActivity.class.getName(), nextStarted());
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(MGBBillingActivity.class.getName(), nextStarted());
        page.findViewById(R.id.btn_share).performClick();
        // Share opens a chooser whose wrapped intent is a SEND.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        page.findViewById(R.id.btn_privacy).performClick();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.mega_data_privacy_info),
                ((TextView) privacy.findViewById(android.R.id.message)).getText().toString());
        privacy.dismiss();

        // The privacy dialog is cleared so that watchVideo, which waits for any dialog, does not
        // take it for the video dialog.
        ShadowDialog.reset();
        page.findViewById(R.id.btn_emulator_setting).performClick();
        // Emulator settings only start after the video dialog has been accepted.
        watchVideo();
        assertEquals(MGBEmulatorSettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void homeHeaderOpensEmulatorSettingsAfterTheVideoDialog() throws InterruptedException {
        View page = page(0);
        // The home header's button goes through the same video dialog before opening emulator
        // settings.
        page.findViewById(R.id.btn_home_emulator_setting).performClick();
        watchVideo();
        assertEquals(MGBEmulatorSettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void recentFilterPicksACategoryAndTitlesThePage() throws InterruptedException {
        View page = page(2);
        page.findViewById(R.id.btn_filter).performClick();
        AlertDialog dialog = (AlertDialog) awaitDialog(null);
        // The filter dialog's first entry is All, and the second entry is the category this test
        // picks.
        assertEquals("All", dialog.getListView().getAdapter().getItem(0));
        String category = (String) dialog.getListView().getAdapter().getItem(1);

        // Clicking position 1 selects that category; the idle lets the page and title update
        // before the checks.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(category, activity.getRecentFilter());
        // The title is the chosen category followed by the filter postfix.
        assertEquals(category + " " + activity.getString(R.string.label_filter_postfix), activity.getTitle().toString());
    }

    @Test
    public void menuOpensSearchBillingAndDownloads() {
        Toolbar toolbar = activity.findViewById(R.id.app_bar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(MGBSearchActivity.class.getName(), search.getComponent().getClassName());
        // Search opens with All as its console extra.
        assertEquals("All", search.getStringExtra("extra_console"));

        toolbar.getMenu().performIdentifierAction(R.id.action_remove_ad, 0);
        assertEquals(MGBBillingActivity.class.getName(), nextStarted());

        // The downloads item is found by walking the toolbar's views, and clicking it must start
        // the downloads screen.
        findDownloadItem(toolbar).performClick();
        assertEquals("com.veldemex.gamebox.mgb1.mgb3.MGBDownloadingListActivity", nextStarted());
    }

    @Test
    public void premiumHidesRemoveAdsAndTheBannerAndShowsItsStatus() {
        // commit writes the flag before a new activity is built; the activity from setUp has
        // already read the old state and is not reused.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("com.veldemex.gamebox.g.version", true).commit();
        activity = Robolectric.buildActivity(MGBHomeActivity.class).setup().get();

        assertNull(((Toolbar) activity.findViewById(R.id.app_bar)).getMenu().findItem(R.id.action_remove_ad));
        assertEquals(View.GONE, activity.findViewById(R.id.mgb6_ad_view_container).getVisibility());
        View page = page(4);
        // In the premium state, login is hidden, logout is shown and the status reads pro without
        // ads.
        assertEquals(View.GONE, page.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(activity.getString(R.string.mega_str_me_pro_no_ad),
                ((TextView) page.findViewById(R.id.account_status)).getText().toString());
    }

    /** The menu's downloads item (named, not imported: it is built with the downloads screens). */
    private static View findDownloadItem(View view) {
        // Depth-first search that returns the first view of the named class, checking a view
        // before its children.
        if (view.getClass().getName().equals("com.veldemex.gamebox.mgb4.mgb1.DownloadMenuItemView")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDownloadItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in this branch matches, so the caller's performClick would throw if
        // the item is missing.
        return null;
    }
}
