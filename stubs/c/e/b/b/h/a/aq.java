/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the helper that readies a request for sending.
 */
package c.e.b.b.h.a;

import android.content.Context;

/**
 * Readies ad requests for the load proxy.
 */
public class aq {

    public static final aq a = new aq();

    /**
     * Returns the request to send; nothing needs adding here, so it is the one given.
     */
    public st a(Context context, st request) {
        return request;
    }
}
