/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of the Google Mobile
 * Ads SDK (play-services-ads, not served here). The stand-in has no adapters to report on.
 */
package com.google.android.gms.ads.initialization;

/**
 * The state of the ads stand-in once initialized.
 */
public interface InitializationStatus {
}
