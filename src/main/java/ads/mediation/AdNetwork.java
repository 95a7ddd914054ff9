/*
 * Ad source contract; true means the network started an ad and took the callback.
 */
package ads.mediation;

import android.app.Activity;

public interface AdNetwork {

    boolean showRewardedAd(final Activity activity, final AdCallback callback);

    boolean showInterstitialAd(final Activity activity, final AdCallback callback);
}
