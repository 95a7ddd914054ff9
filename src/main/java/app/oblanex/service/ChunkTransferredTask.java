/*
 * Tells the main manager's bound service that a chunk has been transferred. The chunk is named by
 * the same session, module, slice and chunk Bundle that the descriptor request uses, and a plain
 * TaskCallback on callback gets the answer.
 */
package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChunkTransferredTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    /**
     * Forms the slice key together with sessionId, moduleName and sliceId.
     */
    public final int chunkId;
    public final TaskCompletionSource callback;

    /**
     * taskCompleter feeds the base task; callback receives the remote answer.
     */
    public ChunkTransferredTask(AssetPackServiceImpl host, TaskCompletionSource taskCompleter, int sessionId, String moduleName, String sliceId, int chunkId, TaskCompletionSource callback) {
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
            AssetPackServiceImpl.getMainManager(host).getBoundService().notifyChunkTransferred(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createSliceBundle(sessionId, moduleName, sliceId, chunkId),
                    AssetPackServiceImpl.createDefaultBundle(),
                    new TaskCallback<>(host, callback));
        } catch (RemoteException exception) {
            // Unlike ChunkFileDescriptorTask, a RemoteException here is logged without the ids,
            // and callback is not completed.
            AssetPackServiceImpl.getLogger().logException(exception, "notifyChunkTransferred");
        }
    }
}
