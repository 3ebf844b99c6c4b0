package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' InterstitialAd: no ad is ever served here, so none ever loads.
 */
public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }
}
