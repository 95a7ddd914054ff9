package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class SkuDetailsQueryTask implements Callable<Bundle> {

  public final SkuDetails skuDetails;
  public final BillingClientImpl billingClient;
  public final BillingFlowParams skuWrapper;

  public SkuDetailsQueryTask(
      BillingClientImpl billingClient, BillingFlowParams skuWrapper, SkuDetails skuDetails) {
    this.billingClient = billingClient;
    this.skuWrapper = skuWrapper;
    this.skuDetails = skuDetails;
  }

  /**
   * A RemoteException is not caught here and surfaces through the Future.
   */
  @Override
  public final Bundle call() throws RemoteException {
    // Type is fixed to subs, unlike BuyIntentTask. Arrays.asList wraps the single old SKU in a
    // fixed-size list.
    return BillingClientImpl.getService(billingClient).getBuyIntentToReplaceSkus(
        5,
        BillingClientImpl.getContext(billingClient).getPackageName(),
        Arrays.asList(skuWrapper.getOldSku()),
        skuDetails.getSku(),
        "subs",
        null);
  }
}
