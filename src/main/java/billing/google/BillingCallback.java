/*
 * Base listener with no-op hooks for billing events, each receiving a restore flag. The two
 * boolean hooks carry defaults: isPurchaseValid accepts every purchase and onPurchaseChecked
 * returns false. It is passed to GoogleBillingUtil.addListener, as BillingHelper.setupBilling does
 * with a plain instance that keeps every default.
 */
package billing.google;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.veldemex.gamebox.mgb3.mgb1.GoogleBillingUtil;

import java.util.List;

public class BillingCallback {
    public String sku = null;

    public void onConnected(boolean restore) {
    }

    public void onDisconnected(boolean restore) {
    }

    public void onRestoreStarted() {
    }

    public void onPurchaseStarted(@NonNull String product, boolean restore) {
    }

    public void onListenerAttached(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, boolean restore) {
    }

    public boolean isPurchaseValid(@NonNull Purchase purchase, boolean restore) {
        return true;
    }

    public void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int code, boolean restore) {
    }

    public void onSkuDetails(@NonNull String product, @NonNull List<SkuDetails> skuDetails, boolean restore) {
    }

    public boolean onPurchaseChecked(@NonNull String product, @NonNull Purchase purchase, boolean restore) {
        return false;
    }

}
