// Stand-in for play-services-ads' InterstitialAd: no ad is ever served here, so none ever loads.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }
}
