/*
 * Answers asset-pack requests from files under baseDir. syncPacks lists the pack folders,
 * getChunkFileDescriptor opens the file baseDir/pack/slice read-only, and the notify methods and
 * cancelDownloads only log. Results are returned as tasks that are already complete, so callers
 * waiting on them do not block on any work.
 */
package app.oblanex.service;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import app.core.support.PlayCoreLogger;
import app.core.support.Provider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.AssetPackException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Asset-pack service of the local-testing mode: packs come from the local-testing directory, one
 * folder per pack holding one file per slice, instead of from the Play Store.
 */
public final class LocalTestingAssetPackService implements AssetPackService {
    /**
     * All log lines of this service go out under this one tag.
     */
    public static final PlayCoreLogger logger = new PlayCoreLogger("FakeAssetPackService");

    /** Pack version reported for local packs. */
    public static final long LOCAL_PACK_VERSION = 1L;

    /**
     * Pack folders are the direct children of this directory, and slice files are the direct
     * children of each pack folder.
     */
    public final File baseDir;
    public final ListenerRegistryBroadcastReceiver receiver;
    public final ProgressTracker progressTracker;
    public final Context context;
    public final AppVersionSource appVersionSource;
    public final Provider<Executor> executor;

    public LocalTestingAssetPackService(File baseDir, ListenerRegistryBroadcastReceiver receiver, ProgressTracker progressTracker,
            Context context, AppVersionSource appVersionSource, Provider<Executor> executor) {
        this.baseDir = baseDir;
        this.receiver = receiver;
        this.progressTracker = progressTracker;
        this.context = context;
        this.appVersionSource = appVersionSource;
        this.executor = executor;
    }

    @Override
    public final void cancelDownloads(List<String> packNames) {
        // No download or file is removed; the request is only logged.
        logger.logInfo("removePacks(%s) ignored in local testing", packNames);
    }

    /** Every pack folder of the local-testing directory is active. */
    @Override
    public final Task<List<String>> syncPacks(Map<String, Long> assetModulesVersions) {
        List<String> packs = new ArrayList<>();
        // listFiles returns null when baseDir is missing or is not a directory, and that gives an
        // empty pack list.
        File[] dirs = baseDir.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    packs.add(dir.getName());
                }
            }
        }
        return Tasks.forResult(packs);
    }

    /** A local slice is one chunk: the file named after the slice. */
    @Override
    public final Task<ParcelFileDescriptor> getChunkFileDescriptor(int sessionId, String packName, String sliceId, int chunkNumber) {
        try {
            // chunkNumber is not read, so any chunk number of pack p, slice s opens the whole file
            // baseDir/p/s. The caller owns the descriptor.
            return Tasks.forResult(ParcelFileDescriptor.open(new File(new File(baseDir, packName), sliceId),
                    ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (FileNotFoundException e) {
            logger.logError("Slice %s of pack %s not found: %s", sliceId, packName, e);
            // A missing slice becomes a failed task, which ExtractorImpl sees as
            // ExecutionException and turns into bv.
            return Tasks.forException(new AssetPackException(-2));
        }
    }

    @Override
    public final void notifyChunkTransferred(int sessionId, String packName, String sliceId, int chunkNumber) {
        // Only logs; no state changes.
        logger.logInfo("notifyChunkTransferred(%s, %s, %d)", packName, sliceId, chunkNumber);
    }

    @Override
    public final void notifyModuleCompleted(int sessionId, String packName) {
        logger.logInfo("notifyModuleCompleted(%s, session=%d)", packName, sessionId);
    }

    @Override
    public final void notifySessionFailed(int sessionId) {
        logger.logInfo("notifySessionFailed(%d)", sessionId);
    }

    @Override
    public final void keepAlive() {
        // Nothing to keep alive without a Play Store connection.
    }
}
