package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Requests a file descriptor for one chunk. ChunkFileDescriptorCallback delivers it to the
 * callback.
 */
public final class ChunkFileDescriptorTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final int sessionId;
    public final String packName;
    public final String moduleName;
    public final int chunkId;
    public final TaskCompletionSource callback;

    public ChunkFileDescriptorTask(AssetPackServiceImpl host, TaskCompletionSource checkpoint, int sessionId, String packName, String moduleName, int chunkId, TaskCompletionSource callback) {
        super(checkpoint);
        this.host = host;
        this.sessionId = sessionId;
        this.packName = packName;
        this.moduleName = moduleName;
        this.chunkId = chunkId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            AssetPackServiceImpl.getMainManager(host).getBoundService().getChunkFileDescriptor(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createSliceBundle(sessionId, packName, moduleName, chunkId),
                    AssetPackServiceImpl.createDefaultBundle(),
                    new ChunkFileDescriptorCallback(host, callback));
        } catch (RemoteException exception) {
            // The int values are boxed explicitly because the log method takes varargs objects.
            AssetPackServiceImpl.getLogger().logError("getChunkFileDescriptor(%s, %s, %d, session=%d)", packName, moduleName, Integer.valueOf(chunkId), Integer.valueOf(sessionId));
            // Failing the callback wraps the RemoteException in a RuntimeException, so anyone
            // waiting on it sees the error.
            callback.setException(new RuntimeException(exception));
        }
    }
}
