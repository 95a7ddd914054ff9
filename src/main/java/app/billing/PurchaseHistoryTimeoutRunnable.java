/*
 * Runnable that, when run, reports HISTORY_UNAVAILABLE with a null record list to the history
 * listener it was built with.
 */
package app.billing;

public final class PurchaseHistoryTimeoutRunnable implements Runnable {
    @Override
    public final void run() {
        purchaseHistoryListener.onPurchaseHistoryResponse(BillingResponseCode.HISTORY_UNAVAILABLE, null);
    }

    public final PurchaseHistoryResponseListener purchaseHistoryListener;

    public PurchaseHistoryTimeoutRunnable(BillingClientImpl billingClientImpl, PurchaseHistoryResponseListener purchaseHistoryListener) {
        this.purchaseHistoryListener = purchaseHistoryListener;
    }
}
