/*
 * Holds one launch request: activity, game id, console and path. Run on the main thread, it picks
 * the pre-launch dialog.
 */
package app.common;

import android.app.Activity;

import com.veldemex.gamebox.mgb3.CommonUtils;

public final class LaunchTask implements Runnable {
    public final Activity activity;
    public final String gameId;
    public final String console;
    public final String path;
    public LaunchTask(Activity activity, String gameId, String console, String path) {
        this.activity = activity;
        this.gameId = gameId;
        this.console = console;
        this.path = path;
    }
    @Override
    public void run() {
        // Only the watch-video branch is handed this task, through LaunchCallback, so only that
        // branch leads on to playGameIntent.
        if (CommonUtils.isNetworkAvailable(activity) || CommonUtils.isPromoBlocked(activity))
            DialogUtils.showWatchVideoDialog(activity, new LaunchCallback(this), true);
        else
            DialogUtils.showWifiSettingsDialog(activity, true);
    }
}
