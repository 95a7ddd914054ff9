/*
 * Carries a purchase token for acknowledgePurchase. A nested Builder creates it and refuses to
 * produce an instance until a token is set.
 */
package app.billing;

import androidx.annotation.NonNull;

public final class AcknowledgePurchaseParams {

    public String purchaseToken;

    public AcknowledgePurchaseParams() {
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public String purchaseToken;

        @NonNull
        public AcknowledgePurchaseParams build() {
            // Only a null token fails here, at build time; an empty string still passes, and
            // getPurchaseToken then returns whatever setPurchaseToken stored.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final AcknowledgePurchaseParams result = new AcknowledgePurchaseParams();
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
