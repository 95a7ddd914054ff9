// Stand-in for the Play Billing library's SkuDetails (com.android.billingclient:billing 3.x), which
// no served version provides with the members the app calls. It reads the product JSON that the
// billing service reports.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public final JSONObject json;

    public SkuDetails(@NonNull String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    @NonNull
    public String getSku() {
        return json.optString("productId");
    }

    /**
     * "inapp" or "subs".
     */
    @NonNull
    public String getType() {
        return json.optString("type");
    }

    /**
     * The package that sells the product, or "" when the service names none.
     */
    @NonNull
    public String getPackageName() {
        return json.optString("packageName");
    }
}
