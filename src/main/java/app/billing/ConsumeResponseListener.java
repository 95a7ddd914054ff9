/*
 * Callback for consumeAsync, given the result and the purchase token it concerns.
 */
package app.billing;

import androidx.annotation.NonNull;

public interface ConsumeResponseListener {

    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
