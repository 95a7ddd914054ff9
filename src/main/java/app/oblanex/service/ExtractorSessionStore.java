/*
 * Keeps an in-memory map from session id to PackRecord, built from status Bundles and guarded by a
 * reentrant lock. processSessionUpdate creates a record for an unseen session or updates its
 * status and chunk flags, and isNewUpdate tells whether a Bundle would be accepted as a fresh
 * status. Completion, failure and deletion run as Task objects under the same lock and call
 * AssetPackStorage to remove temporary or installed pack versions. A stale update makes the store
 * repeat the matching AssetPackService call. getLatestSessionsByPack picks the highest session id
 * per pack.
 */
package app.oblanex.service;

import android.content.Intent;
import android.os.Bundle;

import app.core.support.PlayCoreLogger;
import app.core.support.Provider;
import app.core.support.ColonJoiner;

import com.google.android.play.core.assetpacks.bv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public final class ExtractorSessionStore {

    public static final PlayCoreLogger logger =
            new PlayCoreLogger("ExtractorSessionStoreView");

    public final AssetPackStorage storage;
    public final Provider<AssetPackService> service;
    public final ProgressTracker progressTracker;
    public final Provider<Executor> executor;
    /**
     * Plain HashMap; every access in the shown lambdas and tasks goes through runLocked.
     */
    public final Map<Integer, PackRecord> sessions = new HashMap();
    /**
     * Reentrant, so a task under runLocked can call other runLocked methods, such as
     * deleteSessionLocked inside processSessionUpdate.
     */
    public final ReentrantLock lock = new ReentrantLock();

    public ExtractorSessionStore(
            AssetPackStorage storage,
            Provider<AssetPackService> service,
            ProgressTracker progressTracker,
            Provider<Executor> executor) {
        this.storage = storage;
        this.service = service;
        this.progressTracker = progressTracker;
        this.executor = executor;
    }

    /**
     * Only the first name of "pack_names" is used; a null or empty list throws.
     */
    public static String getPackName(Bundle bundle) {
        List<String> packNames = bundle.getStringArrayList("pack_names");
        if (packNames != null) {
            if (!packNames.isEmpty()) {
                return packNames.get(0);
            }
        }
        throw new bv("Session without pack received.");
    }

    public final void lock() {
        this.lock.lock();
    }

    public final void unlock() {
        this.lock.unlock();
    }

    public static <T> List<T> safeList(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Returns the live map, not a copy, so callers see and make changes directly.
     */
    public final Map<Integer, PackRecord> getSessions() {
        return this.sessions;
    }

    public final boolean processSessionUpdate(final Bundle bundle) {
        return runLocked(
                () -> {
                    int sessionId = bundle.getInt("session_id");
                    // Session id 0, which is also what getInt returns for a missing key, is
                    // ignored and reported as not processed.
                    if (sessionId == 0) {
                        return false;
                    }
                    if (sessions.containsKey(sessionId)) {
                        PackRecord session = getSession(sessionId);
                        int newStatus = bundle.getInt(ColonJoiner.joinPair("status",
                                session.pack.packName));
                        // On a stale update the stored status wins, and the service call for that
                        // status is sent again: 4 notifies completion, 5 reports failure, 6
                        // cancels the pack. Other statuses send nothing.
                        if (FileUtils.isStaleStatusUpdate(session.pack.status, newStatus)) {
                            logger.logDebug(
                                    "Found stale update for session %s with status %d.",
                                    sessionId, session.pack.status);
                            String packName = session.pack.packName;
                            int status = session.pack.status;
                            if (status == 4) {
                                service.get().notifyModuleCompleted(sessionId, packName);
                            } else if (status == 5) {
                                service.get().notifySessionFailed(sessionId);
                            } else if (status == 6) {
                                service.get().cancelDownloads(Arrays.asList(new String[]{packName}));
                            }
                        } else {
                            session.pack.status = newStatus;
                            // A status accepted by isTerminalStatus deletes the session record now and
                            // resets the pack's progress.
                            if (FileUtils.isTerminalStatus(session.pack.status)) {
                                deleteSessionLocked(sessionId);
                                progressTracker.reset(session.pack.packName);
                            } else {
                                // Chunk i of the Bundle's intent list maps to file i of the slice;
                                // a flag is only ever set to true here, never cleared.
                                for (PackSlice slice : session.pack.slices) {
                                    List chunkIntents =
                                            bundle.getParcelableArrayList(ColonJoiner.joinTriple(
                                                    "chunk_intents",
                                                    session.pack.packName,
                                                    slice.sliceId));
                                    if (chunkIntents != null) {
                                        for (int chunk = 0; chunk < chunkIntents.size(); chunk++) {
                                            if (!(chunkIntents.get(chunk) == null)
                                                    && ((Intent) chunkIntents.get(chunk)).getData() != null) {
                                                slice.files.get(chunk).flag = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Missing numeric keys read as 0, and null slice or intent lists become
                        // empty through safeList.
                        String packName = getPackName(bundle);
                        long packVersion =
                                bundle.getLong(ColonJoiner.joinPair("pack_version", packName));
                        int packStatus =
                                bundle.getInt(ColonJoiner.joinPair("status", packName));
                        long totalBytesToDownload =
                                bundle.getLong(ColonJoiner.joinPair("total_bytes_to_download",
                                        packName));
                        ArrayList sliceIds =
                                bundle.getStringArrayList(ColonJoiner.joinPair("slice_ids", packName));
                        List slices = new ArrayList();
                        Iterator it =
                                safeList(sliceIds).iterator();
                        while (it.hasNext()) {
                            String sliceId = (String) it.next();
                            ArrayList chunkIntents =
                                    bundle.getParcelableArrayList(ColonJoiner.joinTriple("chunk_intents",
                                            packName, sliceId));
                            List files = new ArrayList();
                            for (Object intent : safeList(chunkIntents)) {
                                // A file's flag starts true when its chunk intent is present.
                                files.add(new BooleanHolder((Intent) intent != null));
                            }
                            String hashKey =
                                    ColonJoiner.joinTriple("uncompressed_hash_sha256", packName,
                                            sliceId);
                            // When patch_format is nonzero the compression format is stored as 0.
                            // Example: patch 2 with compression 1 gives compression 0 and patch 2.
                            slices.add(
                                    new PackSlice(
                                            sliceId,
                                            bundle.getString(hashKey),
                                            bundle.getLong(ColonJoiner.joinTriple("uncompressed_size",
                                                    packName, sliceId)),
                                            files,
                                            bundle.getInt(ColonJoiner.joinTriple("patch_format",
                                                    packName, sliceId), 0) != 0 ? 0 : bundle.getInt(
                                                    ColonJoiner.joinTriple("compression_format",
                                                            packName, sliceId), 0),
                                            bundle.getInt(ColonJoiner.joinTriple("patch_format",
                                                    packName, sliceId), 0)));
                        }
                        PackMetadata packMetadata =
                                new PackMetadata(
                                        packName,
                                        packVersion,
                                        packStatus,
                                        totalBytesToDownload,
                                        slices);
                        sessions.put(
                                sessionId,
                                new PackRecord(
                                        sessionId, bundle.getInt("app_version_code"), packMetadata));
                    }
                    return true;
                });
    }

    public final void completePackLocked(String packName, int appVersionCode, long packVersion) {
        runLocked(new PackCompletionTask(this, packName, appVersionCode, packVersion));
    }

    public final boolean isNewUpdate(final Bundle bundle) {
        return runLocked(
                () -> {
                    int sessionId = bundle.getInt("session_id");
                    if (sessionId == 0) {
                        // Unlike processSessionUpdate, an id of 0 counts as new here, as does any
                        // unknown session.
                        return true;
                    }
                    if (sessions.containsKey(sessionId)) {
                        PackRecord packRecord = sessions.get(sessionId);
                        // Status 6 rejects every later update for that session, stale or not.
                        if (packRecord.pack.status == 6) {
                            return false;
                        }
                        return !FileUtils.isStaleStatusUpdate(
                                packRecord.pack.status,
                                bundle.getInt(ColonJoiner.joinPair("status", getPackName(bundle))));
                    }
                    return true;
                });
    }

    public final void deleteSessionLocked(int sessionId) {
        runLocked(new SessionDeleteTask(this, sessionId));
    }

    /**
     * Uses the highest session id for the pack. A missing or already terminal record is only
     * logged. Otherwise the temporary version is deleted and status set to 4. The lock is taken
     * only inside getLatestSessionsByPack.
     */
    public final void completePack(String packName, int appVersionCode, long packVersion) {
        PackRecord packRecord =
                        getLatestSessionsByPack(Arrays.asList(new String[]{packName})).get(packName);
        if (packRecord == null || FileUtils.isTerminalStatus(packRecord.pack.status)) {
            logger.logError(String.format("Could not find pack %s while trying to complete it",
                    packName));
            return;
        }
        storage.deletePackTmpVersion(packName, appVersionCode, packVersion);
        packRecord.pack.status = 4;
    }

    public final void markSessionFailed(int sessionId) {
        // Throws through getSession when the id is unknown; this call takes no lock, which
        // markSessionFailedLocked adds.
        getSession(sessionId).pack.status = 5;
    }

    public final void markSessionFailedLocked(int sessionId) {
        runLocked(new MarkSessionFailedTask(this, sessionId));
    }

    /**
     * Only sessions whose status passes isTerminalStatus may be deleted, and anything else throws. The
     * temporary version is always removed. Statuses 5 and 6 also remove the installed version.
     */
    public final void deleteSession(int sessionId) {
        PackRecord packRecord = getSession(sessionId);
        if (FileUtils.isTerminalStatus(packRecord.pack.status)) {
            storage.deletePackTmpVersion(
                    packRecord.pack.packName,
                    packRecord.appVersionCode,
                    packRecord.pack.packVersion);
            int status = packRecord.pack.status;
            if (status == 5 || status == 6) {
                storage.deleteInstalledPackVersion(
                        packRecord.pack.packName,
                        packRecord.appVersionCode,
                        packRecord.pack.packVersion);
                return;
            }
            return;
        }
        throw new bv(
                String.format(
                        "Could not safely delete session %d because it is not in a terminal state.",
                        Integer.valueOf(sessionId)),
                sessionId);
    }


    public final Map<String, PackRecord> getLatestSessionsByPack(final List<String> packNames) {
        return runLocked(
                () -> {
                    Map<String, PackRecord> latest = new HashMap<>();

                    for (PackRecord entry : sessions.values()) {
                        String packName = entry.pack.packName;
                        if (packNames.contains(packName)) {
                            PackRecord packRecord =
                                    latest.get(packName);
                            // The -1 sentinel lets the first record for a pack win; later ones
                            // replace it only with a higher id. Example: sessions 3 and 7 for one
                            // pack keep 7. Packs without a session are absent from the result.
                            if ((packRecord == null ? -1 : packRecord.sessionId) < entry.sessionId) {
                                latest.put(packName, entry);
                            }
                        }
                    }
                    return latest;
                });
    }

    /**
     * The lock is released in finally even when the task throws, and the value is returned after
     * unlocking.
     */
    public final <T> T runLocked(Task<T> consumer) {
        try {
            this.lock();
            return consumer.call();
        } finally {
            this.unlock();
        }
    }

    public final PackRecord getSession(int sessionId) {
        PackRecord packRecord =
                sessions.get(sessionId);
        if (packRecord != null) {
            return packRecord;
        }
        throw new bv(
                String.format(
                        "Could not find session %d while trying to get it", sessionId),
                sessionId);
    }
}
