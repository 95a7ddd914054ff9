/*
 * Declares the billing operations as abstract methods, some marked for the UI thread and others
 * taking listeners. It also supplies a Builder that returns the concrete BillingClientImpl. The
 * Builder collects a Context, a PurchasesUpdatedListener and a pending-purchases flag. build
 * checks all three and throws IllegalArgumentException on the first one missing, so setListener
 * and enablePendingPurchases must both be called before build. The async methods report through
 * the listener passed to each call rather than through return values.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.android.billingclient.api.Purchase;

public abstract class BillingClient {

    @NonNull @UiThread public static Builder newBuilder(@NonNull Context context) { return new Builder(context); }

    @UiThread public abstract boolean isReady();

    @NonNull @UiThread public abstract BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params);

    @UiThread public abstract void startConnection(@NonNull BillingClientStateListener listener);

    /**
     * Closes the connection; startConnection may open it again.
     */
    @UiThread public abstract void endConnection();

    @NonNull public abstract Purchase.PurchasesResult queryPurchases(@NonNull String skuType);

    public abstract void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(@NonNull String skuType, @NonNull PurchaseHistoryResponseListener listener);

    public abstract void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener);

    public abstract void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener listener);

    public static final class Builder {

        public final Context context;

        public PurchasesUpdatedListener purchasesUpdatedListener;

        public boolean pendingPurchasesEnabled;

        @NonNull @UiThread
        public BillingClient build() {
            // The checks run in this order: Context, then listener, then the pending flag. For
            // example, a builder with a Context and a listener but no enablePendingPurchases call
            // fails at the third check.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            PurchasesUpdatedListener listener = purchasesUpdatedListener;
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }

            // The listener read once above is the one handed to the implementation, so later
            // setListener calls on this Builder do not reach the built client.
            return new BillingClientImpl(null, true, context, listener);
        }

        public Builder(Context context) {
            this.context = context;
        }

        @NonNull @UiThread
        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        @NonNull @UiThread
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            purchasesUpdatedListener = listener;
            return this;
        }
    }
}
