/*
 * Stores the Application in a static instance for code without a Context, such as MyAppsActivity
 * creating AppOpenManager, and starts Mobile Ads initialization with an empty completion listener.
 */
package com.example.lockscreenios.ios_ads;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before MobileAds.initialize, so the instance is available as soon as onCreate has
        // run.
        instance = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }
}
