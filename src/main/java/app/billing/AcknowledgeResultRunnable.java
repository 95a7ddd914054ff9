/*
 * Delivers a finished acknowledge to the listener by wrapping the response code and debug message
 * from the service into a BillingResult.
 */
package app.billing;

public final class AcknowledgeResultRunnable implements Runnable {

  public final int responseCode;
  public final AcknowledgePurchaseTask task;
  public final String debugMessage;

  public AcknowledgeResultRunnable(
      AcknowledgePurchaseTask task, int responseCode, String debugMessage) {
    this.task = task;
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
  }

  @Override
  public final void run() {
    AcknowledgePurchaseResponseListener listener = task.listener;
    BillingResult.Builder builder = BillingResult.newBuilder();
    // The code is copied unchanged, so a non-success code from the service arrives here as a
    // normal result, not through AcknowledgeErrorRunnable.
    builder.setResponseCode(responseCode);
    builder.setDebugMessage(debugMessage);
    listener.onAcknowledgePurchaseResponse(builder.build());
  }
}
