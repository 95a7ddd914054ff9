// Stand-in for the Play Billing library's Purchase (com.android.billingclient:billing 3.x), which
// no served version provides with the members the app calls. It reads the purchase JSON that the
// billing service reports.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.billing.BillingResult;

public class Purchase {

    public final JSONObject json;

    /**
     * The signature is not checked: no key is known.
     */
    public Purchase(@NonNull String originalJson, @NonNull String signature) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    @NonNull
    public String getSku() {
        return json.optString("productId");
    }

    /**
     * 1 for a purchase, 2 for a pending one (purchaseState 4 in the JSON).
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? 2 : 1;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    @NonNull
    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /**
     * What BillingClient.queryPurchases answers: the result and the purchases found.
     */
    public static class PurchasesResult {

        public final BillingResult billingResult;

        public final List<Purchase> purchasesList;

        public PurchasesResult(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        @NonNull
        public BillingResult getBillingResult() {
            return billingResult;
        }

        @Nullable
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
