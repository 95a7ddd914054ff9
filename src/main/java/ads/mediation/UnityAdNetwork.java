/*
 * Adapts the Unity Ads SDK to AdNetwork using one registered SDK listener and one pending callback
 * at a time. A show method stores the caller's callback in pendingCallback, removes any earlier
 * listener and, if the placement is ready, registers a new listener and starts the ad; when the
 * SDK isn't initialized it starts initialization and returns false instead. The listener's finish
 * or error event goes through deliverResult, which passes the outcome to pendingCallback, clears
 * it and unregisters the listener. initialize must supply gameId first, because initializeAds does
 * nothing without it.
 */
package ads.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.veldemex.gamebox.mgb3.CommonUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import logging.core.Logger;

public class UnityAdNetwork implements AdNetwork {

    public String gameId;
    public String fullPlacementId;
    public String rewardedPlacementId;

    /**
     * Shared by both ad types, so starting a new show replaces any callback still waiting from the
     * previous one, and that earlier callback gets no result.
     */
    public AdCallback pendingCallback;

    public IUnityAdsListener adListener;

    @Override
    public boolean showRewardedAd(final Activity activity, final AdCallback rewardedCallback) {
        // An empty placement id disables rewarded ads; control falls through to clear
        // pendingCallback and return false.
        if (!TextUtils.isEmpty(rewardedPlacementId)) {
            pendingCallback = rewardedCallback;
            if (UnityAds.isInitialized()) {
                // The old listener is removed before checking readiness so it can't deliver into
                // the callback just stored.
                removeAdListener();
                if (UnityAds.isReady(rewardedPlacementId)) {
                    adListener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                            // Only a COMPLETED finish counts as watched; a SKIPPED or ERROR finish
                            // state reports false.
                            deliverResult(finishState == UnityAds.FinishState.COMPLETED);
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                            deliverResult(false);
                        }

                    };
                    UnityAds.addListener(adListener);
                    UnityAds.show(activity, rewardedPlacementId);
                    return true;
                }
            } else {
                // Initialization is only started here; this call still reports false and a later
                // request can succeed once the SDK is ready.
                initializeAds(activity);
            }
        }
        // Reached whenever no ad started, so nothing is left waiting for a listener event.
        pendingCallback = null;
        return false;
    }

    @Override
    public boolean showInterstitialAd(final Activity activity, final AdCallback fullCallback) {
        Logger.logInfo("xxxx UnityAdNetwork showFullAds t8 = %s", System.currentTimeMillis());
        if (!TextUtils.isEmpty(fullPlacementId)) {
            pendingCallback = fullCallback;
            if (UnityAds.isInitialized()) {
                Logger.logInfo("xxxx UnityAdNetwork showFullAds t9 = %s", System.currentTimeMillis());
                removeAdListener();
                if (UnityAds.isReady(fullPlacementId)) {
                    Logger.logInfo("xxxx UnityAdNetwork showFullAds t12 = %s", System.currentTimeMillis());
                    adListener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                            // Interstitial finishes report false whatever the finish state, like
                            // the close handler in AdmobAdNetwork.
                            deliverResult(false);
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            deliverResult(false);
                        }

                    };
                    UnityAds.addListener(adListener);
                    UnityAds.show(activity, fullPlacementId);
                    return true;
                }
            } else {
                Logger.logInfo("xxxx UnityAdNetwork showFullAds t10 = %s", System.currentTimeMillis());
                initializeAds(activity);
            }
        }
        pendingCallback = null;
        return false;
    }

    /**
     * Ids are stored before initializing because initializeAds reads gameId.
     */
    public UnityAdNetwork initialize(Activity activity, String gameId, String fullSlotId, String rewardedSlotId) {
        this.gameId = gameId;
        this.fullPlacementId = fullSlotId;
        this.rewardedPlacementId = rewardedSlotId;
        initializeAds(activity);
        return this;
    }

    /**
     * Synchronized so two listener events can't both deliver: the first clears pendingCallback and
     * later ones find it null.
     */
    public final synchronized void deliverResult(boolean done) {
        try {
            if (pendingCallback != null) {
                pendingCallback.onAdResult(done);
                pendingCallback = null;
                removeAdListener();
            }
        } catch (Exception | Error ignored) {

        }
    }

    public final void initializeAds(Activity activity) {
        // Does nothing without a gameId or when CommonUtils.isPromoBlocked reports a block; the
        // third initialize argument is the Unity Ads test-mode flag, passed as false.
        if (!TextUtils.isEmpty(gameId) && !CommonUtils.isPromoBlocked(activity)) {
            try {
                if (!UnityAds.isInitialized()) {
                    Logger.logInfo("xxxx initializeAds t11 = %s", System.currentTimeMillis());
                    UnityAds.initialize(activity, gameId, false);
                }
            } catch (Exception | Error e) {
                Logger.logInfo("xxxx initializeAds t13 = %s", System.currentTimeMillis());
                e.printStackTrace();
            }
        }
    }

    /**
     * With no listener registered it does nothing, and errors from the SDK are swallowed, so it
     * can be called before every show.
     */
    public final void removeAdListener() {
        try {
            if (adListener != null) {
                UnityAds.removeListener(adListener);
                adListener = null;
            }
        } catch (Exception | Error ignored) {

        }
    }
}
