/*
 * The unverified slice file and its checkpoint manager are located from the task's pack name, app
 * version code, pack version and slice id. The chunk bytes are copied first, then the checkpoint
 * is written, then progress is recorded, the service is told, and a state is posted to the
 * receiver. The checkpoint comes only after the bytes are on disk, and nothing is reported if
 * either step throws bv.
 */
package app.oblanex.service;

import app.core.support.Provider;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.bv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Writes one downloaded chunk to the end of its slice file and records it in the slice
 * checkpoint, then reports the chunk as transferred. Compression format 1 is a gzip chunk.
 */
public final class FileExtractionHandler {
    public final AssetPackStorage storage;
    public final Provider<AssetPackService> service;
    public final Provider<ListenerRegistryBroadcastReceiver> receiver;
    public final ProgressTracker progressTracker;

    public FileExtractionHandler(AssetPackStorage storage, Provider<AssetPackService> service,
            Provider<ListenerRegistryBroadcastReceiver> receiver, ProgressTracker progressTracker) {
        this.storage = storage;
        this.service = service;
        this.receiver = receiver;
        this.progressTracker = progressTracker;
    }

    public final void handle(StreamExtractionTask task) {
        File sliceFile = storage.getUnverifiedSliceFile(task.packName, task.appVersionCode, task.packVersion, task.sliceId);
        SliceMetadataManager checkpoint = new SliceMetadataManager(storage, task.packName,
                task.appVersionCode, task.packVersion, task.sliceId);
        // The mkdirs result is not checked; if the folder is still missing, FileOutputStream
        // throws and that becomes bv below.
        sliceFile.getParentFile().mkdirs();
        // Append mode is on for any chunk after the first: chunk 0 truncates the file, and chunk 2
        // is appended after chunks 0 and 1. Closing the gzip stream also closes task.stream.
        try (InputStream in = task.compressionFormat == 1 ? new GZIPInputStream(task.stream) : task.stream;
             OutputStream out = new FileOutputStream(sliceFile, task.chunkIndex > 0)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB blocks until read reports no more bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new bv(String.format("Error extracting chunk %d of slice %s: %s", task.chunkIndex, task.sliceId, e),
                    task.sessionId);
        }
        try {
            // Only the last chunk gets the complete checkpoint; earlier chunks record an appended
            // checkpoint with their index.
            if (task.isLastChunk()) {
                checkpoint.markCompleteCheckpoint(task.chunkIndex);
            } else {
                checkpoint.saveAppendedCheckpoint(task.chunkIndex);
            }
        } catch (IOException e) {
            throw new bv(String.format("Error writing checkpoint of slice %s: %s", task.sliceId, e), task.sessionId);
        }
        double progress = progressTracker.recordProgress(task.packName, task);
        service.get().notifyChunkTransferred(task.sessionId, task.packName, task.sliceId, task.chunkIndex);
        // Posts an AssetPackState for the pack carrying the fraction returned by the tracker.
        receiver.get().postState(AssetPackState.create(task.packName, 3, 0, 0L, 0L, progress, 0));
    }
}
