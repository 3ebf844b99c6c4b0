// Stand-in for the dg.admob library's AdmobAds, written from the app's call sites.
package dg.admob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

/**
 * No ad is ever served here: the interstitial never loads and banners add nothing, so the callers'
 * not-loaded branches run.
 */
public class AdmobAds {

    public interface MyInterstitialAdListener {
        void onAdLeftApplication();

        void onAdOpened();

        void onAdFailedToLoad();

        void onAdLoaded();

        void onAdClosed();
    }

    private static AdmobAds instance;

    public InterstitialAd interstitialAd;
    private boolean isShow = true;

    public static AdmobAds getInstance() {
        if (instance == null) {
            instance = new AdmobAds();
        }
        return instance;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void iniInterstitialAd(Activity activity, String adUnitId) {
        interstitialAd = new InterstitialAd();
    }

    public boolean isInterstitialAdsLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /** No ad ever loads here, so no listener is ever called. */
    public void setInterstitialAdListener(MyInterstitialAdListener listener) {
    }

    /** With no ad loaded (always, here) nothing is shown and the listener hears nothing. */
    public void showInterstitialAd(MyInterstitialAdListener listener) {
    }

    public void showInterstitialAd() {
    }

    /** Would show the loaded ad with a chance of one in n; none ever loads here. */
    public void showInterstitialAdRandom(int n) {
    }

    /** Banners are never served here, so the container stays empty. */
    public void addAdView_For_LayoutView(Activity activity, LinearLayout container, String adUnitId, boolean flag) {
    }
}
