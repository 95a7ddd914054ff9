/*
 * Requests a buy-intent bundle for swapping a subscription. The old SKU comes from the flow params
 * and the new one from skuDetails, and a RemoteException from the service propagates to the caller
 * of call.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class ReplaceSkusBuyIntentTask implements Callable<Bundle> {

  public final SkuDetails skuDetails;
  public final BillingClientImpl billingClient;
  public final BillingFlowParams params;

  public ReplaceSkusBuyIntentTask(
      BillingClientImpl billingClient, BillingFlowParams params, SkuDetails skuDetails) {
    this.billingClient = billingClient;
    // Unlike BuyIntentTask, the whole params object is kept, because the old SKU is read from it
    // only when call runs.
    this.params = params;
    this.skuDetails = skuDetails;
  }

  @Override
  public final Bundle call() throws RemoteException {
    // Type is fixed to subs, unlike BuyIntentTask. Arrays.asList wraps the single old SKU in a
    // fixed-size list.
    return billingClient.service.getBuyIntentToReplaceSkus(
        5,
        billingClient.context.getPackageName(),
        Arrays.asList(params.getOldSku()),
        skuDetails.getSku(),
        "subs",
        null);
  }
}
