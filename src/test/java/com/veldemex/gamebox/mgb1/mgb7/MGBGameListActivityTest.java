/*
 * Checks the SNES game list and its filter popup. The full list must appear first. Each filter
 * round then opens the popup from the menu, checks chips and applies it. The choices accumulate
 * over the rounds: Japan plus a sort, then the 1993 year, then Racing, which leaves nothing and
 * shows the empty message naming both filters. awaitNames compares the adapter's names in order,
 * and rowText reads the first rendered row's texts.
 */
package com.veldemex.gamebox.mgb1.mgb7;

import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.CommonHelper;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.sun.net.httpserver.HttpServer;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MGBGameListActivityTest {
    private HttpServer images;

    @Before
    public void setUp() throws Exception {
        images = ScreenTests.serveImages(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        images.stop(0);
        ScreenTests.closeDatabase();
    }

    @Test
    public void consoleListShowsItsGamesAndEachFilterAndSortNarrowsOrOrdersThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGBGameListActivity.class)
                .putExtra("extra_console", "SNES");
        MGBGameListActivity activity = Robolectric.buildActivity(MGBGameListActivity.class, intent).setup().get();
        // The four SNES games must first appear in this order with no filter.
        awaitNames(activity, "Brick Bounce", "Crystal Vale", "Kart Kingdom", "Sky Lancer");
        // Beyond the adapter list, the first laid-out row must render Brick Bounce in one of its
        // TextViews.
        waitUntil(() -> rowText(activity.binding.recyclerView).contains("Brick Bounce"));

        // Japan with the second sort chip leaves two games, expected as Sky Lancer then Kart
        // Kingdom.
        filter(activity, popup -> {
            check(popup.regionGroup, "Japan");
            popup.sortGroup.check(R.id.chip_sort_2);
        });
        awaitNames(activity, "Sky Lancer", "Kart Kingdom");
        // The region chosen before still holds, so adding 1993 narrows the two to Sky Lancer.
        filter(activity, popup -> check(popup.yearGroup, "1993"));
        awaitNames(activity, "Sky Lancer");
        // Racing on top of Japan matches no game, so the list must be empty and the message must
        // name Racing and Japan.
        filter(activity, popup -> check(popup.categoryGroup, "Racing"));
        awaitNames(activity);
        assertEquals(View.VISIBLE, activity.binding.textView.getVisibility());
        assertEquals(activity.getString(R.string.mgb_label_no_games_filter, "Racing", "Japan"),
                activity.binding.textView.getText().toString());
    }

    /**
     * Opens the filter popup from the menu, lets choose pick its chips, then applies it.
     */
    private static void filter(MGBGameListActivity activity,
            Consumer<MGBGameListActivity.FilterPopupView> choose) throws InterruptedException {
        // Waiting for more than one year chip makes sure the year choices are filled before choose
        // looks one up.
        shadowOf(activity).clickMenuItem(R.id.optionsMenuSort);
        waitUntil(() -> activity.filterPopupView.isShow()
                && activity.filterPopupView.yearGroup.getChildCount() > 1);
        choose.accept(activity.filterPopupView);
        activity.filterPopupView.findViewById(R.id.buttonApply).performClick();
    }

    /**
     * Chips are found by a tag equal to the value; a missing tag gives null and the call throws.
     */
    private static void check(ChipGroup group, String value) {
        ((Chip) group.findViewWithTag(value)).setChecked(true);
    }

    /**
     * The wait compares the whole ordered name list, and a null current list counts as empty, so a
     * call with no names also passes before any list has loaded.
     */
    private static void awaitNames(MGBGameListActivity activity, String... names) throws InterruptedException {
        List<String> expected = Arrays.asList(names);
        waitUntil(() -> {
            List<String> shown = new ArrayList<>();
            if (activity.adapter.getCurrentList() != null) {
                for (CommonHelper game : activity.adapter.getCurrentList()) {
                    shown.add(game.getName());
                }
            }
            return shown.equals(expected);
        });
    }

    /**
     * Reads only the first child of the RecyclerView, giving an empty list while no row is laid
     * out.
     */
    private static List<String> rowText(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        if (list.getChildCount() > 0) {
            collect(list.getChildAt(0), texts);
        }
        return texts;
    }

    /**
     * Depth-first walk that records every TextView's text in layout order and skips views that are
     * neither text nor group.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
