/*
 * Logs a warning that includes responseCode, then passes the prepared BillingResult and the
 * purchase token to the listener.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeFailureRunnable implements Runnable {

  public final BillingResult result;
  public final ConsumeResponseListener listener;
  public final String purchaseToken;
  public final int responseCode;

  public ConsumeFailureRunnable(
      BillingClientImpl client,
      int responseCode,
      ConsumeResponseListener listener,
      BillingResult result,
      String purchaseToken) {
    this.responseCode = responseCode;
    this.listener = listener;
    this.result = result;
    this.purchaseToken = purchaseToken;
  }

  @Override
  public final void run() {
    // For a response code of 7 the log reads "Error consuming purchase with token. Response code:
    // 7"; this code is only logged, and the listener sees the code held in result.
    zza.logWarn(BillingClientImpl.TAG, "Error consuming purchase with token. Response code: " + responseCode);
    listener.onConsumeResponse(result, purchaseToken);
  }
}
