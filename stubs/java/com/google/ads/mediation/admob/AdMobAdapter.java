package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter (an ad service that can't be had here): only its class
 * is named, to key the extras of an ad request.
 */
public class AdMobAdapter {
}
