/*
 * Drives the search screen under Robolectric, with the catalogue's pictures served locally, and
 * checks that a submitted query lists the matching games by name and that rotating keeps them.
 * Each test builds the activity with extra_console "All", sets a query in its search view, and
 * polls the adapter's list through waitUntil until the shown names equal the expected ones.
 */
package com.veldemex.gamebox.mgb1.mgb10;

import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;

import android.content.Intent;

import app.data.model.CommonHelper;

import com.sun.net.httpserver.HttpServer;
import com.veldemex.gamebox.mgb1.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MGBSearchActivityTest {
    private HttpServer images;

    @Before
    public void setUp() throws Exception {
        images = ScreenTests.serveImages(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        images.stop(0);
        // Clears the static database instance so the next test opens its own.
        ScreenTests.closeDatabase();
    }

    @Test
    public void submittedQueryFindsGamesByNameAndClearingResets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGBSearchActivity.class)
                .putExtra("extra_console", "All");
        MGBSearchActivity activity = Robolectric.buildActivity(MGBSearchActivity.class, intent).setup().get();

        // Passing true submits the query, not just the text.
        activity.binding.searchView.setQuery("courier", true);
        awaitNames(activity, "Dragon Courier", "Star Courier");
        // The empty query is not submitted, yet the list must still empty; awaitNames with no
        // names expects that.
        activity.binding.searchView.setQuery("", false);
        awaitNames(activity);
    }

    @Test
    public void resultsStayWhenTheScreenRotates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGBSearchActivity.class)
                .putExtra("extra_console", "All");
        ActivityController<MGBSearchActivity> controller = Robolectric.buildActivity(MGBSearchActivity.class, intent).setup();
        controller.get().binding.searchView.setQuery("courier", true);
        awaitNames(controller.get(), "Dragon Courier", "Star Courier");

        // recreate destroys and rebuilds the activity as a configuration change would; the names
        // must return without the query being submitted again.
        controller.recreate();

        awaitNames(controller.get(), "Dragon Courier", "Star Courier");
    }

    private static void awaitNames(MGBSearchActivity activity, String... names) throws InterruptedException {
        List<String> expected = Arrays.asList(names);
        waitUntil(() -> {
            List<String> shown = new ArrayList<>();
            // A null list counts as showing no games.
            if (activity.adapter.getCurrentList() != null) {
                for (CommonHelper game : activity.adapter.getCurrentList()) {
                    shown.add(game.getName());
                }
            }
            // List equality also checks order, so both names must appear in exactly this sequence.
            return shown.equals(expected);
        });
    }
}
