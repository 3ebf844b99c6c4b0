// Stand-in for the dg.admob library's CustomNativeExpressAdView: native ads are never served here, so
// the container stays empty.
package dg.admob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

public class CustomNativeExpressAdView {

    public static void addNativeExpressAdViewForLayoutAds(Activity activity, String adUnitId, AdSize adSize,
                                                          LinearLayout container) {
    }
}
