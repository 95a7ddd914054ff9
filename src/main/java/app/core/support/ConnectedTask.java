/*
 * Runs once a service connects. It stores the converted interface in the manager, links death
 * notification, clears the binding state, and then runs every queued request and empties the
 * queue.
 */
package app.core.support;

import android.os.IBinder;
import android.os.IInterface;

import java.util.Iterator;

public final class ConnectedTask extends CompletableTask {
    public final ManagerServiceConnection owner;
    public final IBinder binder;

    public ConnectedTask(ManagerServiceConnection owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        ServiceConnectionManager.setService(owner.manager,
                (IInterface) ServiceConnectionManager.getBinderConverter(owner.manager).convert(binder));
        ServiceConnectionManager.linkDeath(owner.manager);
        ServiceConnectionManager.clearBinding(owner.manager);
        Iterator<Runnable> iter = ServiceConnectionManager.getPendingRequests(
                owner.manager).iterator();
        while (iter.hasNext()) {
            iter.next().run();
        }
        // The queue is emptied only after every request has run. If a request throws, the loop
        // stops and the clear is never reached.
        ServiceConnectionManager.getPendingRequests(owner.manager).clear();
    }
}
