// Stand-in for MobileAds of the Google Mobile Ads library (com.google.android.gms.ads), which
// cannot be had here. There is no ad network: initialising completes at once and the request
// configuration is only kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration =
            new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * Initialises ads for the app. With no ad network to start, the listener is told at once.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    /**
     * Sets the configuration that applies to every later ad request.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
