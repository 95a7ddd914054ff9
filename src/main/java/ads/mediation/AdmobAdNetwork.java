/*
 * Wraps Google Mobile Ads rewarded and interstitial ads as an AdNetwork. initialize stores the
 * rewarded unit id, starts the SDK and begins loading both ad types unless
 * CommonUtils.isPromoBlocked reports a block. The show methods then display an already loaded ad
 * and return true, or start a load and return false so AdManager moves on to the next network.
 * After each ad closes a replacement is loaded. rewardGranted is state shared between
 * showRewardedAd and its reward callbacks and is reset at the start of every rewarded show.
 */
package ads.mediation;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.veldemex.gamebox.mgb3.CommonUtils;

import logging.core.Logger;

public class AdmobAdNetwork implements AdNetwork {
    public RewardedAd rewardedAd;
    public InterstitialAd interstitialAd;

    /**
     * Set by onUserEarnedReward during a rewarded show and read when that ad closes.
     */
    public boolean rewardGranted = false;

    /**
     * Stays null until initialize; a null or empty id makes loadRewardedAd do nothing.
     */
    public String rewardedAdUnitId = null;

    public final void loadRewardedAd(Activity activity) {
        Logger.logInfo("AdmobAdNetwork loadRewardedAd (mRewardedAd != null) = %s", (rewardedAd != null));
        // A new RewardedAd is created for each load, replacing one that isn't loaded, while a
        // loaded ad is kept so it isn't thrown away.
        if (!TextUtils.isEmpty(rewardedAdUnitId) && (rewardedAd == null || !rewardedAd.isLoaded())) {
            rewardedAd = new RewardedAd(activity, rewardedAdUnitId);
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    // Load callbacks only log; after a failed load, the next showRewardedAd finds
                    // no loaded ad and starts another load.
                    super.onRewardedAdFailedToLoad(loadAdError);
                    Logger.logInfo("AdmobAdNetwork loadRewardedAd onRewardedAdFailedToLoad");
                }

                @Override
                public void onRewardedAdLoaded() {
                    super.onRewardedAdLoaded();
                    Logger.logInfo("AdmobAdNetwork loadRewardedAd onRewardedAdLoaded");
                }
            });
        }
    }

    @Override
    public boolean showRewardedAd(final Activity activity, final AdCallback callback) {
        Logger.logInfo("AdmobAdNetwork showRewardedAds");
        // Cleared before showing so a reward earned in an earlier ad can't count for this one.
        rewardGranted = false;
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show(activity, new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    if (callback != null) {
                        // The caller gets true only if onUserEarnedReward fired before the close;
                        // closing early reports false.
                        callback.onAdResult(rewardGranted);
                    }
                    loadRewardedAd(activity);
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    super.onRewardedAdFailedToShow(adError);
                    // A failed show reports false and starts no reload here.
                    if (callback != null) {
                        callback.onAdResult(false);
                    }
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    rewardGranted = true;
                }
            });
            // True only means the ad was handed to show; the result arrives later through the
            // callbacks above.
            return true;
        } else {
            // Not ready: start a load and report false so AdManager tries the next network.
            loadRewardedAd(activity);
            return false;
        }
    }

    @Override
    public boolean showInterstitialAd(Activity activity, final AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // A fresh listener per show binds the current callback; the close handler passes false
            // because an interstitial grants no reward.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (callback != null) {
                        callback.onAdResult(false);
                    }
                    loadInterstitial();
                }
            });
            interstitialAd.show();
            return true;
        } else {
            loadInterstitial();
            return false;
        }
    }

    /**
     * fullSlotId goes to the InterstitialAd and rewardedSlotId is kept for later loads; when
     * blocked, the SDK isn't initialized and interstitialAd stays null.
     */
    public AdmobAdNetwork initialize(final Activity activity, String fullSlotId, String rewardedSlotId) {
        rewardedAdUnitId = rewardedSlotId;
        if (!CommonUtils.isPromoBlocked(activity)) {
            MobileAds.initialize(activity,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
            try {
                // Each setup step is wrapped on its own so a failure in the rewarded load doesn't
                // stop the interstitial setup.
                loadRewardedAd(activity);
            } catch (Exception | Error ignored) {
            }
            try {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(fullSlotId);
                loadInterstitial();
            } catch (Exception | Error ignored) {
            }
        }
        return this;
    }

    public final void loadInterstitial() {
        // Skips while a load is in flight, so repeated show attempts don't stack requests, and
        // does nothing before initialize has created interstitialAd.
        if (interstitialAd != null && !interstitialAd.isLoading()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
