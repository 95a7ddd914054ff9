/*
 * Holds one game's record as LiveData from the DAO and runs the two writes, toggling the flag and
 * storing a download link, on the I/O executor. loadDetail must run first: until then info is
 * null, so toggleFavorite and fetchDownloadLink do nothing. Both runnables read info.getValue() on
 * a background thread, so they act on the last value the LiveData published, and no DAO failure is
 * reported to the caller.
 */
package com.veldemex.gamebox.mgb1.mgb6;

import app.data.db.GameDao;
import app.data.model.CommonHelper;
import logging.core.Logger;

import app.common.AppExecutors;
import app.common.DownloadHelper;
import app.common.GameLibrary;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

public class GameDetailViewModel extends AndroidViewModel {

    /**
     * Replaced by each loadDetail call, so observers attached to an earlier LiveData keep watching
     * that older object.
     */
    public LiveData<CommonHelper> info;

    public GameDao repository;

    public GameDetailViewModel(@NonNull Application application) {
        super(application);

        repository = GameLibrary.getGameDao(application);
    }

    public void loadDetail(String uid){
        info = repository.loadInfo(uid);
    }

    public void toggleFavorite(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // An unloaded or not yet populated record makes the toggle a silent no-op.
                if(info != null && info.getValue() != null) {
                    try {
                        // Flagged games use clearFlag; all others are flagged with the
                        // current time in milliseconds.
                        if(info.getValue().isFlagged()) {
                            repository.clearFlag(info.getValue().getGameUid());
                        } else {
                            repository.setFlaggedAt(info.getValue().getGameUid(), System.currentTimeMillis());
                        }
                    } catch (Exception | Error ignored){
                    }
                }
            }
        };
        // Returns at once, and nothing is reported back; the caller sees a change only if the
        // record it observes is emitted again.
        AppExecutors.getInstance().getIoExecutor().execute(runnable);
    }

    public void fetchDownloadLink(LinkCallback callback){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If the record isn't loaded, the callback is never called, so the caller must not
                // wait on it.
                if(info != null && info.getValue() != null) {
                    // Read once so the stored link and the one handed to the callback match even
                    // if info changes meanwhile. An entry without a link gets one from the host
                    // config.
                    final String link = info.getValue().getDownloadLink();
                    final String downloadLink = TextUtils.isEmpty(link)
                            ? DownloadHelper.buildDownloadLink(info.getValue()) : link;

                    Logger.logInfo("GameDetailViewModel setFetchLink mode %s", DownloadHelper.mirrorMode);
                    Logger.logInfo("GameDetailViewModel setFetchLink newFetch %s", downloadLink);

                    // Storing the link is best effort: any failure here is swallowed and the
                    // callback below still gets the link.
                    try {

                        repository.setDownloadLink(info.getValue().getGameUid(), downloadLink);

                    } catch (Exception | Error ignored){
                    }

                    // Posted to the main thread so the callback can touch views directly.
                    AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLinkReady(downloadLink);
                        }
                    });
                }
            }
        };
        AppExecutors.getInstance().getIoExecutor().execute(runnable);
    }

    /**
     * Called once on the main thread with the link that was stored; the link can be empty, so
     * receivers check it.
     */
    public interface LinkCallback {
        void onLinkReady(String link);
    }
}
