// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served): never fills an ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(AdError adError) {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
