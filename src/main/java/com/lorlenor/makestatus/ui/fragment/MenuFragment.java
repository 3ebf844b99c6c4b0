/*
 * Runs the home menu: it loads the status catalogue and opens the screens that use it. The
 * catalogue comes from a network service or from a JSON copy kept in shared preferences.
 * onViewCreated picks the source, and getListStatus fetches, caches and then continues to a screen
 * chosen by a Redirect value. The fields data, cateOther and arrStatus are shared across these
 * paths; setupValues must run after data is set so the two derived fields are filled before any
 * intent is built. Every button is wired through setOnClick, which sends taps to onClick by view
 * id.
 */
package com.lorlenor.makestatus.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.CateOther;
import com.lorlenor.makestatus.model.Data;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.activity.IntroActivity;
import com.lorlenor.makestatus.ui.activity.MenuActivity;
import com.lorlenor.makestatus.ui.activity.PhotoGalleryActivity;
import com.lorlenor.makestatus.ui.activity.PickTextStatusActivity;
import com.lorlenor.makestatus.ui.activity.StatusOnlineActivity;
import com.lorlenor.makestatus.ui.dialog.CommonDialog;
import com.lorlenor.makestatus.ui.interfaces.OnCustomClickListener;

import dg.admob.AdmobAds;
import dg.admob.CustomNativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MenuFragment.class.getSimpleName();

    /**
     * Set both by newInstance and by onAttach; onAttach casts the context, so the host activity
     * must be a MenuActivity or a ClassCastException is thrown.
     */
    private MenuActivity menuActivity;

    private View mRootView;
    /**
     * cateOther and arrStatus are copied out of data by setupValues and stay null until it runs.
     */
    private CateOther cateOther;
    private ArrayList<ListStatus> arrStatus;
    private Data data;
    private ImageView titleApp;
    private ImageView btnTutorials;
    private ImageView btnMenu;

    private LinearLayout btnWriteStatus;
    private LinearLayout btnStatusOnline;
    private LinearLayout btnMyStatus;
    private LinearLayout btnMoreGame;
    private LinearLayout btnRate;
    private TextView icon_write_status;
    private TextView icon_status_online;
    private TextView icon_my_status;
    private TextView icon_more_game;
    private TextView icon_rate;

    /**
     * Tells getListStatus what to do after data arrives: NONE only fills the fields, while the
     * other two values go on to open a screen.
     */
    private enum Redirect {
        NONE, MAKE_STATUS, STATUS_ONLINE
    }

    /**
     * The activity is stored in a field, not in the arguments, and set again on attach when the
     * system recreates the fragment. It is used for the slide menu, the loading indicator and
     * network checks.
     */
    public static MenuFragment newInstance(MenuActivity menuActivity) {
        MenuFragment fragment = new MenuFragment();
        fragment.init(menuActivity);

        return fragment;
    }

    private void init(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        init((MenuActivity) context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, mRootView);

        titleApp = mRootView.findViewById(R.id.titleApp);
        btnTutorials = mRootView.findViewById(R.id.btnTutorials);
        btnMenu = mRootView.findViewById(R.id.btnMenu);

        btnWriteStatus = mRootView.findViewById(R.id.btnWriteStatus);
        btnStatusOnline = mRootView.findViewById(R.id.btnStatusOnline);
        btnMyStatus = mRootView.findViewById(R.id.btnMyStatus);
        btnMoreGame = mRootView.findViewById(R.id.btnMoreGame);
        btnRate = mRootView.findViewById(R.id.btnRate);

        // Taps on these views go through the scaling touch listener rather than a plain click
        // listener.
        setOnClick(btnWriteStatus);
        setOnClick(btnStatusOnline);
        setOnClick(btnMyStatus);
        setOnClick(btnMoreGame);
        setOnClick(btnRate);

        setOnClick(btnTutorials);
        setOnClick(btnMenu);

        icon_write_status = mRootView.findViewById(R.id.icon_write_status);
        icon_status_online = mRootView.findViewById(R.id.icon_status_online);
        icon_my_status = mRootView.findViewById(R.id.icon_my_status);
        icon_more_game = mRootView.findViewById(R.id.icon_more_game);
        icon_rate = mRootView.findViewById(R.id.icon_rate);
        // Must run after the icon, title and button lookups above, because it sets layout params
        // on those fields.
        resizeMenu();




        LinearLayout layoutAds = mRootView.findViewById(R.id.layoutAds);
        // Requests a full-width native ad 280 units tall and places it in layoutAds.
        CustomNativeExpressAdView.addNativeExpressAdViewForLayoutAds(getActivity(),
                AppConst.KEY_ADMOB_NATIVE_MENU, new AdSize(AdSize.FULL_WIDTH, 280),
                layoutAds);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The open counter is updated on every view creation before asking whether a reload is
        // due. A reload is fetched only when a connection exists; otherwise the cached JSON is
        // used.
        CacheCounter.getInstance().countOpenApp(AppConst.SHARF_CACHE_STATUS_DATA_COUNTER, AppConst.RELOAD_STATUS_DATA_TIME_POINT);
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(menuActivity)) {
                getListStatus(Redirect.NONE);
            } else {
                loadDataFromCache();
            }
        } else {
            loadDataFromCache();
        }
    }

    /**
     * Tries the cache first. If nothing is cached it fetches with Redirect.NONE, or shows the
     * retry message when offline.
     */
    private void loadDataFromCache() {
        data = loadDataFromJson();
        if (data != null) {
            setupValues();
        } else {
            if (UtilLib.getInstance().haveNetworkConnection(menuActivity)) {
                getListStatus(Redirect.NONE);
            } else {
                T.show(R.string.message_not_connect_network_retry);
            }
        }
    }

    private Data loadDataFromJson() {
        // An empty default means a missing key counts as no cache, and null is returned.
        String mJsonCached = SharePrefUtils.getString(AppConst.SHARF_CACHE_STATUS_DATA, "");
        if (!TextUtils.isEmpty(mJsonCached)) {
            return new Gson().fromJson(mJsonCached, Data.class);
        }
        return null;
    }

    private void setupValues() {
        // The cast requires the list object to be an ArrayList at runtime, or a ClassCastException
        // is thrown.
        if (data != null) {
            cateOther = data.getCateOther();
            arrStatus = (ArrayList<ListStatus>) data.getListCateStatus();
        }
    }

    private void resizeMenu() {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(getActivity());
        int widthScreen = dm.widthPixels;
        int heightScreen = dm.heightPixels;

        // Icon sizes follow screen width with a fixed aspect ratio, using integer math. For a
        // 1080-pixel width, iconWidth = 270 and iconHeight = 270*143/211 = 182. The title gets 540
        // by 540*122/370 = 178, and the two top buttons get 108 by 108*89/82 = 117.
        int iconWidth = (int) (widthScreen / 100f * 25);
        int iconHeight = iconWidth * 143 / 211;

        ExtraUtils.setLayoutParams(icon_write_status, iconWidth, iconHeight);
        ExtraUtils.setLayoutParams(icon_status_online, iconWidth, iconHeight);
        ExtraUtils.setLayoutParams(icon_my_status, iconWidth, iconHeight);
        ExtraUtils.setLayoutParams(icon_more_game, iconWidth, iconHeight);
        ExtraUtils.setLayoutParams(icon_rate, iconWidth, iconHeight);

        int w = (int) (widthScreen / 100f * 50);
        int h = w * 122 / 370;
        ExtraUtils.setLayoutParams(titleApp, w, h);

        w = (int) (widthScreen / 100f * 10);
        h = w * 89 / 82;
        ExtraUtils.setLayoutParams(btnTutorials, w, h);
        ExtraUtils.setLayoutParams(btnMenu, w, h);
    }

    /**
     * Uses in-memory data, then the cache. If both are missing, it shows a dialog that can retry
     * the fetch with MAKE_STATUS.
     */
    private void gotoMainActivity() {
        if (data != null) {
            nextMainActivity();
        } else {
            data = loadDataFromJson();
            if (data != null) {
                setupValues();
                nextMainActivity();
            } else {
                retryGetStatusOnline(Redirect.MAKE_STATUS);
            }
        }

    }

    private void gotoStatusOnline() {
        // The ad call runs before the data check, on every tap. After a successful fetch with
        // STATUS_ONLINE, getListStatus calls this method again, so the ad call is reached a second
        // time on that path.
        AdmobAds.getInstance().showInterstitialAdRandom(5);
        if (data != null) {
            nextStatusOnline();
        } else {
            data = loadDataFromJson();
            if (data != null) {
                setupValues();
                nextStatusOnline();
            } else {
                retryGetStatusOnline(Redirect.STATUS_ONLINE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both direct clicks and setOnClick land here. Ids not listed are ignored.
        switch (view.getId()) {
            case R.id.btnMenu:
                menuActivity.toggleSlideMenu();
                break;
            case R.id.btnTutorials:
                showTutorial();
                break;
            case R.id.btnWriteStatus:
                gotoMainActivity();
                break;
            case R.id.btnStatusOnline:
                gotoStatusOnline();
                break;
            case R.id.btnMyStatus:
                openMyPhoto();
                break;
            case R.id.btnMoreGame:
                // Opens the store's developer listing for the fixed query string.
                UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, "Example+Studio");
                break;
            case R.id.btnRate:
                UtilLib.getInstance().showDetailApp(menuActivity, menuActivity.getPackageName());
                break;
        }
    }

    private void showTutorial() {
        Intent intent = new Intent(getActivity(), IntroActivity.class);
        // NO_HISTORY keeps IntroActivity off the back stack once the user leaves it. The boolean
        // extra is passed under the tutorial key.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(AppConst.BUNDLE_KEY_TUTORIAL_DIALOG, true);
        startActivity(intent);
    }

    private void retryGetStatusOnline(final Redirect redirect) {
        // Yes retries getListStatus with the same redirect, so a successful retry continues to the
        // screen originally tapped. No has a null listener and only closes the dialog.
        CommonDialog.showDialogConfirm(getActivity(), R.string.message_not_connect_network_retry, R.string.text_button_yes,
                R.string.text_button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getListStatus(redirect);
                    }
                }, null, true);
    }

    private void nextStatusOnline() {
        Intent mIntent = new Intent(getActivity(), StatusOnlineActivity.class);
        // Both this method and nextMainActivity send the same two extras; they are only called
        // after setupValues has run on non-null data.
        mIntent.putExtra(AppConst.KEY_LIST_STATUS, arrStatus);
        mIntent.putExtra(AppConst.KEY_CATE_OTHER, cateOther);
        startActivity(mIntent);
    }

    private void nextMainActivity() {
        Intent mIntent = new Intent(getActivity(), PickTextStatusActivity.class);
        mIntent.putExtra(AppConst.KEY_LIST_STATUS, arrStatus);
        mIntent.putExtra(AppConst.KEY_CATE_OTHER, cateOther);
        startActivity(mIntent);
    }

    private void openMyPhoto() {
        String path = AppConst.PATH_FILE_SAVE_PHOTO;
        File f = new File(path);
        // The gallery opens only when the folder exists and lists at least one entry. listFiles
        // returns null for a non-directory or an I/O error, and that case shows the same no-photo
        // message.
        if (f.exists()) {
            File[] array = f.listFiles();
            if (array != null && array.length != 0) {
                // The interstitial listener is cleared before the ad is shown, and the gallery
                // starts right after without waiting for the ad.
                AdmobAds.getInstance().setInterstitialAdListener(null);
                AdmobAds.getInstance().showInterstitialAd();
                Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
                startActivity(intent);
            } else {
                T.show(R.string.message_no_photo);
            }
        } else {
            T.show(R.string.message_no_photo);
        }
    }

    private void cacheFramesData(String json) {
        // Written under the same key that loadDataFromJson reads, so later opens without a due
        // reload use this copy.
        SharePrefUtils.putString(AppConst.SHARF_CACHE_STATUS_DATA, json);
    }


    private void getListStatus(final Redirect redirect) {
        L.d(TAG, "LIST STATUS SIZE: STARTING.... ");
        // The loading indicator is shown before the call is enqueued and is hidden first in both
        // callbacks.
        UtilLib.getInstance().showLoading(menuActivity);
        getStatusService().getListStatus().enqueue(new NetworkCallback<NetResponse<Data>>() {
            @Override
            public void onSuccess(NetResponse<Data> response) {
                UtilLib.getInstance().hideLoading();

                // The fetched data replaces the field, and setupValues refreshes cateOther and
                // arrStatus from it before the log and the redirect use them.
                data = response.getData();



                setupValues();

                L.d(TAG, "LIST STATUS SIZE: " + data.getListCateStatus().size());
                Gson gson = new Gson();
                // The whole Data object is serialised again with Gson and becomes the new cached
                // copy.
                String json = gson.toJson(data);
                cacheFramesData(json);
                // With NONE nothing is opened; the fields and cache are only refreshed.
                if (redirect == Redirect.STATUS_ONLINE) {
                    gotoStatusOnline();
                } else if (redirect == Redirect.MAKE_STATUS) {
                    nextMainActivity();
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                UtilLib.getInstance().hideLoading();
                L.d(TAG, "LIST STATUS FAILED: " + error.getMessage());
                // On failure the cached copy is used if present, and any redirect still continues.
                data = loadDataFromJson();
                if (data != null) {
                    setupValues();
                    if (redirect == Redirect.STATUS_ONLINE) {
                        gotoStatusOnline();
                    } else if (redirect == Redirect.MAKE_STATUS) {
                        nextMainActivity();
                    }
                } else {
                    // With no cache, a tap-driven fetch gets the plain no-network message. The
                    // background load with NONE gets the retry wording.
                    if (redirect != Redirect.NONE) {
                        T.show(R.string.message_not_connect_network);
                    } else {
                        T.show(R.string.message_not_connect_network_retry);
                    }
                }
            }
        });
    }

    public void setOnClick(final View view) {
        // The callback ignores its own view and event and passes the captured view, so onClick
        // switches on that view's id.
        AppUtils.setOnCustomTouchViewScaleNotOther(view, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onClick(view);
            }
        });
    }
}
