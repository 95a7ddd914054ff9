/*
 * Reports a consume call that threw: it logs the exception as a warning and gives the listener a
 * disconnected code together with the purchase token.
 */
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
    zza.logWarn(BillingClientImpl.TAG, "Error consuming purchase; ex: " + exception);
    // Returning the token lets the listener match this failure to its purchase.
    listener.onConsumeResponse(BillingResponseCode.SERVICE_DISCONNECTED, purchaseToken);
  }
}
