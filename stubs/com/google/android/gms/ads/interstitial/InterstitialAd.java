/*
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd of the Google Mobile Ads SDK
 * (play-services-ads, not served here). A load answers "no fill" unless a test has called
 * MobileAds.setFillForTests(true); a filled ad's show reports shown, then dismissed.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * A full-screen ad, obtained through {@link #load}.
 */
public class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    /**
     * Answers on the main looper: onAdLoaded with a new ad when the stand-in fills, else
     * onAdFailedToLoad with a no-fill error.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        // The context, unit id and request are ignored, and nothing is fetched, unlike the SDK.
        MobileAds.answerLoad(() -> loadCallback.onAdLoaded(new InterstitialAd()),
                () -> loadCallback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Reports the ad shown, then dismissed, to the callback set at the time of the call.
     */
    public void show(Activity activity) {
        // The activity is ignored here; the SDK shows the ad over it.
        MobileAds.showFullScreen(fullScreenContentCallback);
    }
}
