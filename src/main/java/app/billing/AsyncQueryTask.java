package app.billing;

import java.util.concurrent.Callable;

/**
 * Wraps consumeInternal as a Callable for an executor. responseListener holds the ConsumeParams,
 * and consumeListener is the ConsumeResponseListener.
 */
public final class AsyncQueryTask implements Callable<Void> {

  public final BillingClientImpl billingClient;
  public final ConsumeParams responseListener;
  public final ConsumeResponseListener consumeListener;

  public AsyncQueryTask(
      BillingClientImpl billingClient,
      ConsumeParams responseListener,
      ConsumeResponseListener consumeListener) {
    this.billingClient = billingClient;
    this.responseListener = responseListener;
    this.consumeListener = consumeListener;
  }

  @Override
  public final Void call() {
    BillingClientImpl.consumeInternal(billingClient, responseListener, consumeListener);
    return null;
  }
}
