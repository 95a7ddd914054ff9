package app.billing;

import java.util.concurrent.Callable;

public final class ServiceQueryTask implements Callable<Void> {

  public final BillingClientImpl billingClient;
  public final String sku;
  public final PurchaseHistoryResponseListener skuProvider;

  public ServiceQueryTask(
      BillingClientImpl billingClient, String sku, PurchaseHistoryResponseListener skuProvider) {
    this.billingClient = billingClient;
    this.sku = sku;
    this.skuProvider = skuProvider;
  }

  @Override
  public final Void call() {
    // The query blocks on this thread. The listener is reached only through postResult, never
    // directly from here.
    QueryResult result = BillingClientImpl.queryPurchaseHistoryInternal(billingClient, sku);
    BillingClientImpl.postResult(billingClient, new ListResultRunnable(this, result));
    return null;
  }
}
