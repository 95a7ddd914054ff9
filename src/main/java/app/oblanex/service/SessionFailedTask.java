/*
 * Reports a failed session to the main manager's bound service, sending only the session id in its
 * Bundle and passing the answer to a TaskCallback on callback.
 */
package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SessionFailedTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final int sessionId;
    public final TaskCompletionSource callback;

    public SessionFailedTask(AssetPackServiceImpl host, TaskCompletionSource taskCompleter, int sessionId, TaskCompletionSource callback) {
        super(taskCompleter);
        this.host = host;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            AssetPackServiceImpl.getMainManager(host).getBoundService().notifySessionFailed(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createSessionBundle(sessionId),
                    AssetPackServiceImpl.createDefaultBundle(),
                    new TaskCallback<>(host, callback));
        } catch (RemoteException exception) {
            // A RemoteException is only logged under the remote method's name; callback is not
            // completed here.
            AssetPackServiceImpl.getLogger().logException(exception, "notifySessionFailed");
        }
    }
}
