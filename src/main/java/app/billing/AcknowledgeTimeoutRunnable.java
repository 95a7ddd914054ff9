/*
 * Passed by acknowledgePurchase as the timeout action; it hands the listener the fixed
 * SERVICE_TIMEOUT result.
 */
package app.billing;

public final class AcknowledgeTimeoutRunnable implements Runnable {

  public final AcknowledgePurchaseResponseListener listener;

  public AcknowledgeTimeoutRunnable(
      BillingClientImpl client, AcknowledgePurchaseResponseListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Always reports SERVICE_TIMEOUT; the client argument is not stored.
    listener.onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_TIMEOUT);
  }
}
