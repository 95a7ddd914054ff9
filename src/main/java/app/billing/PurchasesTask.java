package app.billing;

import java.util.concurrent.Callable;

public final class PurchasesTask implements Callable<Object> {

  public final BillingClientImpl billingClient;
  public final String skuType;

  public PurchasesTask(BillingClientImpl billingClient, String skuType) {
    this.billingClient = billingClient;
    this.skuType = skuType;
  }

  @Override
  public final Object call() {
    // Returns the result of queryPurchasesInternal unchanged, typed Object, so the caller must cast
    // it.
    return BillingClientImpl.queryPurchasesInternal(billingClient, skuType);
  }
}
