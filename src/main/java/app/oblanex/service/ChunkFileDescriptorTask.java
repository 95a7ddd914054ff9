/*
 * Requests a file descriptor for one chunk from the main manager's bound service. The session,
 * module, slice and chunk ids are packed into one slice Bundle, and ChunkFileDescriptorCallback
 * completes callback with the descriptor it gets back.
 */
package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChunkFileDescriptorTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkId;
    public final TaskCompletionSource callback;

    /**
     * taskCompleter belongs to the base task; callback is the one resolved with the descriptor or
     * the error.
     */
    public ChunkFileDescriptorTask(AssetPackServiceImpl host, TaskCompletionSource taskCompleter, int sessionId, String moduleName, String sliceId, int chunkId, TaskCompletionSource callback) {
        super(taskCompleter);
        this.host = host;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkId = chunkId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            AssetPackServiceImpl.getMainManager(host).getBoundService().getChunkFileDescriptor(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createSliceBundle(sessionId, moduleName, sliceId, chunkId),
                    AssetPackServiceImpl.createDefaultBundle(),
                    new ChunkFileDescriptorCallback(host, callback));
        } catch (RemoteException exception) {
            // The log line carries all four ids, and callback is failed with a wrapping
            // RuntimeException, so anything waiting on it gets an error.
            AssetPackServiceImpl.getLogger().logError("getChunkFileDescriptor(%s, %s, %d, session=%d)", moduleName, sliceId, Integer.valueOf(chunkId), Integer.valueOf(sessionId));
            callback.setException(new RuntimeException(exception));
        }
    }
}
