/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the wrapper that hands load results to an app-open load callback.
 */
package c.e.b.b.h.a;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Hands load results to an {@link AppOpenAd.AppOpenAdLoadCallback}.
 */
public class ik {

    public final AppOpenAd.AppOpenAdLoadCallback callback;
    public final String adUnitId;

    public ik(AppOpenAd.AppOpenAdLoadCallback callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    public void onLoaded(jk ad) {
        callback.onAdLoaded(ad);
    }

    public void onFailed(LoadAdError error) {
        callback.onAdFailedToLoad(error);
    }
}
