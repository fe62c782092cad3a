package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad sizes (an ad service that can't be had here).
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
