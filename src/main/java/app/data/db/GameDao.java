/*
 * Room DAO over the games table. Distinct-value lookups feed the filter choices, and paged
 * DataSource factories back the browse, search, recent, favourite and download lists. UPDATE
 * queries record per-game state in timestamp columns where 0 means unset, so the lists filter on >
 * 0 and clearing writes 0.
 */
package app.data.db;

import app.data.model.CommonHelper;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * Queries on the game catalogue. An empty filter value matches every game.
 */
@Dao
public interface GameDao {

    /**
     * Only this unfiltered lookup sorts; the per-console lookups below come back in whatever order
     * SQLite yields.
     */
    @Query("SELECT DISTINCT category FROM games ORDER BY category")
    List<String> getCategories();

    @Query("SELECT DISTINCT category FROM games WHERE console = :console")
    List<String> getCategories(String console);

    @Query("SELECT DISTINCT region FROM games WHERE console = :console")
    List<String> getRegions(String console);

    @Query("SELECT DISTINCT year FROM games WHERE console = :console")
    List<String> getYears(String console);

    /**
     * Each optional filter reads (:x = '' OR col = :x), so '' drops that condition: region '' with
     * year '1994' returns every region's 1994 games. Null is no wildcard, since neither comparison
     * is true for null.
     */
    @Query("SELECT * FROM games WHERE console = :console AND (:region = '' OR region = :region)"
            + " AND (:category = '' OR category = :category) AND (:year = '' OR year = :year)"
            + " ORDER BY name ASC")
    DataSource.Factory<Integer, CommonHelper> loadGamesAscending(String console, String region, String category, String year);

    @Query("SELECT * FROM games WHERE console = :console AND (:region = '' OR region = :region)"
            + " AND (:category = '' OR category = :category) AND (:year = '' OR year = :year)"
            + " ORDER BY name DESC")
    DataSource.Factory<Integer, CommonHelper> loadGamesDescending(String console, String region, String category, String year);

    /**
     * The query is wrapped in % on both sides, so it matches anywhere in the name. A % or _ typed
     * by the user still acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM games WHERE console IN (:consoles) AND name LIKE '%' || :query || '%' ORDER BY name")
    DataSource.Factory<Integer, CommonHelper> searchGames(String[] consoles, String query);

    /**
     * Draws a fresh random sample of at most 20 games on each call.
     */
    @Query("SELECT * FROM games WHERE console IN (:consoles) ORDER BY RANDOM() LIMIT 20")
    List<CommonHelper> getRandomGames(String[] consoles);

    @Query("SELECT * FROM games WHERE lastPlayed > 0 ORDER BY lastPlayed DESC")
    DataSource.Factory<Integer, CommonHelper> getAllRecent();

    @Query("SELECT * FROM games WHERE lastPlayed > 0 AND category = :category ORDER BY lastPlayed DESC")
    DataSource.Factory<Integer, CommonHelper> getRecentByCategory(String category);

    @Query("SELECT * FROM games WHERE flaggedAt > 0 ORDER BY flaggedAt DESC")
    DataSource.Factory<Integer, CommonHelper> getFavoritesDataSource();

    /**
     * Keys on name, so every game with that name is unmarked, unlike clearFlag, which keys on uid.
     */
    @Query("UPDATE games SET flaggedAt = 0 WHERE name = :name")
    void deleteFavorite(String name);

    /**
     * Takes the mark off a game; setFlaggedAt puts it on.
     */
    @Query("UPDATE games SET flaggedAt = 0 WHERE uid = :uid")
    void clearFlag(String uid);

    @Query("UPDATE games SET flaggedAt = :time WHERE uid = :uid")
    void setFlaggedAt(String uid, long time);

    @Query("SELECT * FROM games WHERE uid = :uid")
    LiveData<CommonHelper> loadInfo(String uid);

    @Query("UPDATE games SET url = :url WHERE uid = :uid")
    void setDownloadLink(String uid, String url);

    @Query("UPDATE games SET path = :path WHERE uid = :uid")
    void setPath(String uid, String path);

    @Query("UPDATE games SET lastPlayed = :time WHERE uid = :uid")
    void setLastPlayed(String uid, long time);

    /**
     * Overwrites any existing time, unlike markDownloaded, which only fills times still at 0.
     */
    @Query("UPDATE games SET downloadedAt = :time WHERE url = :url")
    void setDownloadedAt(String url, long time);

    /**
     * Gives a download time to the finished downloads that have none yet.
     */
    @Query("UPDATE games SET downloadedAt = :time WHERE url IN (:urls) AND downloadedAt = 0")
    void markDownloaded(List<String> urls, long time);

    @Query("SELECT * FROM games WHERE url IN (:urls) ORDER BY downloadedAt DESC")
    DataSource.Factory<Integer, CommonHelper> createDataSourceFactory(List<String> urls);

    @Query("SELECT * FROM games WHERE url IN (:urls) ORDER BY name")
    DataSource.Factory<Integer, CommonHelper> getPagedDownloads(List<String> urls);

    /**
     * Forgets the local copy of the game: its file, download time and play time. The game stays
     * in the catalogue.
     */
    @Query("UPDATE games SET path = NULL, downloadedAt = 0, lastPlayed = 0 WHERE fileName = :fileName")
    void deleteByFileName(String fileName);
}
