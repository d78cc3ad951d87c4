/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served here)
 * that AppOpenManager.loadAd calls: the built request.
 */
package c.e.b.b.h.a;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An ad request, fixed from its builder.
 */
public class st {

    public final Set<String> testDeviceIds;

    public st(rt builder) {
        testDeviceIds = Collections.unmodifiableSet(new HashSet<>(builder.d));
    }
}
