// Stand-in for AdView of the Google Mobile Ads library (com.google.android.gms.ads), which cannot
// be had here. There is no ad service, so every load fails and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner view. It stays empty: each request is reported to the listener as failed.
 */
public class AdView extends View {
    // The error code of a request that no ad service could answer.
    private static final int ERROR_CODE_NO_AD_SERVICE = 2;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Requests an ad. With no ad service the request fails at once, and the listener set before
     * this call is told so.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(
                    new LoadAdError(ERROR_CODE_NO_AD_SERVICE, "No ad service is available"));
        }
    }
}
