/*
 * Keeps AppOpenManager's static isShowingAd flag true from the moment the ad shows until it
 * closes. Dismissal and failure run the same three steps. The manager's ad is cleared before
 * loadAd, so no used ad stays held while the next one loads.
 */
package common;

import com.example.lockscreenios.ios_ads.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Follows an app-open ad on screen. Once it is dismissed or fails to show, the ad is dropped and
 * the next one is loaded.
 */
public class FullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public FullScreenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
