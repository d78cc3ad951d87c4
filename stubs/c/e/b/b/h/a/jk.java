/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the loaded app-open ad.
 */
package c.e.b.b.h.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * A filled app-open ad. Its full-screen callback is {@code b.l}.
 */
public class jk extends AppOpenAd {

    public final Callbacks b = new Callbacks();

    /**
     * Holds the callbacks of a shown ad.
     */
    public static class Callbacks {

        public FullScreenContentCallback l;
    }

    /**
     * Reports the ad shown, then dismissed, to {@code b.l} as set at the time of the call, on the
     * main looper.
     */
    @Override
    public void show(Activity activity) {
        final FullScreenContentCallback callback = b.l;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
