package app.billing;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that executes the SKU details query in the background.
 */
public final class SkuDetailsTask implements Callable<Void> {

  public final BillingClientImpl billingClient;
  public final String skuType;
  public final List<String> skus;
  public final SkuDetailsResponseListener listener;

  /**
   * Creates a query task.
   *
   * @param billingClient enclosing billing client
   * @param skuType       SKU type to query
   * @param skus          list of SKUs to query
   * @param sdkTag        unused
   * @param listener      listener to receive the result
   */
  public SkuDetailsTask(
      BillingClientImpl billingClient,
      String skuType,
      List<String> skus,
      String sdkTag,
      SkuDetailsResponseListener listener) {
    this.billingClient = billingClient;
    this.skuType = skuType;
    this.skus = skus;
    this.listener = listener;
  }

  /**
   * Executes the SKU details query and delivers the result to the listener.
   */
  @Override
  public final Void call() {
    // The third argument is always null; the sdkTag given to the constructor is never forwarded.
    SkuDetailsResult result = billingClient.querySkuDetailsInternal(skuType, skus, null);
    // The result is built on this thread; the listener runs wherever postResult dispatches it.
    BillingClientImpl.postResult(billingClient, new SkuDetailsResultRunnable(this, result));
    return null;
  }
}
