/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the error log.
 */
package c.e.b.b.h.a;

import android.util.Log;

/**
 * Logs for the ads stand-in.
 */
public class nv {

    public static void d(String message, Exception e) {
        Log.e("Ads", message, e);
    }
}
