/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the request options.
 */
package c.e.b.b.h.a;

/**
 * Options of an app-open ad request.
 */
public class hq {

    public final int orientation;

    public hq(int orientation) {
        this.orientation = orientation;
    }
}
