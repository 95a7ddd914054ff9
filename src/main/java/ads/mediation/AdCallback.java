/*
 * Listener through which ad networks and AdManager report an ad's outcome.
 */
package ads.mediation;

public interface AdCallback {
    void onAdResult(boolean watched);
}
