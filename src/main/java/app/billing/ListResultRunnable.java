package app.billing;

/**
 * Hands a finished purchase-history result to the listener held by the originating task.
 */
public final class ListResultRunnable implements Runnable {

  public final ServiceQueryTask task;
  public final QueryResult result;

  public ListResultRunnable(ServiceQueryTask task, QueryResult result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run() {
    task.skuProvider.onPurchaseHistoryResponse(result.getBillingResult(), result.getPurchases());
  }
}
