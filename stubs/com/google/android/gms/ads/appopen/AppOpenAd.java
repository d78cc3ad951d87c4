/*
 * Stand-in for com.google.android.gms.ads.appopen.AppOpenAd of the Google Mobile Ads SDK
 * (play-services-ads, not served here). Its loads go through the stand-in internals in
 * c.e.b.b.h.a, whose loaded ad is c.e.b.b.h.a.jk.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;

/**
 * An app-open ad.
 */
public abstract class AppOpenAd {

    public abstract void show(Activity activity);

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
