package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad (an ad service that can't be run here).
 */
public interface Ad {
}
