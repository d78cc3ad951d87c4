/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the client registry.
 */
package c.e.b.b.h.a;

import android.content.Context;

/**
 * Holds the factory of ad load proxies.
 */
public class dr {

    public static final dr f = new dr();

    public final ProxyFactory b = new ProxyFactory();

    /**
     * Makes load proxies.
     */
    public static class ProxyFactory {

        /**
         * Returns a proxy that loads one app-open ad for the ad unit.
         */
        public yr a(Context context, bq adSize, String adUnitId, e60 adapterCreator) {
            return new yr(adUnitId);
        }
    }
}
