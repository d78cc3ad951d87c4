/*
 * Takes the ad that ActivityHelper holds and clears the shared field before showing it, so a
 * second back press cannot show the same ad. It does nothing when no ad is loaded or init has
 * never run.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import common.ActivityHelper;

/**
 * Back handling shared by the settings screens: shows the loaded full-screen ad, if any, on the
 * screen ActivityHelper last set up.
 */
public class BackPressHelper {

    public static void onBack() {
        InterstitialAd ad = ActivityHelper.interstitialAd;
        if (ad != null && ActivityHelper.activity != null) {
            ActivityHelper.interstitialAd = null;
            ad.show(ActivityHelper.activity);
        }
    }
}
