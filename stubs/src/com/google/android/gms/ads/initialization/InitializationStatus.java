// Stand-in for InitializationStatus of the Google Mobile Ads library
// (com.google.android.gms.ads), which cannot be had here.
package com.google.android.gms.ads.initialization;

/**
 * The outcome of MobileAds.initialize. No ad network is started here, so it carries nothing.
 */
public interface InitializationStatus {
}
