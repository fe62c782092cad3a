package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's full-screen ad (an ad service that can't be run here).
 * With no ad server to ask, a load reports onError, on the main thread, to the listener set by
 * then; so no ad is ever there to show.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, new AdError("no ad server"));
                }
            }
        });
    }

    public boolean show() {
        Log.i("InterstitialAd", "no ad loaded for " + placementId);
        return false;
    }
}
