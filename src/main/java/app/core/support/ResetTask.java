/*
 * Clears the manager's service state: unlinks death notification, drops the service reference and
 * clears the binding state.
 */
package app.core.support;

public final class ResetTask extends CompletableTask {
    public final ManagerServiceConnection owner;

    public ResetTask(ManagerServiceConnection owner) { this.owner = owner; }

    @Override
    public final void execute() {
        ServiceConnectionManager.unlinkDeath(owner.manager);
        ServiceConnectionManager.setService(owner.manager, null);
        ServiceConnectionManager.clearBinding(owner.manager);
    }
}
