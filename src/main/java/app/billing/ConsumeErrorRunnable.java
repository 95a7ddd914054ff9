package app.billing;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeErrorRunnable implements Runnable {

  public final Exception exception;
  public final ConsumeResponseListener listener;
  public final String purchaseToken;

  public ConsumeErrorRunnable(
      BillingClientImpl client,
      Exception exception,
      ConsumeResponseListener listener,
      String purchaseToken) {
    this.exception = exception;
    this.listener = listener;
    this.purchaseToken = purchaseToken;
  }

  @Override
  public final void run() {
    String message = String.valueOf(exception);
    // Capacity 30 equals the prefix length, so the builder grows only for the exception text.
    zza.logWarn("BillingClient", new StringBuilder(message.length() + 30).append("Error consuming purchase; ex: ").append(message).toString());
    // Any exception maps to SERVICE_DISCONNECTED, and the token is passed back unchanged.
    listener.onConsumeResponse(BillingResponseCode.SERVICE_DISCONNECTED, purchaseToken);
  }
}
