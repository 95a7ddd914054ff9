/*
 * Checks the game queries behind the screens' view models, run against the catalogue database of a
 * fresh Robolectric application. Each view model's LiveData is read through await, which idles the
 * main looper until the value passes a check. Direct DAO calls go through inBackground, so Room
 * runs them off the test thread. tearDown closes and clears the static GamesDatabase.instance, so
 * the next test opens a new database instead of reusing one tied to the previous application.
 */
package com.veldemex.gamebox.mgb2.mgb1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.common.EmulatorLauncher;
import app.common.GameLibrary;
import app.data.model.CommonHelper;

import com.veldemex.gamebox.mgb1.mgb10.SearchViewModel;
import com.veldemex.gamebox.mgb1.mgb5.FavoriteViewModel;
import com.veldemex.gamebox.mgb1.mgb6.GameDetailViewModel;
import com.veldemex.gamebox.mgb1.mgb7.GameListViewModel;
import com.veldemex.gamebox.mgb1.mgb8.mgb4.RecentViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * The catalogue as the screens read it, from a database created on first start.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesDatabaseTest {
    // Two games of assets/catalogue.json
    private static final String CRYSTAL_VALE = "8d116ece-1738-47d9-bd9c-172411e20b8f";
    private static final String KART_KINGDOM = "a170b338-3926-4059-b28c-105d1fb17c23";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (GamesDatabase.instance != null) {
            GamesDatabase.instance.close();
            GamesDatabase.instance = null;
        }
    }

    @Test
    public void consoleListFiltersAndSortsAsTheFilterPopupAsks() throws Exception {
        GameListViewModel model = new GameListViewModel(app);
        model.setConsole("SNES");
        awaitNames(model.pagedList, "Brick Bounce", "Crystal Vale", "Kart Kingdom", "Sky Lancer");
        // Filter values come back in string order: "RPG" comes before "Racing" because uppercase P
        // sorts before lowercase a, and the years sort as text.
        assertEquals(Arrays.asList("Action", "Puzzle", "RPG", "Racing"), inBackground(model::getGenreFilters));
        assertEquals(Arrays.asList("Europe", "Japan", "USA"), inBackground(model::getRegionFilters));
        assertEquals(Arrays.asList("1992", "1993", "1994", "1995"), inBackground(model::getYearFilters));

        // The popup passes region, category, order, year
        model.postRequest("Japan", "", false, "");
        // Region Japan alone, with the other fields empty and order false, gives the two Japan
        // games with Sky Lancer first, the reverse of the name order seen above.
        awaitNames(model.pagedList, "Sky Lancer", "Kart Kingdom");
        model.postRequest("", "Racing", true, "1994");
        // Racing combined with 1994 narrows the list to a single game.
        awaitNames(model.pagedList, "Kart Kingdom");
    }

    @Test
    public void searchFindsGamesOfEveryConsole() throws Exception {
        SearchViewModel model = new SearchViewModel(app);
        model.setConsole("All");
        model.setSearchQuery("courier");
        // The lowercase query matches "Courier" in titles from two consoles when the console is
        // "All"; Dragon Courier comes first and is the NDS game.
        List<CommonHelper> games = awaitNames(model.pagedList, "Dragon Courier", "Star Courier");
        assertEquals("NDS", games.get(0).getConsole());
        assertEquals("GBA", games.get(1).getConsole());
    }

    @Test
    public void randomGamesComeFromTheConsolesAsked() throws Exception {
        // Called off the main thread. Every returned game must belong to one of the consoles asked
        // for, and a failing check's message names the console found.
        List<CommonHelper> games = inBackground(() -> GameLibrary.getGameDao(app)
                .getRandomGames(EmulatorLauncher.DATA_URI_CONSOLES));
        assertFalse(games.isEmpty());
        for (CommonHelper game : games) {
            assertTrue(game.getConsole(), Arrays.asList(EmulatorLauncher.DATA_URI_CONSOLES).contains(game.getConsole()));
        }
    }

    @Test
    public void recentGamesAllAndByCategory() throws Exception {
        // Sets play times of 1000 and 2000. The "All" list puts Kart Kingdom (2000) ahead of
        // Crystal Vale (1000), and the RPG category keeps only Crystal Vale.
        inBackground(() -> {
            GameLibrary.getGameDao(app).setLastPlayed(CRYSTAL_VALE, 1000);
            GameLibrary.getGameDao(app).setLastPlayed(KART_KINGDOM, 2000);
            return null;
        });
        RecentViewModel model = new RecentViewModel(app);
        model.setCategory("All");
        awaitNames(model.pagedItems, "Kart Kingdom", "Crystal Vale");
        model.setCategory("RPG");
        awaitNames(model.pagedItems, "Crystal Vale");
    }

    @Test
    public void markedGameIsAFavouriteUntilRemoved() throws Exception {
        GameDetailViewModel detail = new GameDetailViewModel(app);
        detail.loadDetail(CRYSTAL_VALE);
        // A check that always passes simply waits for the first non-null detail, so toggleFavorite
        // acts on a loaded game.
        await(detail.info, game -> true);
        detail.toggleFavorite();

        FavoriteViewModel favourites = new FavoriteViewModel(app);
        awaitNames(favourites.pagedList, "Crystal Vale");
        // Removal is by the name shown in the list; awaitNames with no names then waits for an
        // empty list.
        favourites.removeFavorite("Crystal Vale");
        awaitNames(favourites.pagedList);
    }

    @Test
    public void gameIsLoadedByUid() throws Exception {
        GameDetailViewModel model = new GameDetailViewModel(app);
        model.loadDetail(KART_KINGDOM);
        CommonHelper game = await(model.info, g -> true);
        assertEquals(KART_KINGDOM, game.getGameUid());
        assertEquals("Kart Kingdom", game.getTitle());
        assertEquals("SNES", game.getConsole());
    }

    /**
     * Waits until the list's names match the given names in the same order and count, then returns
     * that list.
     */
    private static List<CommonHelper> awaitNames(LiveData<PagedList<CommonHelper>> data, String... names)
            throws InterruptedException {
        List<String> expected = Arrays.asList(names);
        return await(data, list -> names(list).equals(expected));
    }

    private static List<String> names(List<CommonHelper> games) {
        List<String> names = new ArrayList<>();
        for (CommonHelper game : games) {
            names.add(game.getName());
        }
        return names;
    }

    /**
     * Observes data, running the main looper, until a value passes check.
     */
    private static <T> T await(LiveData<T> data, Predicate<T> check) throws InterruptedException {
        AtomicReference<T> last = new AtomicReference<>();
        Observer<T> observer = last::set;
        data.observeForever(observer);
        try {
            // Runs up to 500 rounds. Each round idles the main looper so posted LiveData updates
            // reach the observer, tests the latest non-null value, then sleeps 10 ms so background
            // queries can progress. About five seconds pass before the AssertionError reports the
            // last value seen.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = last.get();
                if (value != null && check.test(value)) {
                    return value;
                }
                Thread.sleep(10);
            }
            throw new AssertionError("last value: " + last.get());
        } finally {
            // The observer is removed on both success and failure, so the call leaves no LiveData
            // observed.
            data.removeObserver(observer);
        }
    }

    /**
     * Room refuses queries on the main thread, where the test runs.
     */
    private static <T> T inBackground(Callable<T> call) throws Exception {
        // FutureTask.get blocks the test until the call ends on its own thread, and rethrows
        // anything the call throws wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }
}
