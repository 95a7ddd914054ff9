package app.billing;

public final class SetupFailedRunnable implements Runnable {

  public final AcknowledgePurchaseResponseListener listener;

  public SetupFailedRunnable(
      BillingClientImpl client, AcknowledgePurchaseResponseListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Always reports SERVICE_TIMEOUT; the client argument is not stored.
    listener.onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_TIMEOUT);
  }
}
