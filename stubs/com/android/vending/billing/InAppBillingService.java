// Stand-in for the Play Store's in-app billing service (package com.android.vending), which the
// billing client binds to: a test serves it as the binder of the store's bind intent, and the
// client reaches it through IInAppBillingService.Stub.asInterface. No store is rebuilt: it takes
// no payment, so every buy request answers BILLING_UNAVAILABLE and it knows no purchase; queries
// answer unpaid (no purchases, no history).
// Only a test's own call to addPurchase makes it report a purchase.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends IInAppBillingService.Stub {

    /** Each entry: SKU type, purchase JSON. */
    public static final List<String[]> purchases = new ArrayList<>();

    public static int purchaseCount;

    /**
     * Makes the service report a purchase of the product, not yet acknowledged. For tests only.
     */
    public static synchronized void addPurchase(String skuType, String sku) {
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("purchaseState", 0)
                    .put("purchaseToken", "token-" + (++purchaseCount) + "-" + sku).put("acknowledged", false);
            purchases.add(new String[]{skuType, json.toString()});
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets every purchase. For tests only. */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String skuType) throws RemoteException {
        return "inapp".equals(skuType) || "subs".equals(skuType) ? 0 : 3;
    }

    /**
     * Reports each product asked for ("ITEM_ID_LIST") as on sale, with no price.
     */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String skuType, Bundle skus) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
        try {
            for (String id : ids) {
                details.add(new JSONObject().put("productId", id).put("type", skuType).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = result(0, "");
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String skuType, String continuationToken) throws RemoteException {
        return purchaseList(skuType);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String skuType, String continuationToken, Bundle extras) throws RemoteException {
        return purchaseList(skuType);
    }

    /**
     * Returns 0 and forgets the purchase, or 8 (ITEM_NOT_OWNED) for an unknown token.
     */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        synchronized (InAppBillingService.class) {
            int index = indexOf(purchaseToken);
            if (index < 0) {
                return 8;
            }
            purchases.remove(index);
            return 0;
        }
    }

    @Override
    public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException {
        synchronized (InAppBillingService.class) {
            int index = indexOf(purchaseToken);
            if (index < 0) {
                return result(8, "Item not owned.");
            }
            try {
                String[] entry = purchases.get(index);
                entry[1] = new JSONObject(entry[1]).put("acknowledged", true).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return result(0, "");
        }
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String skuType, String developerPayload, Bundle extras) throws RemoteException {
        return result(3, "Billing is unavailable: the store takes no payment.");
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String skuType, String developerPayload) throws RemoteException {
        return result(3, "Billing is unavailable: the store takes no payment.");
    }

    public static Bundle result(int responseCode, String debugMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", debugMessage);
        return bundle;
    }

    public static synchronized Bundle purchaseList(String skuType) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] entry : purchases) {
            if (entry[0].equals(skuType)) {
                data.add(entry[1]);
                signatures.add("");
            }
        }
        Bundle bundle = result(0, "");
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public static int indexOf(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            try {
                if (new JSONObject(purchases.get(i)[1]).optString("purchaseToken").equals(purchaseToken)) {
                    return i;
                }
            } catch (JSONException ignored) {
            }
        }
        return -1;
    }
}
