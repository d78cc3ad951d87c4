/*
 * Keeps one full-screen ad that all screens share, using static fields. init records the current
 * screen and starts a load, which fills interstitialAd later. startActivityWithAd and
 * BackPressHelper then take the ad, clear the field and show it. Because the field is cleared
 * before showing, each loaded ad is shown at most once, and the next init call requests a new one.
 * Navigation always goes through start, so the "finish_activity" extra is honoured whether or not
 * an ad appeared.
 */
package common;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shared screen setup and the full-screen ad shown between screens. The config is set by
 * MyAppsActivity; without it, or with a blank full-screen id, no ad is requested.
 */
public class ActivityHelper {
    public static AdConfig config;

    /**
     * The screen that last called init. BackPressHelper shows the ad on it.
     */
    public static Activity activity;

    /**
     * The loaded full-screen ad, or null. It is dropped once shown.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Remembers the screen and, when the config names a full-screen ad and none is held, asks for
     * one.
     */
    public static void init(Activity activity) {
        ActivityHelper.activity = activity;
        // trim().length() > 0 treats an id made only of spaces as blank. googleFullscreenId
        // defaults to "", so a config without an id skips loading.
        if (config != null && config.googleFullscreenId.trim().length() > 0 && interstitialAd == null) {
            InterstitialAd.load(activity, config.googleFullscreenId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // This arrives after init has returned. Until it does, startActivityWithAd
                    // navigates without an ad.
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * Shows the loaded ad first, if there is one, and starts the intent once it closes; otherwise
     * starts it at once.
     */
    public static void startActivityWithAd(final Activity activity, final Intent intent) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            start(activity, intent);
            return;
        }
        // Cleared before show, so a repeat call cannot show this ad a second time.
        interstitialAd = null;
        // Navigation waits for this callback, so the next screen opens only after the ad closes or
        // fails to appear.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                start(activity, intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                start(activity, intent);
            }
        });
        ad.show(activity);
    }

    /**
     * Starts the intent, then finishes the caller when the intent's "finish_activity" extra is
     * true.
     */
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
        if (intent.getBooleanExtra("finish_activity", false)) {
            activity.finish();
        }
    }
}
