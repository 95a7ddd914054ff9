/*
 * Holds a SKU type and a list of SKU ids for querySkuDetailsAsync. A Builder produces it, and its
 * build rejects a missing type first and then a missing list.
 */
package app.billing;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    public String skuType;

    public static class Builder {
        public String skuType;

        public List<String> skus;

        public Builder() {
        }

        @NonNull
        public SkuDetailsParams build() {
            // Example: a Builder given skus but no type fails with the type message, because that
            // check comes first; an empty list passes.
            if (skuType == null) {
                throw new IllegalArgumentException("SKU type must be set");
            } else if (skus == null) {
                throw new IllegalArgumentException("SKU list or SkuWithOffer list must be set");
            }
            SkuDetailsParams result = new SkuDetailsParams();
            result.skuType = skuType;
            result.skus = skus;
            return result;
        }

        @NonNull
        public Builder setSkuType(@NonNull String skuType) {
            this.skuType = skuType;
            return this;
        }

        @NonNull
        public Builder setSkus(@NonNull List<String> skus) {
            // Copies the caller's list, so later changes to it do not alter the Builder or the
            // params built from it.
            this.skus = new ArrayList<>(skus);
            return this;
        }
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> skus;

    @NonNull
    public String getSkuType() {
        return skuType;
    }

    @NonNull
    public List<String> getSkus() {
        return skus;
    }
}
