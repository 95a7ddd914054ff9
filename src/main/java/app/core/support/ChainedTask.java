/*
 * Task that, when run, asks the owning manager to bind and then run the wrapped next task. Any
 * Exception goes to the given completion source.
 */
package app.core.support;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChainedTask extends CompletableTask {
    public final ServiceConnectionManager owner;
    public final CompletableTask next;

    public ChainedTask(ServiceConnectionManager owner, TaskCompletionSource completer,
            CompletableTask next) {
        super(completer);
        this.next = next;
        this.owner = owner;
    }

    @Override
    public final void execute() { ServiceConnectionManager.bindAndRun(owner, next); }
}
