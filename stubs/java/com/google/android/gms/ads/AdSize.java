package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes: only the smart banner the app asks for.
 */
public final class AdSize {

    /** As wide as the screen, as high as the screen suits. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
