package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's banner sizes (an ad service that can't be run here).
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
