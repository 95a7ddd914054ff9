/*
 * Picks the next unit of extraction work for one pack and returns it as a task object, or null.
 * nextTask takes a snapshot of the sessions and, under the store's lock, returns the first
 * non-null result of nextTaskFor. For each pack, nextTaskFor reads the current step back from
 * storage: each slice's next chunk index, whether a verified slice file exists, and the merge
 * checkpoint. Repeated calls therefore move the pack forward once earlier tasks have changed that
 * state.
 */
package app.oblanex.service;

import app.core.support.PlayCoreLogger;

import com.google.android.play.core.assetpacks.bv;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Finds the next extraction step over the known sessions: extract the next downloaded chunk of a
 * slice, then verify each slice, merge the pack's slices, and move the pack into place.
 */
public final class SessionManager {
    public static final PlayCoreLogger logger = new PlayCoreLogger("ExtractorTaskFinder");

    public final ExtractorSessionStore store;
    public final AssetPackStorage storage;
    public final ExtractorImpl extractor;

    public SessionManager(ExtractorSessionStore store, AssetPackStorage storage, ExtractorImpl extractor) {
        this.store = store;
        this.storage = storage;
        this.extractor = extractor;
    }

    /** Null when no session has work that can be done now. */
    public final BaseSessionInfo nextTask() {
        return store.runLocked(() -> {
            // The values are copied into a new list so the loop does not iterate the store's live
            // map, and the whole scan runs inside runLocked.
            for (PackRecord record : new ArrayList<>(store.getSessions().values())) {
                BaseSessionInfo task = nextTaskFor(record);
                if (task != null) {
                    return task;
                }
            }
            return null;
        });
    }

    public final BaseSessionInfo nextTaskFor(PackRecord record) {
        PackMetadata pack = record.pack;
        // A pack in a terminal status gets no more tasks, however far its slices got.
        if (FileUtils.isTerminalStatus(pack.status)) {
            return null;
        }
        int sessionId = record.sessionId;
        int appVersion = record.appVersionCode;
        try {
            boolean allExtracted = true;
            for (PackSlice slice : pack.slices) {
                int next = new SliceMetadataManager(storage, pack.packName, appVersion,
                        pack.packVersion, slice.sliceId).getNextChunkIndex();
                // -1 counts as this slice having no chunk left; any other index sets allExtracted
                // to false, even if no task is made for it.
                if (next == -1) {
                    continue;
                }
                allExtracted = false;
                // A chunk task is made only if the index is inside the slice's file list and that
                // file's flag is set. For example, with 3 files and next index 1 whose flag is
                // false, this slice is skipped, allExtracted stays false, and the method returns
                // null below.
                if (next < slice.files.size() && slice.files.get(next).flag) {
                    logger.logInfo("Found extraction task for slice %s chunk %d of session %d.",
                            slice.sliceId, next, sessionId);
                    InputStream stream = extractor.openChunk(sessionId, pack.packName, slice.sliceId, next);
                    return new StreamExtractionTask(sessionId, pack.packName, appVersion, pack.packVersion,
                            slice.sliceId, slice.compressionFormat, next, slice.files.size(), slice.size,
                            slice.patchFormat, stream);
                }
            }
            // An empty slice list also yields null, so a pack with no slices never reaches
            // verification, merge or move.
            if (!allExtracted || pack.slices.isEmpty()) {
                return null;
            }
            for (PackSlice slice : pack.slices) {
                if (!storage.getVerifiedSliceFile(pack.packName, appVersion, pack.packVersion,
                        slice.sliceId).exists()) {
                    return new SliceVerificationInfo(sessionId, pack.packName, appVersion, pack.packVersion,
                            slice.sliceId, slice.hash);
                }
            }
            // A checkpoint of 0 means the merge has not run. ZipExtractionHandler writes 1 when it
            // finishes, which sends later calls on to the move task. The merge task carries only
            // the first slice's id.
            if (storage.readMergeCheckpoint(pack.packName, appVersion, pack.packVersion) == 0) {
                return new SliceMergeInfo(sessionId, pack.packName, appVersion, pack.packVersion,
                        pack.slices.get(0).sliceId);
            }
            return new PackMoveInfo(sessionId, pack.packName, appVersion, pack.packVersion);
        } catch (IOException e) {
            // Any IOException while reading this state becomes a bv that carries the session id.
            throw new bv(String.format("Error reading the state of session %d: %s", sessionId, e), sessionId);
        }
    }
}
