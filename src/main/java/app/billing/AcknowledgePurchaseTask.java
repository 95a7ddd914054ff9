/*
 * Runs the acknowledge request against billingClient.service on whatever thread calls it. It then
 * hands the outcome to BillingClientImpl.postResult as a runnable: AcknowledgeErrorRunnable if the
 * remote call throws, otherwise AcknowledgeResultRunnable carrying the code and debug message read
 * from the returned bundle. The listener is not called directly here.
 */
package app.billing;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public final class AcknowledgePurchaseTask implements Callable<Void> {

  public final BillingClientImpl billingClient;
  public final AcknowledgePurchaseResponseListener listener;
  public final AcknowledgePurchaseParams params;

  public AcknowledgePurchaseTask(
      BillingClientImpl billingClient,
      AcknowledgePurchaseParams params,
      AcknowledgePurchaseResponseListener listener) {
    this.billingClient = billingClient;
    this.params = params;
    this.listener = listener;
  }

  @Override
  public final Void call() {
    Bundle bundle;
    try {
      bundle = billingClient.service.acknowledgePurchase(
          9,
          billingClient.context.getPackageName(),
          params.getPurchaseToken(),
          zza.getAcknowledgeExtraParams(params, billingClient.clientVersion));
    } catch (Exception e) {
      // Any exception, not only a RemoteException, ends the call here, so the listener still gets
      // a disconnected response through the error runnable.
      BillingClientImpl.postResult(billingClient, new AcknowledgeErrorRunnable(this, e));
      return null;
    }
    // Reached only when the remote call returned; both the response code and the debug message
    // come from that bundle.
    int responseCode = zza.getResponseCode(bundle, BillingClientImpl.TAG);
    String debugMessage = zza.getDebugMessage(bundle, BillingClientImpl.TAG);
    BillingClientImpl.postResult(
        billingClient, new AcknowledgeResultRunnable(this, responseCode, debugMessage));
    return null;
  }
}
