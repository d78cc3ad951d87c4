/*
 * Loads a Google Mobile Ads app-open ad and shows it whenever the whole app process comes back to
 * the foreground. Registering for activity callbacks keeps currentActivity pointing at the latest
 * started or resumed activity, and registering with ProcessLifecycleOwner routes process ON_START
 * to onStart through the generated adapter. The constructor starts the first load, so
 * ActivityHelper.config must already be set when the manager is created, as MyAppsActivity does.
 * Loading and showing state lives in static flags that every instance shares.
 */
package com.example.lockscreenios.ios_ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import common.ActivityHelper;
import common.AdConfig;
import common.FullScreenCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Non-null means an ad is ready to show. Nothing in this class clears it after showing.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Static, so every AppOpenManager instance reads and writes the same two flags.
     */
    public static boolean isShowingAd = false;
    public static boolean isLoadingAd = false;

    public Activity currentActivity;
    public MyApplication application;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        loadAd();
    }

    /**
     * Returns its argument, so a caller can set the flag and test it in one expression.
     */
    public static boolean setLoadingFlag(boolean isLoading) {
        isLoadingAd = isLoading;
        return isLoading;
    }

    public final boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only when the tracked one is.
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Runs when the app process moves to the foreground. It does nothing on the splash screen or
     * while an ad is already showing. When no ad is loaded yet, it starts a load so that the next
     * foreground return can show one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        String activityName = "";
        if (currentActivity != null) {
            activityName = currentActivity.getComponentName().getClassName();
            if (!activityName.equals(SplashActivity.class.getName()) && !isShowingAd){
                if (!isAdAvailable()) {
                    loadAd();
                } else {
                    // The callback is installed and isShowingAd is set before show, so a second
                    // ON_START during display is ignored.
                    appOpenAd.setFullScreenContentCallback(new FullScreenCallback(this));
                    isShowingAd = true;
                    appOpenAd.show(currentActivity);
                }
            }
        }
    }

    /**
     * Requests an ad only when config exists, the app-open id is not blank and no load or loaded
     * ad is pending. For example, an id of "   " trims to length 0, so no request is made.
     */
    public final void loadAd() {
        AdConfig adConfig = ActivityHelper.config;
        if (adConfig != null && adConfig.googleAppOpenId.trim().length() > 0) {
            if ((!isLoadingAd) && (!isAdAvailable())) {
                // Set before the asynchronous load so repeated calls cannot start duplicate
                // requests. Both callbacks reset it. On failure appOpenAd stays null, so the next
                // ON_START retries.
                isLoadingAd = true;
                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd openAd) {
                        Log.e("AppOpenManager", "onAdLoaded: ");
                        appOpenAd = openAd;
                        setLoadingFlag(false);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AppOpenManager", "onAdFailedToLoad: ");
                        isLoadingAd = false;
                    }
                };

                // Ad request with a registered test device
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                AppOpenAd.load(application, ActivityHelper.config.googleAppOpenId, adRequest,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
