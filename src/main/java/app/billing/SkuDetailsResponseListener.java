/*
 * Callback for querySkuDetailsAsync results; the SkuDetails list is marked nullable and may be
 * absent alongside the BillingResult.
 */
package app.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList);
}
