// Stand-in for the libmoreutil library's MenuLeft, written from the app's call sites.
package com.libmoreutil.menuleft;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.lorlenor.makestatus.R;

import java.util.Collections;

/**
 * The drawer menu. The maker's app list API is not available, so the list has one "More apps" row
 * that opens a store search; no native ad is placed.
 */
public class MenuLeft {

    private final Activity activity;
    private final ListView listView;
    private final int itemLayoutRes;

    public MenuLeft(Activity activity, ListView listView, String nativeAdUnitId, int adIndex, AdSize adSize,
                    int itemLayoutRes) {
        this.activity = activity;
        this.listView = listView;
        this.itemLayoutRes = itemLayoutRes;
    }

    public void loadDataFromAPI() {
        listView.setAdapter(new ArrayAdapter<>(activity, itemLayoutRes, R.id.txt_name,
                Collections.singletonList("More apps")));
        listView.setOnItemClickListener((parent, view, position, id) -> activity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="
                        + Uri.encode(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString())))));
    }
}
