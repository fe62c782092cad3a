package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (an ad service that can't be had here): the callbacks
 * of an ad's life, each doing nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
