package app.billing;

import java.util.concurrent.Callable;

public final class PurchaseTokenTask implements Callable<Object> {

  public final BillingClientImpl billingClient;
  public final String purchaseToken;

  public PurchaseTokenTask(BillingClientImpl billingClient, String purchaseToken) {
    this.billingClient = billingClient;
    this.purchaseToken = purchaseToken;
  }

  @Override
  public final Object call() {
    // Returns the result of queryPurchaseToken unchanged, typed Object, so the caller must cast
    // it.
    return BillingClientImpl.queryPurchaseToken(billingClient, purchaseToken);
  }
}
