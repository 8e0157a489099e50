// Stand-in for OnInitializationCompleteListener of the Google Mobile Ads library
// (com.google.android.gms.ads), which cannot be had here.
package com.google.android.gms.ads.initialization;

/**
 * Told when MobileAds.initialize has finished.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
