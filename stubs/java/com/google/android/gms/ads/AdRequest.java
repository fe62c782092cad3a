package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' ad request (an ad service that can't be had here). There is no ad
 * server to send it to: AdView and InterstitialAd answer every load with ERROR_CODE_NETWORK_ERROR.
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
