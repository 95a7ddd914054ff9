/*
 * Runnable base class that runs execute and passes any Exception it throws to an optional
 * completion source, so a failed step fails the caller's task.
 */
package app.core.support;

import com.google.android.gms.tasks.TaskCompletionSource;

import androidx.annotation.Nullable;

public abstract class CompletableTask implements Runnable {
    @Nullable
    public final TaskCompletionSource<?> completer;

    public CompletableTask() { completer = null; }

    public CompletableTask(@Nullable TaskCompletionSource<?> completer) { this.completer = completer; }

    public abstract void execute();

    @Nullable
    public final TaskCompletionSource<?> getCompleter() { return completer; }

    @Override
    public final void run() {
        try {
            execute();
        } catch (final Exception error) {
            // With no completer the exception is dropped. Errors are not caught and still
            // propagate out of run.
            if (completer != null) {
                completer.setException(error);
            }
        }
    }
}
