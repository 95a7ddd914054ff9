/*
 * Reports a timed-out consume call: run() passes SERVICE_TIMEOUT and the purchase token from the
 * params to the listener.
 */
package app.billing;

public final class ConsumeTimeoutRunnable implements Runnable {

  public final ConsumeResponseListener listener;
  public final ConsumeParams params;

  /**
   * The client is not kept; only the listener and the params are used.
   */
  public ConsumeTimeoutRunnable(
      BillingClientImpl client, ConsumeResponseListener listener, ConsumeParams params) {
    this.listener = listener;
    this.params = params;
  }

  @Override
  public final void run() {
    listener.onConsumeResponse(BillingResponseCode.SERVICE_TIMEOUT, params.getPurchaseToken());
  }
}
