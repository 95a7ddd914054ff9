// Stand-in for the Play Billing library's internal helper com.google.android.gms.internal.play_billing.zza
// (com.android.billingclient:billing 3.x): logging and reading the billing service's bundles. The
// served library's class has other members, so the app's copy of the client uses this one.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.billing.AcknowledgePurchaseParams;

public final class zza {

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The service's "RESPONSE_CODE": 0 (OK) when absent, 6 (ERROR) for no bundle or a code that
     * is not an int.
     */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /**
     * The service's "DEBUG_MESSAGE", or "" when absent.
     */
    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    /**
     * The extras sent with an acknowledge request.
     */
    public static Bundle getAcknowledgeExtraParams(AcknowledgePurchaseParams params, String clientVersion) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", clientVersion);
        return extras;
    }

    /**
     * The purchases in a service bundle (each JSON with its signature). Null when the bundle holds
     * none.
     */
    public static List<Purchase> getPurchases(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        List<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data == null || signatures == null) {
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < data.size() && i < signatures.size(); i++) {
            try {
                purchases.add(new Purchase(data.get(i), signatures.get(i)));
            } catch (JSONException e) {
                logWarn("BillingClient", "Got an exception trying to decode the purchase: " + e);
            }
        }
        return purchases;
    }
}
