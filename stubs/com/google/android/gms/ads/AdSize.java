// Stand-in for play-services-ads' AdSize, written from the app's call sites: no ad is served here, so
// nothing reads the size.
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
