package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sends a keep-alive through the keep-alive manager rather than the main manager.
 */
public final class KeepAliveTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final TaskCompletionSource callback;

    public KeepAliveTask(AssetPackServiceImpl host, TaskCompletionSource taskCompleter, TaskCompletionSource callback) {
        super(taskCompleter);
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // Only the package name and the default bundle are sent; no module data goes with it.
        try {
            AssetPackServiceImpl.getKeepAliveManager(host).getBoundService().keepAlive(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createDefaultBundle(),
                    new KeepAliveCallback(host, callback));
        } catch (RemoteException exception) {
            // A RemoteException is logged under the remote method's name. No answer will clear
            // the keep-alive flag, so it is cleared here and a later keepAlive sends again.
            AssetPackServiceImpl.getLogger().logException(exception, "keepAlive");
            AssetPackServiceImpl.getKeptAlive(host).set(false);
            callback.setException(new RuntimeException(exception));
        }
    }
}
