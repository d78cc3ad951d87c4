/*
 * Stand-in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK
 * (play-services-ads, not served here): the error a failed ad load reports.
 */
package com.google.android.gms.ads;

/**
 * Error given to a load callback's onAdFailedToLoad.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * The answer of a load that no ad fills (error code 3, as AdRequest.ERROR_CODE_NO_FILL).
     */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
