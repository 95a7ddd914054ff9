/*
 * Delivers a finished purchase history query: run() hands the result's billing result and purchase
 * list to the task's listener.
 */
package app.billing;

public final class PurchaseHistoryResultRunnable implements Runnable {

  public final PurchaseHistoryTask task;
  public final PurchaseHistoryResult result;

  public PurchaseHistoryResultRunnable(PurchaseHistoryTask task, PurchaseHistoryResult result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run() {
    task.listener.onPurchaseHistoryResponse(result.getBillingResult(), result.getPurchases());
  }
}
