/*
 * Keeps one BillingClient per process and fans its events out to the BillingCallback registered
 * for each activity. The client is built on the first build call, and its connection is ended and
 * the client dropped when release removes the last callback; a callback added with addListener
 * before build hears the setup result. purchase first queries the product details, then launches
 * the store flow; the result comes back through onPurchasesUpdated, which sends it to every
 * registered callback along with the restore flag set by the most recent purchase call. Errors
 * tied to one activity go through dispatchError.
 */
package com.veldemex.gamebox.mgb3.mgb1;

import app.billing.AcknowledgePurchaseParams;
import app.billing.BillingClient;
import app.billing.BillingClientStateListener;
import app.billing.BillingFlowParams;
import app.billing.BillingResponseCode;
import app.billing.BillingResult;
import app.billing.PurchaseHistoryResponseListener;
import app.billing.PurchasesUpdatedListener;
import app.billing.SkuDetailsParams;
import billing.google.BillingCallback;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One billing client for the whole app. Each activity registers a BillingCallback, which hears
 * about the connection, the products and the purchases of the flows it starts.
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Tells a callback's onError which step failed: connection setup, the product query, the
     * purchase flow or acknowledgement.
     */
    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, ACKNOWLEDGE
    }

    /**
     * Volatile so the unsynchronized first check in getInstance never sees a partly built object.
     */
    public static volatile GoogleBillingUtil instance;

    /**
     * Keyed by activity and guarded by this object's lock; LinkedHashMap keeps registration order,
     * so callbacks are notified in the order they were added. An entry stays until release is
     * called for that activity.
     */
    public final Map<Activity, BillingCallback> callbacks = new LinkedHashMap<>();

    /**
     * Null before the first build and after the last release; the methods that use it read it once
     * into a local and work with that value.
     */
    public BillingClient billingClient;

    /** True while the flow running is a subscription started through restoreProduct. */
    public boolean restore;

    public static GoogleBillingUtil getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingUtil.class) {
                if (instance == null) {
                    instance = new GoogleBillingUtil();
                }
            }
        }
        return instance;
    }

    /**
     * True once the client is connected to the store's billing service.
     */
    public static boolean isSupported() {
        // False both before build has run and while connection setup is pending or has failed.
        BillingClient client = getInstance().billingClient;
        return client != null && client.isReady();
    }

    public synchronized void addListener(Activity activity, BillingCallback callback) {
        // A second call for the same activity replaces its callback.
        callbacks.put(activity, callback);
    }

    /**
     * Builds the client once and connects it.
     */
    public synchronized void build(Activity activity) {
        // The client is given only the application context, so it does not keep the activity that
        // first called build.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(this).enablePendingPurchases().build();
        }
        // Calling build while connected does nothing; after a disconnect it starts a new
        // connection, whose result again reaches onBillingSetupFinished.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /**
     * Drops the activity's callback; the connection ends with the last one.
     */
    public synchronized void release(Activity activity) {
        callbacks.remove(activity);
        // After endConnection the client is discarded, so a later build creates a fresh one.
        if (callbacks.isEmpty() && billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * The current in-app purchases (blocks up to 5 seconds; not on the main thread).
     */
    @NonNull
    public List<Purchase> queryInAppPurchases(Activity activity) {
        return queryPurchases("inapp");
    }

    /**
     * How many current subscriptions are purchased (blocks like queryInAppPurchases).
     */
    public int getPurchasedSubsCount(Activity activity) {
        int count = 0;
        for (Purchase purchase : queryPurchases("subs")) {
            // Only purchases whose state equals 1 are counted; the others returned by the query
            // are skipped.
            if (purchase.getPurchaseState() == 1) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    public List<Purchase> queryPurchases(String skuType) {
        BillingClient client = billingClient;
        // Without a client an empty list is returned rather than null.
        if (client == null) {
            return Collections.emptyList();
        }
        List<Purchase> purchases = client.queryPurchases(skuType).getPurchasesList();
        // A null list in the result also becomes empty, so callers never get null.
        return purchases == null ? Collections.<Purchase>emptyList() : purchases;
    }

    public void queryInAppHistory(PurchaseHistoryResponseListener listener) {
        queryHistory("inapp", listener);
    }

    public void querySubsHistory(PurchaseHistoryResponseListener listener) {
        queryHistory("subs", listener);
    }

    /**
     * The listener is always called, with SERVICE_DISCONNECTED when there is no client.
     */
    public void queryHistory(String skuType, PurchaseHistoryResponseListener listener) {
        BillingClient client = billingClient;
        if (client == null) {
            listener.onPurchaseHistoryResponse(BillingResponseCode.SERVICE_DISCONNECTED, null);
        } else {
            client.queryPurchaseHistoryAsync(skuType, listener);
        }
    }

    public void acknowledgePurchase(Activity activity, String purchaseToken) {
        BillingClient client = billingClient;
        // With no client the acknowledgement is skipped and no callback is told; a nonzero result
        // reaches only the given activity's callback, tagged ACKNOWLEDGE.
        if (client != null) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), result -> {
                if (result.getResponseCode() != 0) {
                    dispatchError(activity, GoogleBillingListenerTag.ACKNOWLEDGE, result.getResponseCode());
                }
            });
        }
    }

    /** Starts the purchase flow of an in-app product. */
    public void buyProduct(Activity activity, String sku) {
        purchase(activity, "inapp", sku, false);
    }

    /** Starts the purchase flow of a subscription. */
    public void restoreProduct(Activity activity, String sku) {
        purchase(activity, "subs", sku, true);
    }

    /**
     * Asks the store for the product, then launches its purchase flow. The outcome reaches the
     * callbacks through onPurchasesUpdated.
     */
    public void purchase(Activity activity, String skuType, String sku, boolean restore) {
        BillingClient client = billingClient;
        BillingCallback callback = getCallback(activity);
        // -1 is passed as the code when the client is missing or not ready, because no store
        // result exists yet.
        if (client == null || !client.isReady()) {
            dispatchError(activity, GoogleBillingListenerTag.PURCHASE, -1);
            return;
        }
        // Stored on the shared instance rather than per flow, so onPurchasesUpdated and
        // dispatchError report whatever value the most recent purchase call set.
        this.restore = restore;
        if (callback != null) {
            if (restore) {
                callback.onRestoreStarted();
            }
            callback.onPurchaseStarted(sku, restore);
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkuType(skuType)
                .setSkus(Collections.singletonList(sku)).build();
        // The lambda runs later, so it looks the callback up again in case the activity was
        // released in the meantime.
        client.querySkuDetailsAsync(params, (result, skuDetails) -> {
            // A nonzero code, a null list or an empty list ends the flow with a QUERY error; with
            // an empty list the reported code may still be 0.
            if (result.getResponseCode() != 0 || skuDetails == null || skuDetails.isEmpty()) {
                dispatchError(activity, GoogleBillingListenerTag.QUERY, result.getResponseCode());
                return;
            }
            BillingCallback current = getCallback(activity);
            if (current != null) {
                current.onSkuDetails(sku, skuDetails, restore);
            }
            // Only the first entry is used, matching the single sku that was queried.
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build());
        });
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Every registered callback gets the same setup result, with false as the last argument.
        for (BillingCallback callback : getCallbacks()) {
            if (billingResult.getResponseCode() == 0) {
                callback.onConnected(false);
            } else {
                callback.onError(GoogleBillingListenerTag.SETUP, billingResult.getResponseCode(), false);
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        for (BillingCallback callback : getCallbacks()) {
            callback.onDisconnected(false);
        }
    }

    /**
     * Hands each purchase to the callbacks that find it valid; any failure goes to every callback.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        for (BillingCallback callback : getCallbacks()) {
            // On a nonzero code or a null list each callback gets one PURCHASE error carrying the
            // current restore flag, and no purchase is handed on.
            if (billingResult.getResponseCode() != 0 || purchases == null) {
                callback.onError(GoogleBillingListenerTag.PURCHASE, billingResult.getResponseCode(), restore);
                continue;
            }
            for (Purchase purchase : purchases) {
                // Each callback judges validity on its own, so one purchase can reach some
                // callbacks and not others.
                if (callback.isPurchaseValid(purchase, restore)) {
                    callback.onPurchaseChecked(purchase.getSku(), purchase, restore);
                }
            }
        }
    }

    public void dispatchError(Activity activity, GoogleBillingListenerTag tag, int code) {
        BillingCallback callback = getCallback(activity);
        // Only that activity's callback is told; nothing happens if it was never registered or has
        // already been released.
        if (callback != null) {
            callback.onError(tag, code, restore);
        }
    }

    @Nullable
    public synchronized BillingCallback getCallback(Activity activity) {
        return callbacks.get(activity);
    }

    public synchronized List<BillingCallback> getCallbacks() {
        // Returns a copy so callbacks can add or release listeners while being notified without
        // altering the list being iterated.
        return new ArrayList<>(callbacks.values());
    }
}
