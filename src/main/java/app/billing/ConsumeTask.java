/*
 * Wraps a consume request so an executor can run it: call passes the client, params and listener
 * captured at construction to BillingClientImpl.consumeInternal on the executor's thread.
 */
package app.billing;

import java.util.concurrent.Callable;

/**
 * Wraps consumeInternal as a Callable for an executor.
 */
public final class ConsumeTask implements Callable<Void> {

  public final BillingClientImpl billingClient;
  public final ConsumeParams params;
  public final ConsumeResponseListener listener;

  public ConsumeTask(
      BillingClientImpl billingClient,
      ConsumeParams params,
      ConsumeResponseListener listener) {
    this.billingClient = billingClient;
    this.params = params;
    this.listener = listener;
  }

  @Override
  public final Void call() {
    BillingClientImpl.consumeInternal(billingClient, params, listener);
    // Callable<Void> must return something, and null is the only Void value, so the Future carries
    // no result.
    return null;
  }
}
