/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the mediation adapter creator.
 */
package c.e.b.b.h.a;

/**
 * Creates mediation adapters; the stand-in mediates nothing.
 */
public class e60 {
}
