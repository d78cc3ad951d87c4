/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the ad size.
 */
package c.e.b.b.h.a;

/**
 * The size of an ad slot.
 */
public class bq {

    /**
     * The size of an app-open ad, which fills the screen.
     */
    public static bq d() {
        return new bq();
    }
}
