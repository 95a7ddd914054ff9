// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served): never fills an ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * A rewarded ad that never loads: each load ends in onRewardedAdFailedToLoad, each show in
 * onRewardedAdFailedToShow.
 */
public class RewardedAd {

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(new AdError(1, "The ad is not ready."));
    }
}
