/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the request builder.
 */
package c.e.b.b.h.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects the settings of an ad request.
 */
public class rt {

    /** Ids of the devices registered as test devices. */
    public final Set<String> d = new HashSet<>();
}
