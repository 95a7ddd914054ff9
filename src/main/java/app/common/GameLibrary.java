/*
 * Shared helpers around the games database: a synchronized DAO getter, the paging config, a
 * pass-through to EmulatorLauncher.playGameEntry, and a background stamp of download completion
 * time.
 */
package app.common;

import app.data.db.GameDao;
import app.data.model.CommonHelper;

import android.app.Activity;
import android.content.Context;

import androidx.paging.PagedList;

import com.veldemex.gamebox.mgb2.mgb1.GamesDatabase;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

/**
 * Database access, paging configuration and the game launch entry point.
 */
public class GameLibrary {

    /**
     * Synchronized on the class, so callers on the IO executor and the main thread reach
     * GamesDatabase.getInstance one at a time.
     */
    public static synchronized GameDao getGameDao(Context context) {
        return GamesDatabase.getInstance(context).gameDao();
    }

    /**
     * Pages of 50 items with placeholders off, so the list holds only loaded items and no null
     * slots.
     */
    public static PagedList.Config createPagingConfig() {
        return new PagedList.Config.Builder().setEnablePlaceholders(false)
                .setPageSize(50).build();
    }

    public static void playGame(Activity activity, CommonHelper game) {
        if (game != null && activity != null) {
            EmulatorLauncher.playGameEntry(activity, game);
        }
    }

    /**
     * The status is read inside the IO task. Only a COMPLETED download stamps the row matched by
     * its URL with the current time.
     */
    public static void recordCompletedDownload(Context context, Download download) {
        if (download != null && context != null) {
            AppExecutors.getInstance().getIoExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (download.getStatus() == Status.COMPLETED) {
                                getGameDao(context)
                                        .setDownloadedAt(download.getUrl(), System.currentTimeMillis());
                            }
                        }
                    });
        }
    }
}
