/*
 * Immutable pair of the BillingResult and the records that
 * BillingClientImpl.queryPurchaseHistoryInternal returns, which PurchaseHistoryResultRunnable
 * unpacks to call the listener.
 */
package app.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/** Holds the result and the records of a purchase history query. */
public final class PurchaseHistoryResult {

  /**
   * May be null; getPurchases hands it to the listener unchanged, so listeners must handle a
   * missing list.
   */
  @Nullable public final List<PurchaseHistoryRecord> purchases;
  public final BillingResult billingResult;

  public PurchaseHistoryResult(BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchases) {
    this.billingResult = billingResult;
    this.purchases = purchases;
  }

  @Nullable
  public final List<PurchaseHistoryRecord> getPurchases() {
    return purchases;
  }

  public final BillingResult getBillingResult() {
    return billingResult;
  }
}
