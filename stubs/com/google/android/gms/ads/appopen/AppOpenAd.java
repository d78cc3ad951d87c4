/*
 * Stand-in for com.google.android.gms.ads.appopen.AppOpenAd of the Google Mobile Ads SDK
 * (play-services-ads, not served here). A load answers "no fill" unless a test has called
 * MobileAds.setFillForTests(true); a filled ad's show reports shown, then dismissed.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

/**
 * An app-open ad, obtained through {@link #load}.
 */
public class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd() {
    }

    /**
     * Answers on the main looper: onAdLoaded with a new ad when the stand-in fills, else
     * onAdFailedToLoad with a no-fill error.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        Objects.requireNonNull(context, "Context cannot be null.");
        Objects.requireNonNull(adUnitId, "adUnitId cannot be null.");
        // The request and orientation are ignored, and nothing is fetched; the SDK uses both to
        // request an ad from its network.
        MobileAds.answerLoad(() -> loadCallback.onAdLoaded(new AppOpenAd()),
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

    /**
     * Told how an app-open ad load ended. Both methods do nothing unless overridden.
     */
    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
