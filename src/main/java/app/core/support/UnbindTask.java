/*
 * Disconnects from the service when one is held. It unbinds the connection from the context and
 * then clears the binding, service and connection fields on the manager.
 */
package app.core.support;

public final class UnbindTask extends CompletableTask {
    public final ServiceConnectionManager owner;

    public UnbindTask(ServiceConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Does nothing when no service is set, so running this task again does not call
        // unbindService a second time.
        if (ServiceConnectionManager.getService(owner) != null) {
            ServiceConnectionManager.getLogger(owner).logInfo("Unbind from service.");
            ServiceConnectionManager.getContext(owner).unbindService(
                    ServiceConnectionManager.getServiceConnection(owner));
            ServiceConnectionManager.clearBinding(owner);
            ServiceConnectionManager.setService(owner, null);
            ServiceConnectionManager.clearServiceConnection(owner);
        }
    }
}
