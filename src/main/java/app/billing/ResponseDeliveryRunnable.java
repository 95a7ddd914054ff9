package app.billing;

public final class ResponseDeliveryRunnable implements Runnable {

  public final ConsumeResponseListener listener;
  public final ConsumeParams resultHolder;

  public ResponseDeliveryRunnable(
      BillingClientImpl client, ConsumeResponseListener listener, ConsumeParams resultHolder) {
    this.listener = listener;
    this.resultHolder = resultHolder;
  }

  @Override
  public final void run() {
    // Timeout result for the consume. The token comes from the params so the caller can match the
    // response.
    listener.onConsumeResponse(BillingResponseCode.SERVICE_TIMEOUT, resultHolder.getPurchaseToken());
  }
}
