// Stand-in for LoadAdError of the Google Mobile Ads library (com.google.android.gms.ads), which
// cannot be had here.
package com.google.android.gms.ads;

/**
 * Why an ad request failed.
 */
public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
