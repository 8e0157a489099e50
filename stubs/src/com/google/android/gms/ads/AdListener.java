// Stand-in for AdListener of the Google Mobile Ads library (com.google.android.gms.ads), which
// cannot be had here.
package com.google.android.gms.ads;

/**
 * Told about the outcome of AdView.loadAd. Subclasses override the events they handle.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
