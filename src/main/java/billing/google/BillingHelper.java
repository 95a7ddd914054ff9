/*
 * Decides whether the user has paid, using Google Play Billing through GoogleBillingUtil, and
 * records the answer as a boolean in the default SharedPreferences under the key read by
 * isVersionFlagSet. start, launch and checkPurchases all lead to the same check: a quick query of
 * current purchases in hasPurchased, then, if that finds nothing, the asynchronous history queries
 * in queryPurchases. Both success and failure branches end by handing the VoidAction to
 * notifyCallback, which runs it on the main-thread executor.
 */
package billing.google;

import app.billing.BillingResult;
import app.common.AppExecutors;
import app.common.VoidAction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.veldemex.gamebox.mgb1.mgb2.MGBBillingActivity;
import com.veldemex.gamebox.mgb3.mgb1.GoogleBillingUtil;

import java.util.List;

public class BillingHelper {

    /**
     * Synchronized on the class together with setVersionFlag so reads and commits of the flag
     * don't interleave.
     */
    public synchronized static boolean isVersionFlagSet(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("com.veldemex.gamebox.g.version", false);
    }

    public static void start(Activity activity, VoidAction callback) {
        checkPurchases(activity, callback);
    }

    /**
     * When billing is unsupported or hasPurchased already finds a purchase, the callback fires
     * without any history query; an exception or Error also just notifies, leaving the stored flag
     * as it was.
     */
    public static void checkPurchases(Activity activity, VoidAction callback) {
        try {
            if (GoogleBillingUtil.isSupported() && !hasPurchased(activity)) {
                queryPurchases(activity, callback);
            } else {
                notifyCallback(callback);
            }
        } catch (Error | Exception ignored) {
            notifyCallback(callback);
        }
    }

    public static void launch(Activity activity, VoidAction callback) {
        start(activity, callback);
    }

    /**
     * Runs the same check on a new thread so hasPurchased's query stays off the calling thread;
     * the callback still lands on the main thread.
     */
    public static void runInBackgroundThenCheck(Activity activity, VoidAction callback) {
        AppExecutors.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                start(activity, callback);
            }
        });
    }

    public static boolean isValidPurchase(Purchase purchase) {
        // Only a purchase of this one SKU, compared ignoring case, counts, and only in state 1,
        // which is PURCHASED in Play Billing, so pending purchases are excluded.
        return purchase != null && "mgb_inapp_mgb".equalsIgnoreCase(purchase.getSku()) && purchase.getPurchaseState() == 1;
    }

    // Checks the in-app history first and falls back to the second history query; unacknowledged purchases get acknowledged.
    public static void queryPurchases(Activity activity, VoidAction callback) {
        GoogleBillingUtil.getInstance().queryInAppHistory((billingResult, list) -> {
            boolean hasPaidIap = false;
            boolean isOk = isResultOk(billingResult);
            if (isOk) {
                if (list != null) {
                    for (PurchaseHistoryRecord purchaseRecord : list) {
                        if (purchaseRecord != null) {
                            try {
                                // History records are rebuilt as Purchase objects from their JSON
                                // and signature so acknowledgement state, SKU and state can be
                                // read.
                                Purchase purchase = new Purchase(purchaseRecord.getOriginalJson(), purchaseRecord.getSignature());
                                if (!purchase.isAcknowledged()) {
                                    // Acknowledgement runs before the validity check, so records
                                    // up to and including the first valid one are acknowledged;
                                    // the break then skips the rest.
                                    GoogleBillingUtil.getInstance().acknowledgePurchase(activity, purchase.getPurchaseToken());
                                }
                                if (isValidPurchase(purchase)) {
                                    hasPaidIap = true;
                                    break;
                                }
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Only an OK response writes the flag, and it can clear it: an OK result with no
                // valid record stores false.
                setVersionFlag(activity, hasPaidIap);
            }
            if (hasPaidIap) {
                notifyCallback(callback);
            } else {
                // Subscriptions decide when the in-app query failed or found nothing; here any
                // record in state 1 counts, whatever its SKU.
                GoogleBillingUtil.getInstance().querySubsHistory((subsResult, subsList) -> {
                    if (isResultOk(subsResult)) {
                        int paid = 0;
                        if (subsList != null) {
                            for (PurchaseHistoryRecord purchaseRecord : subsList) {
                                if (purchaseRecord != null) {
                                    try {
                                        Purchase purchase = new Purchase(purchaseRecord.getOriginalJson(), purchaseRecord.getSignature());
                                        if (purchase.getPurchaseState() == 1) {
                                            paid++;
                                        }
                                        if (!purchase.isAcknowledged()) {
                                            GoogleBillingUtil.getInstance().acknowledgePurchase(activity, purchase.getPurchaseToken());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Example: one record in state 1 and one pending give paid = 1 and store
                        // true; a failed subscription query leaves the flag untouched but still
                        // notifies.
                        setVersionFlag(activity, paid > 0);
                    }
                    notifyCallback(callback);
                });
            }
        });
    }

    /**
     * Checks current purchases; it only ever writes true, never clears the flag, and falls back to
     * the subscription count when no in-app purchase qualifies.
     */
    public static boolean hasPurchased(Activity activity) {
        boolean hasPaidIap = false;
        List<Purchase> purchases = GoogleBillingUtil.getInstance().queryInAppPurchases(activity);
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (isValidPurchase(purchase)) {
                    hasPaidIap = true;
                    break;
                }
            }
        }
        if (!hasPaidIap) {
            hasPaidIap = GoogleBillingUtil.getInstance().getPurchasedSubsCount(activity) > 0;
        }
        if (hasPaidIap) {
            setVersionFlag(activity, true);
        }
        return hasPaidIap;
    }

    public static void buyProduct(Activity activity, String skuId) {
        GoogleBillingUtil.getInstance().buyProduct(activity, skuId);
    }

    public static void restoreProduct(Activity activity, String skuId) {
        GoogleBillingUtil.getInstance().restoreProduct(activity, skuId);
    }

    @SuppressLint({"ApplySharedPref"})
    public synchronized static void setVersionFlag(Context context, boolean flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("com.veldemex.gamebox.g.version", flag).commit();
    }

    public static void setupBilling(Activity activity) {
        GoogleBillingUtil gbu = GoogleBillingUtil.getInstance();
        // The listener is added before build creates the billing client.
        gbu.addListener(activity, new BillingCallback());
        gbu.build(activity);
    }

    public static boolean isResultOk(BillingResult result) {
        // Treats only response code 0 as success; a null result counts as failure.
        return result != null && result.getResponseCode() == 0;
    }

    public static void notifyCallback(final VoidAction callback) {
        if (callback != null) {
            // Posts to the main-thread executor so the callback runs there even when the check
            // finished on a billing or background thread; a null callback is ignored.
            AppExecutors.getInstance().getMainThreadExecutor().execute(callback::execute);
        }
    }

    public static void release(Activity activity) {
        GoogleBillingUtil.getInstance().release(activity);
    }

    public static void startBillingActivity(Context context) {
        // A null context is ignored.
        if (context != null) {
            context.startActivity(new Intent(context, MGBBillingActivity.class));
        }
    }
}
