/*
 * Runs BillingClientImpl.queryPurchasesInternal for one SKU type on an executor thread; the caller
 * reads the PurchasesResult from the Future, not through a listener.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public final class PurchasesTask implements Callable<Purchase.PurchasesResult> {

  public final BillingClientImpl billingClient;
  public final String skuType;

  public PurchasesTask(BillingClientImpl billingClient, String skuType) {
    this.billingClient = billingClient;
    this.skuType = skuType;
  }

  @Override
  public final Purchase.PurchasesResult call() {
    return BillingClientImpl.queryPurchasesInternal(billingClient, skuType);
  }
}
