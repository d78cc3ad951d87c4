package com.example.lockscreenios.ios_ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import common.ActivityHelper;
import common.AdConfig;
import common.FullScreenCallback;

import app.lockscreen.player.o;
import c.e.b.b.h.a.aq;
import c.e.b.b.h.a.bq;
import c.e.b.b.h.a.dr;
import c.e.b.b.h.a.e60;
import c.e.b.b.h.a.hq;
import c.e.b.b.h.a.ik;
import c.e.b.b.h.a.jk;
import c.e.b.b.h.a.nv;
import c.e.b.b.h.a.rt;
import c.e.b.b.h.a.st;
import c.e.b.b.h.a.yr;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the process returns to the foreground. The activity that hosts
 * the ad is the one last seen in the activity callbacks.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * These flags are static, so every AppOpenManager instance shares them. A load or show started
     * by one instance blocks the others.
     */
    public static boolean isShowingAd = false;
    public static boolean isLoadingAd = false;

    public Activity currentActivity;
    public MyApplication application;

    /**
     * Registers for activity callbacks and for process lifecycle events, then starts the first
     * load so an ad can be ready by the next foreground.
     */
    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        loadAd();
    }

    /**
     * Returns its argument so the call can be used inside an expression.
     */
    public static boolean setLoadingFlag(boolean isLoading) {
        isLoadingAd = isLoading;
        return isLoading;
    }

    /**
     * Only checks that an ad was received. The ad's age is not checked.
     */
    public final boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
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
     * Runs on the process ON_START event. Nothing happens when no activity is tracked, when the
     * splash screen is in front, or when an ad is already showing. If no ad is ready, this only
     * starts a load, so the ad appears on a later return to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        String currentActivity_ = "";
        if (currentActivity != null) {
            currentActivity_ = currentActivity.getComponentName().getClassName();
            if (!currentActivity_.equals(SplashActivity.class.getName()) && !isShowingAd){
                if (!isAdAvailable()) {
                    loadAd();
                } else {
                    FullScreenCallback fullScreenCallback = new FullScreenCallback(this);
                    AppOpenAd ad = appOpenAd;
                    ((jk) ad).b.l = fullScreenCallback;
                    // Set before show() so that an ON_START during display does not start a second
                    // show.
                    isShowingAd = true;
                    ad.show(currentActivity);
                }
            }
        }
    }

    /**
     * Does nothing without a config holding a non-blank app-open id. It also does nothing while a
     * load is running or an ad is held. Repeated calls therefore start at most one request.
     */
    public final void loadAd() {
        AdConfig adConfig = ActivityHelper.config;
        if (adConfig != null && adConfig.googleAppOpenId.trim().length() > 0) {
            if ((!isLoadingAd) && (!isAdAvailable())) {
                // Set before the request so that re-entrant calls return early. Both callbacks
                // clear it again, as does a request that cannot be made.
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
                        // appOpenAd stays null, so the next onStart tries the load again.
                        isLoadingAd = false;
                    }
                };

                // Ad request with a registered test device
                rt adRequestBuilder = new rt();
                adRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                st adRequest = new st(adRequestBuilder);

                MyApplication context = application;
                String adUnitId = ActivityHelper.config.googleAppOpenId;
                AppOpenAd.AppOpenAdLoadCallback callback = loadCallback;
                o.a((Object) context, (Object) "Context cannot be null.");
                o.a((Object) adUnitId, (Object) "adUnitId cannot be null.");
                e60 requestHolder = new e60();
                aq adRequestHelper = aq.a;

                try {
                    bq adSize = bq.d();
                    yr appOpenAdProxy = dr.f.b.a(context, adSize, adUnitId, requestHolder);
                    hq requestOptions = new hq(1);
                    if (appOpenAdProxy != null) {
                        appOpenAdProxy.a(requestOptions);
                        appOpenAdProxy.a(new ik(callback, adUnitId));
                        appOpenAdProxy.a(adRequestHelper.a(context, adRequest));
                    } else {
                        isLoadingAd = false;
                    }

                } catch (RemoteException e) {
                    nv.d("#007 Could not call remote method.", e);
                    isLoadingAd = false;
                }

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
