// Stand-in for Unity Ads (unity-ads 3.x, not served): no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Initializes at once but never has an ad: isReady is always false, and a show ends in an error
 * sent to the listeners on the main thread.
 */
public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void show(Activity activity, final String placementId) {
        final UnityAdsError error = isInitialized() ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsListener[] targets;
                synchronized (UnityAds.class) {
                    targets = listeners.toArray(new IUnityAdsListener[0]);
                }
                for (IUnityAdsListener listener : targets)
                    listener.onUnityAdsError(error, "Placement " + placementId + " is not ready");
            }
        });
    }
}
