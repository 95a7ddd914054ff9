/*
 * Single-method callback interface that is handed one BillingResult.
 */
package app.billing;

import androidx.annotation.NonNull;

public interface BillingResultListener {

    void onResult(@NonNull BillingResult billingResult);
}
