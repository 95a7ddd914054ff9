/*
 * Holds the inputs for launchBillingFlow: one or more SkuDetails plus optional account, profile,
 * old-SKU, proration and VR options. The Builder validates the SkuDetails list in build. It
 * rejects a missing, empty or null-containing list and, for two or more entries, any mismatch in
 * type or package name. It then copies its fields into a new instance. hasExtraParams reports
 * whether any option beyond the plain SKU list is set, and it counts a non-empty package name on
 * the first SkuDetails.
 */
package app.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {

    public boolean vrPurchaseFlow;

    public boolean hasPackageName;

    public String accountId;

    public int replaceSkusProrationMode;

    public String oldSku;

    public ArrayList<SkuDetails> skuDetailsList;

    public String obfuscatedAccountId;

    public String obfuscatedProfileId;

    public BillingFlowParams() {
        // Zero is the default proration mode, and hasExtraParams treats only a nonzero value as an
        // extra.
        replaceSkusProrationMode = 0;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String oldSku;
        public boolean vrPurchaseFlow;
        public String accountId;
        public int replaceSkusProrationMode = 0;
        public ArrayList<SkuDetails> skuDetailsList;
        public String obfuscatedAccountId;
        public String obfuscatedProfileId;

        public Builder() {
        }

        @NonNull
        public BillingFlowParams build() {
            // setSkuDetails is the Builder method that fills the list; without it, or with a list
            // that was set empty, build fails here.
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            List<SkuDetails> responses = skuDetailsList;
            int responsesSize = responses.size();
            // Every entry is null-checked here, before the comparison below calls getType and
            // getPackageName on them.
            for (int i = 0; i < responsesSize; i++) {
                SkuDetails response = responses.get(i);
                if (response == null) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
            }

            // A single entry needs no comparison. With two or more, each must return the same
            // getType() and getPackageName() as the first entry, and the first mismatch throws.
            if (skuDetailsList.size() > 1) {
                SkuDetails detail = skuDetailsList.get(0);
                String type = detail.getType();
                for (SkuDetails response : skuDetailsList) {
                    if (!type.equals(response.getType())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String packageName = detail.getPackageName();
                for (SkuDetails response : skuDetailsList) {
                    if (!packageName.equals(response.getPackageName())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }

            BillingFlowParams result = new BillingFlowParams();
            // An empty getPackageName() on the first entry leaves hasPackageName false.
            result.hasPackageName = !skuDetailsList.get(0).getPackageName().isEmpty();
            result.oldSku = oldSku;
            result.obfuscatedAccountId = obfuscatedAccountId;
            result.accountId = accountId;
            result.obfuscatedProfileId = obfuscatedProfileId;
            result.replaceSkusProrationMode = replaceSkusProrationMode;
            // The instance shares the Builder's list object rather than copying it, while
            // getSkuDetailsList hands out a fresh copy instead.
            result.skuDetailsList = skuDetailsList;
            result.vrPurchaseFlow = vrPurchaseFlow;
            return result;

        }

        @NonNull
        public Builder setSkuDetails(@NonNull SkuDetails details) {
            // Each call replaces the list with a new single-entry list, so calling it twice keeps
            // only the second SkuDetails.
            skuDetailsList = new ArrayList<>();
            skuDetailsList.add(details);
            return this;
        }
    }

    @NonNull public final ArrayList<SkuDetails> getSkuDetailsList() {
        // Returns a new ArrayList on each call, so callers can change the result without touching
        // the stored list.
        ArrayList<SkuDetails> detailsList = new ArrayList<>();
        detailsList.addAll(skuDetailsList);
        return detailsList;
    }

    @Nullable public String getAccountId() {
        return accountId;
    }

    @Nullable public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public int getReplaceSkusProrationMode() {
        return replaceSkusProrationMode;
    }

    public boolean isVrPurchaseFlow() {
        return vrPurchaseFlow;
    }

    @Nullable public final String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    @Nullable public final String getOldSku() {
        return oldSku;
    }

    public final boolean hasExtraParams() {
        return ((vrPurchaseFlow) || (oldSku != null) || (obfuscatedAccountId != null) ||
                (replaceSkusProrationMode != 0) || hasPackageName);
    }
}
