/*
 * Reports to the main manager's bound service that one pack finished within a session, sending the
 * session id and pack name in one Bundle. The answer goes to a NotifyModuleRetryCallback, which
 * also gets those ids and retriesLeft.
 */
package app.oblanex.service;

import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleCompletedTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final int sessionId;
    public final String packName;
    public final TaskCompletionSource callback;
    /**
     * Retry count passed on to NotifyModuleRetryCallback; this class only forwards it.
     */
    public final int retriesLeft;

    public ModuleCompletedTask(AssetPackServiceImpl host, TaskCompletionSource taskCompleter, int sessionId, String packName, TaskCompletionSource callback, int retriesLeft) {
        super(taskCompleter);
        this.host = host;
        this.sessionId = sessionId;
        this.packName = packName;
        this.callback = callback;
        this.retriesLeft = retriesLeft;
    }

    @Override
    public final void execute() {
        try {
            AssetPackServiceImpl.getMainManager(host).getBoundService().notifyModuleCompleted(
                    AssetPackServiceImpl.getPackageName(host),
                    AssetPackServiceImpl.createSessionModuleBundle(sessionId, packName),
                    AssetPackServiceImpl.createDefaultBundle(),
                    new NotifyModuleRetryCallback(host, callback, sessionId, packName, retriesLeft));
        } catch (RemoteException exception) {
            // A RemoteException is only logged; callback stays untouched and retriesLeft plays no
            // part on this path.
            AssetPackServiceImpl.getLogger().logException(exception, "notifyModuleCompleted");
        }
    }
}
