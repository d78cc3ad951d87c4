/*
 * Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK
 * (play-services-ads, not served here). The request carries no targeting.
 */
package com.google.android.gms.ads;

/**
 * An ad request, made with {@link Builder}.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
