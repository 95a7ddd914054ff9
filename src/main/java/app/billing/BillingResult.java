/*
 * Pairs an integer response code with a debug message, both copied from a Builder in build.
 */
package app.billing;

import androidx.annotation.NonNull;

public final class BillingResult {

    public int responseCode;

    public String debugMessage;

    public BillingResult() {
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public int responseCode;

        /**
         * Defaults to an empty string, so a result built without setDebugMessage carries a
         * non-null message; the response code defaults to zero.
         */
        public String debugMessage = "";

        @NonNull
        public BillingResult build() {
            // Each build creates a separate instance, so one Builder can produce several results.
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            result.debugMessage = debugMessage;
            return result;
        }

        public Builder() {
        }

        @NonNull
        public Builder setDebugMessage(@NonNull String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        @NonNull
        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }
    }

    @NonNull
    public String getDebugMessage() {
        return debugMessage;
    }

    public int getResponseCode() {
        return this.responseCode;
    }
}
