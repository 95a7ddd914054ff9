/*
 * Carries the purchase token for consumeAsync; its Builder throws IllegalArgumentException from
 * build when no token was set.
 */
package app.billing;

import androidx.annotation.NonNull;

public final class ConsumeParams {

    public String purchaseToken;

    public ConsumeParams() {
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public String purchaseToken;

        @NonNull
        public ConsumeParams build() {
            // Only null is rejected, so an empty token still builds; this check keeps
            // getPurchaseToken's non-null promise for instances made by build.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final ConsumeParams result = new ConsumeParams();
            result.purchaseToken = purchaseToken;
            return result;
        }

        public Builder() {
        }

        @NonNull
        public Builder setPurchaseToken(@NonNull String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }

    @NonNull
    public String getPurchaseToken() {
        return purchaseToken;
    }
}
