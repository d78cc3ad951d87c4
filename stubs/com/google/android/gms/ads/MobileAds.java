/*
 * Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK
 * (play-services-ads), which no registry here serves. No ad network is reached.
 *
 * Every ad load answers "no fill" through its load callback. A test may call
 * MobileAds.setFillForTests(true) to make later loads fill instead; a filled ad's
 * show(activity) reports shown, then dismissed, to its FullScreenContentCallback.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Entry point of the ads stand-in.
 */
public class MobileAds {

    private static boolean fillForTests = false;

    /**
     * Reports initialization as complete on the main looper.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This status is empty, unlike the SDK's, whose getAdapterStatusMap reports each
                // adapter.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /**
     * For tests only: true makes later ad loads fill, false (the default) makes them answer no fill.
     */
    public static void setFillForTests(boolean fill) {
        fillForTests = fill;
    }

    /**
     * How the stand-in's ads answer a load: on the main looper, onFill when loads fill at the time
     * of the call (only after a test's {@link #setFillForTests(boolean)}), else onNoFill.
     */
    public static void answerLoad(Runnable onFill, Runnable onNoFill) {
        new Handler(Looper.getMainLooper()).post(fillForTests ? onFill : onNoFill);
    }

    /**
     * How the stand-in's full-screen ads show: shown, then dismissed, reported to the callback
     * on the main looper; nothing without a callback.
     */
    public static void showFullScreen(final FullScreenContentCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
                // This stub posts both reports together in one message, with no screen drawn; the
                // Mobile Ads SDK reports dismissal only when the user closes the ad.
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
