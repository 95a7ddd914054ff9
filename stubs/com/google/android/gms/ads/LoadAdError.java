// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x, not served): never fills an ad.
package com.google.android.gms.ads;

/**
 * Why a load failed. The stand-in always answers with NO_FILL.
 */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * The error a load gets when no ad is available.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
