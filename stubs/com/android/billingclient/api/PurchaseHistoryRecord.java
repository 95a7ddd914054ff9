// Stand-in for the Play Billing library's PurchaseHistoryRecord (com.android.billingclient:billing
// 3.x): one record of the purchase history the billing service reports, as JSON and signature.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public class PurchaseHistoryRecord {

    public final String originalJson;

    public final String signature;

    public PurchaseHistoryRecord(@NonNull String originalJson, @NonNull String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    @NonNull
    public String getOriginalJson() {
        return originalJson;
    }

    @NonNull
    public String getSignature() {
        return signature;
    }
}
