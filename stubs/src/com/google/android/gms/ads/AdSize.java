// Stand-in for AdSize of the Google Mobile Ads library (com.google.android.gms.ads), which cannot
// be had here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The size of an ad in dp.
 */
public final class AdSize {
    // The standard banner, 320x50 dp.
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The height in pixels on the given context's screen, for example 100 for 50dp at density 2.0.
     */
    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
