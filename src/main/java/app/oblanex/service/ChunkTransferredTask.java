package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Tells the service that one chunk of a module within a session has been transferred.
 */
public final class ChunkTransferredTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final int sessionId;
    public final String packName;
    public final String moduleName;
    /**
     * Forms the slice key together with sessionId, packName and moduleName.
     */
    public final int chunkId;
    public final TaskCompletionSource callback;

    public ChunkTransferredTask(AssetPackServiceImpl host, TaskCompletionSource checkpoint, int sessionId, String packName, String moduleName, int chunkId, TaskCompletionSource callback) {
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
            AssetPackServiceImpl.getMainManager(host).getBoundService().notifyChunkTransferred(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createSliceBundle(sessionId, packName, moduleName, chunkId),
                    AssetPackServiceImpl.createDefaultBundle(),
                    new TaskCallback<>(host, callback));
        } catch (RemoteException exception) {
            // A RemoteException is logged under the remote method's name.
            AssetPackServiceImpl.getLogger().logException(exception, "notifyChunkTransferred");
        }
    }
}
