/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the load proxy.
 */
package c.e.b.b.h.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads one app-open ad: it takes the options and the callback, then the request starts the load.
 * The answer comes on the main looper: an ad when the stand-in fills, else a no-fill error.
 */
public class yr {

    public final String adUnitId;
    private hq options;
    private ik callback;

    public yr(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(hq options) throws RemoteException {
        this.options = options;
    }

    public void a(ik callback) throws RemoteException {
        this.callback = callback;
    }

    public void a(st request) throws RemoteException {
        final ik target = callback;
        if (target == null) {
            return;
        }
        final boolean fill = MobileAds.isFillForTests();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    target.onLoaded(new jk());
                } else {
                    target.onFailed(LoadAdError.noFill());
                }
            }
        });
    }
}
