/*
 * Relays binder callbacks to the ServiceConnectionManager: each event is logged, then wrapped as a
 * task and posted through postRequest. The manager handles these tasks instead of the binder
 * callback thread.
 */
package app.core.support;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands connect and disconnect events to the manager's handler thread.
 */
public final class ManagerServiceConnection implements ServiceConnection {
    public final ServiceConnectionManager manager;

    public ManagerServiceConnection(ServiceConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ServiceConnectionManager.getLogger(manager).logInfo("ServiceConnectionImpl.onServiceConnected(%s)", name);
        // The binder travels inside ConnectedTask, so the manager sees it only when the task runs.
        ServiceConnectionManager.postRequest(manager, new ConnectedTask(this, binder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ServiceConnectionManager.getLogger(manager).logInfo("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        // Disconnect carries no binder; ResetTask only needs this connection.
        ServiceConnectionManager.postRequest(manager, new ResetTask(this));
    }
}
