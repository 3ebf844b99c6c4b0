// Stand-in for the libmoreutil library's MenuLeft, written from the app's call sites.
package com.libmoreutil.menuleft;

import android.app.Activity;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;

/**
 * The drawer menu. The maker's app-list service is not here, so the list stays empty, like the ads
 * that never load; no native ad is placed.
 */
public class MenuLeft {

    public MenuLeft(Activity activity, ListView listView, String nativeAdUnitId, int adIndex, AdSize adSize,
                    int itemLayoutRes) {
    }

    public void loadDataFromAPI() {
    }
}
