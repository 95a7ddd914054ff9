/*
 * Asks the billing service for a buy-intent bundle for one SKU, using the API version, SKU type
 * and extras given at construction. Any RemoteException from the service propagates to whoever
 * runs the Callable.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentTask implements Callable<Bundle> {

  public final SkuDetails skuDetails;
  public final BillingClientImpl billingClient;
  public final String skuType;
  public final Bundle extras;
  public final int apiVersion;

  public BuyIntentTask(
      BillingClientImpl billingClient,
      int apiVersion,
      SkuDetails skuDetails,
      String skuType,
      BillingFlowParams params,
      Bundle extras) {
    this.billingClient = billingClient;
    this.apiVersion = apiVersion;
    this.skuDetails = skuDetails;
    this.skuType = skuType;
    this.extras = extras;
  }

  @Override
  public final Bundle call() throws RemoteException {
    // The package name comes from the client's context; the fifth argument is always null, while
    // the extras bundle is passed as given.
    return billingClient.service.getBuyIntentExtraParams(
        apiVersion,
        billingClient.context.getPackageName(),
        skuDetails.getSku(),
        skuType,
        null,
        extras);
  }
}
