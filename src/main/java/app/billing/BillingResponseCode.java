package app.billing;

/**
 * Fixed results the client hands to listeners when the service can't answer.
 */
public final class BillingResponseCode {

    public static final BillingResult OK = result(0, "");

    /** The store's billing service can't be bound. */
    public static final BillingResult SERVICE_UNAVAILABLE = result(2, "Billing service unavailable on device.");

    public static final BillingResult SERVICE_DISCONNECTED = result(-1, "Service connection is disconnected.");

    public static final BillingResult SERVICE_TIMEOUT = result(-3, "Timeout communicating with service.");

    /** The answer when the purchase history query times out. */
    public static final BillingResult HISTORY_UNAVAILABLE = result(-3, "Timeout querying the purchase history.");

    public static final BillingResult INTERNAL_ERROR = result(6, "An internal error occurred.");

    public static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
