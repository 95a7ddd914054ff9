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
    String message = String.valueOf(exception);
    // Capacity 32 equals the prefix length, so only the exception text can grow the builder.
    zza.logWarn("BillingClient", new StringBuilder(message.length() + 32).append("Error acknowledge purchase; ex: ").append(message).toString());
    // Every acknowledge exception is reported as SERVICE_DISCONNECTED.
    task.listener.onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_DISCONNECTED);
  }
}
