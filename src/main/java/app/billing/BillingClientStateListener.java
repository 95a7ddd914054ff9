/*
 * Callback pair for setup completion and loss of the billing service connection.
 */
package app.billing;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {

    void onBillingServiceDisconnected();

    void onBillingSetupFinished(@NonNull BillingResult billingResult);
}
