/*
 * Queries the purchase history for one SKU type, then posts the result through the client as a
 * PurchaseHistoryResultRunnable for this task's listener.
 */
package app.billing;

import java.util.concurrent.Callable;

public final class PurchaseHistoryTask implements Callable<Void> {

  public final BillingClientImpl billingClient;
  public final String skuType;
  public final PurchaseHistoryResponseListener listener;

  public PurchaseHistoryTask(
      BillingClientImpl billingClient, String skuType, PurchaseHistoryResponseListener listener) {
    this.billingClient = billingClient;
    this.skuType = skuType;
    this.listener = listener;
  }

  @Override
  public final Void call() {
    PurchaseHistoryResult result = BillingClientImpl.queryPurchaseHistoryInternal(billingClient, skuType);
    BillingClientImpl.postResult(billingClient, new PurchaseHistoryResultRunnable(this, result));
    // The answer travels by the posted runnable, so call() returns null.
    return null;
  }
}
