/*
 * Reports a failed acknowledge call: it logs the caught exception as a warning and tells the
 * task's listener that the service is disconnected.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zza;

public final class AcknowledgeErrorRunnable implements Runnable {

  public final AcknowledgePurchaseTask task;
  public final Exception exception;

  public AcknowledgeErrorRunnable(AcknowledgePurchaseTask task, Exception exception) {
    this.task = task;
    this.exception = exception;
  }

  @Override
  public final void run() {
    zza.logWarn(BillingClientImpl.TAG, "Error acknowledge purchase; ex: " + exception);
    // The listener is read from the originating task, and the exception itself is only logged, not
    // passed to it.
    task.listener.onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_DISCONNECTED);
  }
}
