/*
 * Hosts the main menu: it binds the drawer views, loads the left-menu app list, installs
 * MenuFragment and starts loading an interstitial. When started with the
 * IS_SHOW_FULL_DIALOG_MY_ADS extra set, it also shows a full-screen banner dialog. Back presses
 * close an open drawer first, then open an exit dialog whose buttons either finish the activity or
 * dismiss the dialog. Whether the exit dialog may open depends on the banner dialog's state.
 */
package com.lorlenor.makestatus.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.libmoreutil.fragment.MoreAppFullBannerDialog;
import com.libmoreutil.fragment.MoreAppSuggestDialog;
import com.libmoreutil.menuleft.MenuLeft;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.fragment.MenuFragment;

import dg.admob.AdmobAds;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

public class MenuActivity extends BaseActivity {

    private static final String TAG = MenuActivity.class.getSimpleName();

    /**
     * Package-private rather than private so MenuActivity$$ViewBinder can assign them.
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.list_slider_menu)
    ListView mDrawerList;

    private MoreAppFullBannerDialog appFullBannerDialog;
    /**
     * Runs when the full-screen banner dialog reports onClose.
     */
    private MoreAppFullBannerDialog.OnClickDialog onCloseFullDialog = new MoreAppFullBannerDialog.OnClickDialog() {
        @Override
        public void onClose() {
            setVisibilityBannerAds(true);
        }
    };


    private MoreAppSuggestDialog mDialogBack;
    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {
        @Override
        public void onExit() {
            MenuActivity.this.finish();
        }

        @Override
        public void onCancel() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
                setVisibilityBannerAds(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Must follow setContentView, because the required views are looked up in the inflated
        // layout and the binder throws if they are absent.
        ButterKnife.bind(this);
        AppUtils.requestAllPermission(this);

        ListView listViewListAppMenuLeft = (ListView) findViewById(R.id.list_slider_menu);
        // A fixed AdSize of 280x80 for ads placed in the left-menu list.
        AdSize adSize = new AdSize(280, 80);
        MenuLeft menuLeft = new MenuLeft(this, listViewListAppMenuLeft, "ca-app-pub-0000000000000000/1111111111", AppConst.INDEX_ADS_LIST_APP_MENU_LEFT, adSize, R.layout.item_menu_list_app);
        menuLeft.loadDataFromAPI();

        addFragment(R.id.frame_container, MenuFragment.newInstance(this), BackStack.NONE);

        AdmobAds.getInstance().iniInterstitialAd(this, AppConst.KEY_ADMOB_FULL_BANNER);

        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                Bundle bundle = MenuActivity.this.getIntent().getExtras();
                // Extras are null when the activity is started without any, such as from
                // IntroActivity.gotoMenu, so no full-screen dialog is shown in that case.
                if (bundle != null) {
                    boolean isShowFullDialogMyAds = bundle.getBoolean("IS_SHOW_FULL_DIALOG_MY_ADS", false);
                    if (isShowFullDialogMyAds) {
                        //close banner ads
                        appFullBannerDialog = MoreAppFullBannerDialog.newInstance();
                        if (appFullBannerDialog != null) {
                            appFullBannerDialog.setListener(onCloseFullDialog);
                            showDialog(MenuActivity.this.appFullBannerDialog);
                            setVisibilityBannerAds(false);
                        }
                    }

                }
            }
        });
    }

    private void setVisibilityBannerAds(boolean isShow) {
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            toggleSlideMenu();
        } else if (appFullBannerDialog != null && appFullBannerDialog.isBack()) {
            showDialogBack();
        } else if (appFullBannerDialog == null) {
            showDialogBack();
        }
    }

    public void toggleSlideMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);
        else
            mDrawerLayout.openDrawer(Gravity.START);
    }

    private void showDialogBack() {
        // A new dialog is created on every call, and the field is replaced so onCancel dismisses
        // the latest one.
        mDialogBack = MoreAppSuggestDialog.newInstance();
        mDialogBack.setListener(onBackClick);
        // Not cancelable, so Back and outside touches do not dismiss it; it closes through onExit
        // or onCancel instead.
        mDialogBack.setCancelable(false);
        showDialog(mDialogBack);
        setVisibilityBannerAds(false);
    }
}
