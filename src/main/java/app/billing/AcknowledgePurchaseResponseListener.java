/*
 * Callback interface that receives the BillingResult of an acknowledgePurchase call.
 */
package app.billing;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
