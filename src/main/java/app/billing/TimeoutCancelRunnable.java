package app.billing;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Future;

/** Cancels the future if it is still running and then runs the timeout action, if any. */
public final class TimeoutCancelRunnable implements Runnable {

  public final Future<?> future;
  public final Runnable timeoutAction;

  public TimeoutCancelRunnable(BillingClientImpl client, Future<?> future, Runnable timeoutAction) {
    this.future = future;
    this.timeoutAction = timeoutAction;
  }

  @Override
  public final void run() {
    // Finished or already cancelled work is left alone, and the timeout action is skipped too.
    if (future.isDone() || future.isCancelled()) {
      return;
    }
    // Passing true interrupts the worker thread if the task has already started.
    future.cancel(true);
    zza.logWarn(BillingClientImpl.TAG, "Async task is taking too long, cancel it!");
    if (timeoutAction != null) {
      timeoutAction.run();
    }
  }
}
