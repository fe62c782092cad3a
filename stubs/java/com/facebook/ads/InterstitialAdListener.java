package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's full-screen ad listener (an ad service that can't be run
 * here).
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
