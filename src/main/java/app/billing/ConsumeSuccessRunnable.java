/*
 * Delivers a successful consume: it logs a verbose message and forwards the given BillingResult
 * and purchase token to the listener unchanged.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeSuccessRunnable implements Runnable {

  public final BillingResult result;
  public final ConsumeResponseListener listener;
  public final String purchaseToken;

  public ConsumeSuccessRunnable(
      BillingClientImpl client,
      ConsumeResponseListener listener,
      BillingResult result,
      String purchaseToken) {
    this.listener = listener;
    this.result = result;
    this.purchaseToken = purchaseToken;
  }

  @Override
  public final void run() {
    zza.logVerbose(BillingClientImpl.TAG, "Successfully consumed purchase.");
    // Nothing in result is inspected here; the listener sees whatever code result holds.
    listener.onConsumeResponse(result, purchaseToken);
  }
}
