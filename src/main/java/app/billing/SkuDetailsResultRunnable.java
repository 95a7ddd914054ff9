/*
 * Converts a SkuDetailsResult into a BillingResult plus a details list and delivers both to the
 * listener of the originating SkuDetailsTask.
 */
package app.billing;

public final class SkuDetailsResultRunnable implements Runnable {

  public final SkuDetailsResult result;
  public final SkuDetailsTask task;

  public SkuDetailsResultRunnable(SkuDetailsTask task, SkuDetailsResult result) {
    this.result = result;
    this.task = task;
  }

  @Override
  public final void run() {
    SkuDetailsResponseListener listener = task.listener;
    BillingResult.Builder builder = BillingResult.newBuilder();
    builder.setResponseCode(result.getResponseCode());
    builder.setDebugMessage(result.getDebugMessage());
    // The list is passed as is, so a null list reaches the listener as null.
    listener.onSkuDetailsResponse(builder.build(), result.getSkuDetailsList());
  }
}
