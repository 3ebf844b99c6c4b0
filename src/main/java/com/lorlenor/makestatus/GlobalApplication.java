/*
 * Process-wide setup that runs in onCreate before any activity: installs MultiDex, initializes T,
 * SharePrefUtils, the network layer with the build's server endpoint, the default tracker and ad
 * visibility, then sets L's debug flag.
 */
package com.lorlenor.makestatus;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.bazooka.networklibs.NetworkConfig;

import dg.admob.AdmobAds;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

public class GlobalApplication extends Application {
    /**
     * Ad visibility reads this field, not BuildConfig.DEV_MODE.
     */
    public static final boolean DEV_MODE = false;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(getApplicationContext());
        T.init(getApplicationContext());
        SharePrefUtils.init(getApplicationContext());
        NetworkConfig.init(BuildConfig.SERVER_ENDPOINT, BuildConfig.DEV_MODE);
        AppUtils.getDefaultTracker(this);
        AdmobAds.getInstance().setIsShow(!DEV_MODE);

        L.setDEBUG(BuildConfig.DEBUG);
    }


}
