/*
 * Holds one shared list of AdNetwork implementations and sends interstitial and rewarded requests
 * through them in order, stopping at the first network that reports it showed an ad.
 * showInterstitial and showRewardedAds first check for a null activity, a block reported by
 * CommonUtils.isPromoBlocked and an empty list, and in those cases answer the callback with false
 * at once. Otherwise they delegate to showAdsFromList, which reorders the list after a success.
 * The list and showCount are plain unsynchronized fields shared by every call, and with no network
 * added every request ends with false.
 */
package ads.mediation;

import android.app.Activity;

import com.veldemex.gamebox.mgb3.CommonUtils;

import logging.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static AdManager instance;

    public List<AdNetwork> networks = new ArrayList<>();

    /**
     * Counts interstitial requests; starting at 1 makes the first request odd, so it is skipped
     * and the second one is shown.
     */
    public int showCount = 1;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Null networks are dropped; the order of addition decides which network is tried first until
     * successes reorder the list.
     */
    public void addNetwork(AdNetwork network) {
        if (network != null) {
            networks.add(network);
        }
    }

    // A network that showed an ad is moved to the end of the list so the next call tries another one first.
    public final boolean showAdsFromList(final Activity activity, final AdCallback callback, boolean rewarded) {
        boolean result = false;
        int size = networks.size();
        if (size > 0) {
            AdNetwork network;
            // Networks are tried in list order; an exception or Error from one leaves result false
            // and the loop moves on to the next.
            for (int index = 0; index < size; index++) {
                network = networks.get(index);
                try {
                    if (rewarded) {
                        result = network.showRewardedAd(activity, callback);
                    } else {
                        result = network.showInterstitialAd(activity, callback);
                    }
                } catch (Exception | Error ignored) {
                }
                Logger.logInfo("DoDoManager showAds rewarded = " + rewarded
                        + " show = " + result);
                if (result) {
                    if (size > 1) {
                        // Example: with [A, B, C] and B showing, the list becomes [A, C, B]; the
                        // method returns right away, so removing during the loop never disturbs
                        // the index.
                        networks.remove(index);
                        networks.add(network);
                    }
                    return true;
                }
            }
        }
        // Reached only when no network showed, so this is false.
        return result;
    }

    // Interstitials are only shown on every other call.
    public void showInterstitial(final Activity activity, final AdCallback callback) {
        // Every path increments showCount, so skipped and shown requests both advance the
        // alternation: count 1 is skipped, 2 goes through, 3 is skipped.
        if (activity == null || CommonUtils.isPromoBlocked(activity)
                || showCount % 2 == 1 || networks.size() == 0) {
            if (callback != null) {
                callback.onAdResult(false);
            }
            showCount++;
            return;
        }
        showCount++;
        // When no network showed, the callback gets false here; when one did, that network has
        // taken over answering the callback.
        if (!showAdsFromList(activity, callback, false)) {
            if (callback != null) {
                callback.onAdResult(false);
            }
        }
    }

    public void showRewardedAds(Activity activity, AdCallback callback) {
        if (activity == null || CommonUtils.isPromoBlocked(activity) || networks.size() == 0) {
            if (callback != null) {
                callback.onAdResult(false);
            }
            return;
        }
        if (!showAdsFromList(activity, callback, true)) {
            // Falls back to an interstitial when no rewarded ad started, passing the same
            // callback, so the caller may receive an interstitial's result instead of a reward
            // result.
            if (!showAdsFromList(activity, callback, false)) {
                if (callback != null) {
                    callback.onAdResult(false);
                }
            }
        }
    }

    public void initAds(Activity activity){
        preloadAds(activity);
    }

    public final void preloadAds(Activity activity) {
        if (activity == null || CommonUtils.isPromoBlocked(activity) || networks.size() == 0) {
            return ;
        }

        int size = networks.size();
        AdNetwork network;
        for (int index = 0; index < size; index++) {
            network = networks.get(index);
            try {
                // Only UnityAdNetwork entries are touched; its showInterstitialAd starts the Unity
                // SDK when it isn't initialized, and the empty callback discards any result.
                if (network instanceof UnityAdNetwork) {
                    network.showInterstitialAd(activity, new AdCallback() {
                        @Override
                        public void onAdResult(boolean watched) {
                        }
                    });
                }
            } catch (Exception | Error ignored) {

            }

        }
    }
}
