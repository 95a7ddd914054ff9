/*
 * Sends the app's installed pack map to the main manager's bound service, and a StatesListCallback
 * completes callback with the reply.
 */
package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public final class SyncPacksTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    /**
     * Raw map that execute turns into an installed-modules Bundle.
     */
    public final Map packs;
    public final TaskCompletionSource callback;

    public SyncPacksTask(AssetPackServiceImpl host, TaskCompletionSource taskCompleter, Map packs, TaskCompletionSource callback) {
        super(taskCompleter);
        this.host = host;
        this.packs = packs;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            // Unlike the other calls, syncPacks takes no default Bundle, only the package name,
            // the modules Bundle and the callback.
            AssetPackServiceImpl.getMainManager(host).getBoundService().syncPacks(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createInstalledModulesBundle(packs),
                    new StatesListCallback(host, callback));
        } catch (RemoteException exception) {
            AssetPackServiceImpl.getLogger().logException(exception, "syncPacks");
            // A failure is logged and also fails callback with a wrapping RuntimeException.
            callback.setException(new RuntimeException(exception));
        }
    }
}
