// Stand-in for AdRequest of the Google Mobile Ads library (com.google.android.gms.ads), which
// cannot be had here.
package com.google.android.gms.ads;

/**
 * A request for one ad, made with {@link Builder}.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
