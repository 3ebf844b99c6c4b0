/*
 * Shows a photo saved earlier, whose file path comes from the launching intent, with actions to
 * share it, use it as a live wallpaper or open a video-maker listing. onCreate binds the views,
 * sizes the header ad icon and footer against reference design sizes, then loads the photo with
 * Glide. The stored path is the shared state: shown as text, loaded into the image view, attached
 * when sharing and written to preferences for the wallpaper service. Footer taps reach onClick
 * directly and through the touch-scale listener's OnCustomClick, and one switch on view id handles
 * both.
 */
package com.lorlenor.makestatus.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.livewallpaper.MainLiveWallpaperService;

import dg.admob.CustomNativeExpressAdView;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {

    @Bind(R.id.image_photo_saved)
    ImageView imagePhotoSaved;
    @Bind(R.id.text_save_path)
    TextView textPhotoPath;

    @Bind(R.id.linear_root_footer)
    LinearLayout rootFooter;
    @Bind(R.id.image_share_photo)
    LinearLayout mImageShare;
    @Bind(R.id.image_set_wallpaper)
    LinearLayout mImageSetWallpaper;
    @Bind(R.id.image_video_maker)
    LinearLayout mImageVideoMaker;

    @Bind(R.id.layoutAds)
    LinearLayout mLayoutAds;

    @Bind(R.id.text_action_bar_title)
    TextView textTitle;

    @Bind(R.id.view_shadow_top_common)
    View viewShadowTop;
    @Bind(R.id.view_shadow_bottom_common)
    View viewShadowBottom;

    @Bind(R.id.image_right_ads)
    ImageView buttonTopAds;

    @Bind(R.id.image_back)
    ImageView buttonBackHome;


    private String mPhotoSavedPath;

    /**
     * Reference pixel sizes from the design: a footer icon is 139 by 117 and the footer is 133
     * tall, each scaled against AppConst's reference screen size.
     */
    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int FOOTER_ORIGIN_HEIGHT = 133;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        ButterKnife.bind(this);

        textTitle.setText(R.string.text_title_save_share);
        buttonTopAds.setVisibility(View.VISIBLE);

        // init only needs the bound views, so it can run before mPhotoSavedPath is read; showPhoto
        // must come after it.
        init();

        mPhotoSavedPath = getIntent().getStringExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH);
        // Shows the path in quotes after the localized title, e.g. a title of "Path: " and a path
        // of /a/b.jpg display as Path: "/a/b.jpg".
        textPhotoPath.setText(getString(R.string.title_path) + "\"" + mPhotoSavedPath + "\"");
        showPhoto();

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageSetWallpaper, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageVideoMaker, this);

        CustomNativeExpressAdView.addNativeExpressAdViewForLayoutAds(
                SavedPhotoActivity.this,
                "ca-app-pub-0000000000000000/1111111111",
                new AdSize(AdSize.FULL_WIDTH, 100),
                mLayoutAds);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });

    }

    private void init() {
        resizeTop();
        resizeToolAction();
        imagePhotoSaved.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        mImageShare.setOnClickListener(this);
        mImageVideoMaker.setOnClickListener(this);
        mImageSetWallpaper.setOnClickListener(this);
    }

    /**
     * The ads icon is 35 dp wide, and its height keeps a 59:57 shape. Example: at density 3 this
     * is 105 px wide and 105 * 57 / 59 = 101 px tall.
     */
    private void resizeTop() {
        buttonTopAds.setImageResource(R.drawable.ads_fade_animator);

        int width = (int) ExtraUtils.convertDpToPixel(35, this);
        int height = width * 57 / 59;
        buttonTopAds.getLayoutParams().width = width;
        buttonTopAds.getLayoutParams().height = height;

        // The cast needs R.drawable.ads_fade_animator to be an animation list. The 900 ms fades
        // blend its frames instead of cutting between them.
        AnimationDrawable animDrawable = (AnimationDrawable) buttonTopAds.getDrawable();
        animDrawable.setEnterFadeDuration(900);
        animDrawable.setExitFadeDuration(900);
        animDrawable.start();

        UtilLib.getInstance().setOnCustomTouchViewScale(buttonTopAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                UtilLib.getInstance().nextMyListAppOnGooglePlay(SavedPhotoActivity.this, AppConst.NAME_STORE);
            }
        });
    }

    /**
     * Scales footer parts from design sizes to this screen. Multiplying before dividing keeps
     * integer precision. The wallpaper button is 176 units wide instead of 139 but keeps the same
     * height.
     */
    private void resizeToolAction() {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(this);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int iconWidth = screenWidth * ICON_ORIGIN_WIDTH / AppConst.SCREEN_ORIGIN_WIDTH;
        int iconHeight = screenHeight * ICON_ORIGIN_HEIGHT / AppConst.SCREEN_ORIGIN_HEIGHT;

        ExtraUtils.setLayoutParams(mImageShare, iconWidth, iconHeight);
        ExtraUtils.setLayoutParams(mImageVideoMaker, iconWidth, iconHeight);

        iconWidth = screenWidth * 176 / AppConst.SCREEN_ORIGIN_WIDTH;
        ExtraUtils.setLayoutParams(mImageSetWallpaper, iconWidth, iconHeight);

        int heightBottom= screenHeight * FOOTER_ORIGIN_HEIGHT / AppConst.SCREEN_ORIGIN_HEIGHT;
        rootFooter.getLayoutParams().height = heightBottom;

        // The bottom shadow is 13 of the footer's 133 reference units. Example: a 200 px footer
        // gives 200 * 13 / 133 = 19 px.
        viewShadowBottom.getLayoutParams().height = heightBottom * 13 / FOOTER_ORIGIN_HEIGHT;
    }


    /**
     * DiskCacheStrategy.SOURCE caches the original file data rather than resized results. The
     * placeholder shows until the image loads, and then it fades in.
     */
    private void showPhoto() {
        Glide.with(this)
                .load(mPhotoSavedPath)
                .placeholder(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(imagePhotoSaved);
    }


    /**
     * The store link is the base store address plus this package name. The prefix is
     * MESSAGE_SHARE_VI when AppUtils.isLocaleVn() is true and MESSAGE_SHARE otherwise.
     */
    private void shareImage() {
        String msg = AppConst.BASE_GOOGLE_PLAY + getPackageName();
        if (AppUtils.isLocaleVn()) {
            msg = AppConst.MESSAGE_SHARE_VI + msg;
        } else {
            msg = AppConst.MESSAGE_SHARE + msg;
        }
        UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), msg);
    }

    private void setPhotoWallpaper() {
        // The path is stored under MainLiveWallpaperService's key before the chooser opens, so the
        // preference already holds it when that service is picked.
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, mPhotoSavedPath);
        UtilLib.getInstance().nextChoseLiveWallpaper(this, MainLiveWallpaperService.class);
    }

    private void gotoListVideoMaker() {
        UtilLib.getInstance().showDetailApp(this, AppConst.NAME_STORE_VIDEO_MAKER);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_set_wallpaper:
                setPhotoWallpaper();
                break;
            case R.id.image_share_photo:
                shareImage();
                break;
            case R.id.image_video_maker:
                gotoListVideoMaker();
                break;

            case R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * Touch-scale taps on the footer views are routed through the same id switch as ordinary
     * clicks.
     */
    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        onClick(v);
    }


}
