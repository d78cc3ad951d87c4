/*
 * Starts MyAppsActivity and then finishes the splash. The splash is therefore off the back stack,
 * and back from MyAppsActivity does not show it again.
 */
package common;

import android.content.Intent;

import com.example.lockscreenios.ios_ads.MyAppsActivity;
import com.example.lockscreenios.ios_ads.SplashActivity;

/**
 * Runs when the splash delay ends: opens MyAppsActivity and closes the splash.
 */
public class SplashDelayRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MyAppsActivity.class));
        activity.finish();
    }
}
