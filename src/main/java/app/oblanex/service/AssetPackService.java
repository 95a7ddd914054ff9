/*
 * Declares the asset pack service contract. syncPacks and getChunkFileDescriptor return Play
 * services Tasks, while cancellation, progress notifications and keepAlive return nothing. Chunk
 * calls identify data by session id, pack name, slice id and chunk number.
 */
package app.oblanex.service;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Map;

/**
 * Represents an asset pack service that allows downloading and managing asset packs.
 */
public interface AssetPackService {

    void cancelDownloads(List<String> packNames);

    Task<List<String>> syncPacks(Map<String, Long> assetModulesVersions);

    Task<ParcelFileDescriptor> getChunkFileDescriptor(int sessionId, String packName, String sliceId, int chunkNumber);

    void notifyChunkTransferred(int sessionId, String packName, String sliceId, int chunkNumber);

    void notifyModuleCompleted(int sessionId, String packName);

    void notifySessionFailed(int sessionId);

    void keepAlive();
}
