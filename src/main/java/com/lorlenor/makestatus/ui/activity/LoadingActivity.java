/*
 * Splash screen that shows a loading indicator, starts loading an interstitial ad, and after a
 * 3000 ms delay decides how MenuActivity is entered. The first pass ever only saves a preference
 * and opens the menu plainly. Later passes draw a random index: 0 asks the menu to show its
 * full-screen dialog, and 1 shows the interstitial when it is enabled and loaded, otherwise
 * falling back. Every path except the shown interstitial calls nextMenuActivity directly; that
 * path waits for onAdClosed.
 */
package com.lorlenor.makestatus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.wang.avi.AVLoadingIndicatorView;

import dg.admob.AdmobAds;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

public class LoadingActivity extends AppCompatActivity {

    private AVLoadingIndicatorView avi;

    private static final String[] INDICATORS = new String[]{
            "BallPulseIndicator",
            "BallGridPulseIndicator",
            "BallClipRotateIndicator",
            "BallClipRotatePulseIndicator",
            "SquareSpinIndicator",
            "BallClipRotateMultipleIndicator",
            "BallPulseRiseIndicator",
            "BallRotateIndicator",
            "CubeTransitionIndicator",
            "BallZigZagIndicator",
            "BallZigZagDeflectIndicator",
            "BallTrianglePathIndicator",
            "BallScaleIndicator",
            "LineScaleIndicator",
            "LineScalePartyIndicator",
            "BallScaleMultipleIndicator",
            "BallPulseSyncIndicator",
            "BallBeatIndicator",
            "LineScalePulseOutIndicator",
            "LineScalePulseOutRapidIndicator",
            "BallScaleRippleIndicator",
            "BallScaleRippleMultipleIndicator",
            "BallSpinFadeLoaderIndicator",
            "LineSpinFadeLoaderIndicator",
            "TriangleSkewSpinIndicator",
            "PacmanIndicator",
            "BallGridBeatIndicator",
            "SemiCircleSpinIndicator",
            "com.wang.avi.sample.MyCustomIndicator"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_loading);
        // The indicator is picked by its name string.
        String currentIndicator = "BallScaleIndicator";
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(currentIndicator);
        avi.smoothToShow();

        //init ad
        AdmobAds.getInstance().iniInterstitialAd(this, AppConst.KEY_ADMOB_FULL_BANNER);

        //Timeline ui
        UtilLib.getInstance().handlerDelay(new IHandler() {
            @Override
            public void doWork() {
                // Stop animation (This will be after 3 seconds)
                avi.smoothToHide();

                //gen ads
                boolean isFirstShowAds = SharePrefUtils.getBoolean("isFirstShowAds", false);
                // The first time, the preference is false. It is stored as true and the menu opens
                // without the full-screen dialog, so the random choice applies only from the
                // second launch on.
                if (!isFirstShowAds) {
                    isFirstShowAds = true;
                    SharePrefUtils.putBoolean("isFirstShowAds", isFirstShowAds);
                    nextMenuActivity(false);
                } else {
                    int randomShowAds = UtilLib.getInstance().getRandomIndex(0, 2);
                    // Any index other than 0 or 1 takes the final else and opens the menu plainly.
                    if (randomShowAds == 0) {
                        nextMenuActivity(true);
                    } else if (randomShowAds == 1) {
                        if (AdmobAds.getInstance().isShow()) {
                            // If the ad is missing or not yet loaded, the menu is opened with its
                            // own full-screen dialog instead of waiting.
                            if (AdmobAds.getInstance().interstitialAd == null || !AdmobAds.getInstance().interstitialAd.isLoaded()) {
                                nextMenuActivity(true);
                            } else {
                                AdmobAds.getInstance().showInterstitialAd(new AdmobAds.MyInterstitialAdListener() {
                                    @Override
                                    public void onAdLeftApplication() {

                                    }

                                    @Override
                                    public void onAdOpened() {

                                    }

                                    @Override
                                    public void onAdFailedToLoad() {

                                    }

                                    @Override
                                    public void onAdLoaded() {

                                    }

                                    @Override
                                    public void onAdClosed() {
                                        // Navigation happens only once the interstitial is closed,
                                        // so the menu opens after the ad.
                                        nextMenuActivity(false);
                                    }
                                });
                            }
                        } else {
                            nextMenuActivity(false);
                        }
                    } else {
                        nextMenuActivity(false);
                    }
                }
            }
        }, 3000);
    }

    private void nextMenuActivity(boolean isShowFullDialogMyAds) {
        Intent menuActivity = new Intent(this, MenuActivity.class);
        // The key must match the one MenuActivity reads. A true value makes the menu show its
        // full-screen dialog.
        menuActivity.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialogMyAds);
        startActivity(menuActivity);
        // Finishing keeps the splash off the back stack.
        this.finish();
    }

    /**
     * The empty body ignores Back, so the splash cannot be dismissed during the delay.
     */
    @Override
    public void onBackPressed() {

    }
}
