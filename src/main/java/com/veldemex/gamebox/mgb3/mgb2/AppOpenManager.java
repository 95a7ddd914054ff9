/*
 * Tracks the foreground activity and shows a full-screen app-open ad when the process as a whole
 * returns to the foreground. The constructor registers for per-activity callbacks, which keep
 * currentActivity up to date, and for process lifecycle events, which drive onStart. loadAd
 * fetches an ad asynchronously and stores it with its load time. showAdIfAvailable shows that ad
 * if it is fresh and nothing is on screen; otherwise it starts a new load and calls initAds. The
 * static isShowingAd flag is set by the show callbacks, and dismissing the ad clears it and starts
 * the next load.
 */
package com.veldemex.gamebox.mgb3.mgb2;

import ads.mediation.AdManager;

import logging.core.Logger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.veldemex.gamebox.MyApplication;
import com.veldemex.gamebox.mgb1.mgb11.MGBMainActivity;
import com.veldemex.gamebox.mgb3.CommonUtils;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd = null;
    public static boolean isShowingAd = false;
    public long loadTime = 0;
    public final MyApplication application;
    public Activity currentActivity;

    /**
     * Both registrations are needed together, because onStart reads currentActivity, which only
     * the activity callbacks set.
     */
    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Returns early while a fresh ad is held, so repeated calls do not replace it. Loading is
     * asynchronous: appOpenAd and loadTime change only later, in onAppOpenAdLoaded, and a failed
     * load leaves both unchanged.
     */
    public void loadAd() {
        if(isAdAvailable()){
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Milliseconds since the epoch, compared against the current time in
                        // isLoadTimeWithin.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = createAdRequest();
        String adUnitId="ca-app-pub-0000000000000000/0000000000";
        AppOpenAd.load(
                this.application,adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void showAdIfAvailable(Activity activity) {
        // A null or finishing activity is ignored, and no load is started.
        if(activity==null || activity.isFinishing()){
            return;
        }
        if (!isShowingAd && isAdAvailable()) {
            Logger.logInfo( "Will show ad.");

            // isShowingAd becomes true only once the SDK reports the ad on screen, and it is reset
            // on dismissal or on a failure to show.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is cleared before loadAd because loadAd returns early while
                            // isAdAvailable is true, so keeping the shown ad would block the next
                            // load.
                            appOpenAd = null;
                            loadAd();
                            isShowingAd = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            isShowingAd = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            this.appOpenAd.show(activity, fullScreenContentCallback);

        } else {
            // Reached when an ad is already on screen or no fresh ad is held. A new load is always
            // requested, but initAds runs only while no app-open ad is showing.
            Logger.logInfo( "Can not show ad.");
            loadAd();
            if(!isShowingAd) {
                AdManager.getInstance().initAds(activity);
            }
        }
    }

    // A loaded ad is only used within four hours of loading
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadTimeWithin(4);
    }

    public final boolean isLoadTimeWithin(long numHours) {
        // Elapsed time is compared strictly with numHours hours. For example, with 4 the limit is
        // 14,400,000 ms, so an ad loaded 14,340,000 ms ago counts as fresh, and one loaded exactly
        // 14,400,000 ms ago does not.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000L;
        return dateDifference < (numMilliSecondsPerHour * numHours);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the reference, so it follows the activity most recently
        // brought forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed, so onStart skips until another activity
        // starts or resumes.
        currentActivity = null;
    }

    /**
     * Runs when the whole process comes to the foreground. It skips when no activity is known,
     * when CommonUtils.isPromoBlocked reports the activity, or when the activity is
     * MGBMainActivity. Any exception or error raised while showing is caught and dropped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.logInfo("onStart");
        if(currentActivity!=null) {
            Logger.logInfo("onStart %s", currentActivity.toString());

            if(!CommonUtils.isPromoBlocked(currentActivity)) {
                try {
                    Activity activity = currentActivity;
                    if (!(activity instanceof MGBMainActivity)) {
                        showAdIfAvailable(activity);
                    }
                } catch (Exception | Error e) {
                }
            }
        }
    }

}
