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

        /**
         * Marks a device as a test device. The stand-in serves no real ads to any device, so
         * there is nothing to mark.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
