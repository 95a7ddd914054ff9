/*
 * Tells the listener that a SKU details query timed out, sending SERVICE_TIMEOUT with a null
 * details list.
 */
package app.billing;

public final class SkuDetailsTimeoutRunnable implements Runnable {

  public final SkuDetailsResponseListener listener;

  public SkuDetailsTimeoutRunnable(BillingClientImpl client, SkuDetailsResponseListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.onSkuDetailsResponse(BillingResponseCode.SERVICE_TIMEOUT, null);
  }
}
