/*
 * Shows a list of online status images in a swipeable pager and lets the user share or save the
 * one on screen. onCreate reads the ListStatus and start index from the intent and sizes the
 * header and footer to the screen. It fills the pager only once write-storage permission is held;
 * share and download go through the same check, and onRequestPermissionsResult resumes whichever
 * action the request code names. Each page is an ImageFragment that loads its URL with Glide and
 * keeps the full bitmap, which getStatusImageLoaded reads from the current page and bitmapToSdCard
 * writes as a JPEG. mPathPictureDownloaded and mPageDownloaded remember the last save, so a
 * repeated tap on the same page reports that file again.
 */
package com.lorlenor.makestatus.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdSize;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.fragment.BaseFragment;
import com.wang.avi.AVLoadingIndicatorView;

import dg.admob.CustomNativeExpressAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class ShareStatusActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShareStatusActivity";

    /**
     * Design sizes, used as numerators over AppConst.SCREEN_ORIGIN_WIDTH or SCREEN_ORIGIN_HEIGHT
     * in resizeToolAction to scale them to the real screen.
     */
    private static final int FOOTER_ORIGIN_HEIGHT = 133;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int ICON_ORIGIN_WIDTH = 139;

    //headers
    @Bind(R.id.text_action_bar_title) TextView textTitle;
    @Bind(R.id.text_save_path) TextView textPhotoPath;
    @Bind(R.id.image_back) ImageView buttonBackHome;
    @Bind(R.id.image_right_ads) ImageView buttonTopAds;
    @Bind(R.id.view_shadow_top_common) View viewShadowTop;
    @Bind(R.id.view_shadow_bottom_common) View viewShadowBottom;

    /**
     * These three are LinearLayout containers despite their image-like names; init makes this
     * activity their click listener and resizeToolAction gives each the same computed size.
     */
    @Bind(R.id.image_share_photo) LinearLayout mImageShare;
    @Bind(R.id.image_download) LinearLayout mImageDownload;
    @Bind(R.id.image_video_maker) LinearLayout mImageVideoMaker;
    @Bind(R.id.linear_root_footer) LinearLayout rootFooter;
    @Bind(R.id.layoutAds) LinearLayout mLayoutAds;

    @Bind(R.id.pager_status_photo)
    ViewPager mViewPager;

    /**
     * Set only by fillPagerStatusAdapter; until then the pager has no adapter and
     * getStatusImageLoaded returns null.
     */
    private ListImageAdapter mAdapter;

    //files
    private ListStatus mListStatus;
    /**
     * Path and pager index of the last successful download. Both are set together only when a
     * write succeeds, and downloadPicture checks them against the existing file and current page
     * before writing again.
     */
    private String mPathPictureDownloaded;
    private int mPageDownloaded;

    /**
     * Built by ListImageAdapter.init with one fragment per image and read by its getItem and
     * getCount; it is null until the adapter is created.
     */
    private List<ImageFragment> fragmentList;
    /**
     * Page to open on, from the intent with 0 as default; ViewPager.setCurrentItem clamps it into
     * the page range.
     */
    private int mInitialPosition = 0;

    /**
     * Each permission request carries one of these codes, so onRequestPermissionsResult knows
     * whether to show the pager, share or download once the answer arrives.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO    = 1111;
    private static final int REQUEST_CODE_SHARE_PHOTO   = 1212;
    private static final int REQUEST_CODE_DOWNLOAD_PHOTO= 1313;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_status);
        ButterKnife.bind(this);

        // The extras are read before loadStatusWithPermission, which needs both mListStatus and
        // mInitialPosition; ButterKnife.bind above has to come first because the title lines and
        // init use the bound views.
        mListStatus = (ListStatus) getIntent().getSerializableExtra(AppConst.KEY_LIST_STATUS_ONLINE);
        mInitialPosition = getIntent().getIntExtra(AppConst.KEY_INDEX_STATUS_ONLINE_SELECTED, 0);
        textTitle.setText(R.string.text_title_save_share);
        buttonTopAds.setVisibility(View.VISIBLE);
        init();

        loadStatusWithPermission();
        CustomNativeExpressAdView.addNativeExpressAdViewForLayoutAds(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdSize(AdSize.FULL_WIDTH, 100), mLayoutAds);
    }

    /**
     * Fills the pager at once if the permission is held; otherwise it asks, and the pager is
     * filled later in onRequestPermissionsResult, so it stays empty until the permission is
     * granted.
     */
    private void loadStatusWithPermission() {
        if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            fillPagerStatusAdapter();
        }else{
            requestPermission(REQUEST_CODE_SHOW_PHOTO);
        }
    }

    /**
     * Same pattern as loadStatusWithPermission, with its own request code so the share resumes
     * after a grant.
     */
    private void shareStatusWithPermission() {
        if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            shareImage();
        }else{
            requestPermission(REQUEST_CODE_SHARE_PHOTO);
        }
    }

    private void downloadStatusWithPermission() {
        if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            downloadPicture();
        }else{
            requestPermission(REQUEST_CODE_DOWNLOAD_PHOTO);
        }
    }

    private void requestPermission(int requestCode) {
        AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    /**
     * Sizes the top button and the footer before any click can arrive, then routes the three
     * footer actions and the back button to onClick.
     */
    private void init() {
        resizeTop();
        resizeToolAction();
        mImageShare.setOnClickListener(this);
        mImageVideoMaker.setOnClickListener(this);
        mImageDownload.setOnClickListener(this);
        buttonBackHome.setOnClickListener(this);
    }

    private void resizeTop() {
        buttonTopAds.setImageResource(R.drawable.ads_fade_animator);

        //origin width: 59px
        //origin height: 57px
        int width = (int) ExtraUtils.convertDpToPixel(35, this);
        // Keeps the icon's 59:57 shape at a width of 35 dp: with 70 px for that width, height is
        // 70 * 57 / 59 = 67 after integer division.
        int height = width * 57 / 59;
        buttonTopAds.getLayoutParams().width = width;
        buttonTopAds.getLayoutParams().height = height;

        // The cast needs R.drawable.ads_fade_animator to inflate to an AnimationDrawable; the 900
        // ms enter and exit fades blend each frame into the next, and start runs the animation.
        AnimationDrawable animDrawable = (AnimationDrawable) buttonTopAds.getDrawable();
        animDrawable.setEnterFadeDuration(900);
        animDrawable.setExitFadeDuration(900);
        animDrawable.start();

        // Touches go through UtilLib's scale-on-touch handler, whose click callback passes
        // AppConst.NAME_STORE on to UtilLib.
        UtilLib.getInstance().setOnCustomTouchViewScale(buttonTopAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                UtilLib.getInstance().nextMyListAppOnGooglePlay(ShareStatusActivity.this, AppConst.NAME_STORE);
            }
        });
    }

    private void resizeToolAction() {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(this);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Width scales with screen width and height with screen height separately, so the icons
        // keep their 139:117 shape only when the screen has the design's aspect.
        int iconWidth = screenWidth * ICON_ORIGIN_WIDTH / AppConst.SCREEN_ORIGIN_WIDTH;
        int iconHeight = screenHeight * ICON_ORIGIN_HEIGHT / AppConst.SCREEN_ORIGIN_HEIGHT;
        ExtraUtils.setLayoutParams(mImageShare, iconWidth, iconHeight);
        ExtraUtils.setLayoutParams(mImageVideoMaker, iconWidth, iconHeight);
        ExtraUtils.setLayoutParams(mImageDownload, iconWidth, iconHeight);

        // Footer height follows screen height, and the bottom shadow set below takes 13/133 of it:
        // a 266 px footer gets 266 * 13 / 133 = 26 px.
        int heightBottom = screenHeight * FOOTER_ORIGIN_HEIGHT / AppConst.SCREEN_ORIGIN_HEIGHT;
        rootFooter.getLayoutParams().height = heightBottom;

        //origin height bottom: 133px
        //height shadow: 13px
        viewShadowBottom.getLayoutParams().height = (heightBottom * 13) / FOOTER_ORIGIN_HEIGHT ;
    }

    private void showDownloadSuccess(final String path){
        T.show(path, Toast.LENGTH_LONG);
    }

    private void shareImage(){
        AppUtils.createFolder(AppConst.PATH_FOLDER_STATUS_ONLINE_TEMP);
        AppUtils.addNoMediaToFolder(AppConst.PATH_FOLDER_STATUS_ONLINE_TEMP, TAG);

        // Every share reuses one temp path. The old file is removed first, so an earlier share's
        // picture is not left there when the current page has no bitmap to write.
        String pathSaveTempFile = AppConst.PATH_FOLDER_STATUS_ONLINE_TEMP + File.separator + AppConst.PATH_PICTURE_TEMP_FILE;
        File file = new File(pathSaveTempFile);
        if (file.exists()) file.delete();

        boolean isWritable = bitmapToSdCard(file);
        L.d(TAG, "WRITABLE TEMP PICTURE: " + isWritable);

        // Only a successful write starts the share. The text is a language-specific prefix, chosen
        // by AppUtils.isLocaleVn, followed by AppConst.BASE_GOOGLE_PLAY and this app's package
        // name.
        if (isWritable){
            String msg = AppConst.BASE_GOOGLE_PLAY + getPackageName();
            if (AppUtils.isLocaleVn()){
                msg = AppConst.MESSAGE_SHARE_VI + msg;
            }else{
                msg = AppConst.MESSAGE_SHARE + msg;
            }
            UtilLib.getInstance().shareImageAndText(this, pathSaveTempFile,
                    getString(R.string.app_name),
                    msg);
        }else{
            T.show(R.string.error_save_image);
        }
    }

    private void gotoListVideoMaker() {
        UtilLib.getInstance().showDetailApp(this, AppConst.NAME_STORE_VIDEO_MAKER);
    }

    /**
     * Writes the current page's full-size bitmap as JPEG at quality 100. Returns false when no
     * bitmap is ready (no adapter yet, or the page's load has not finished or has failed) or when
     * opening, flushing or closing the stream throws an IOException. The finally block closes the
     * stream even if flush throws.
     */
    private boolean bitmapToSdCard(File file){
        boolean isWritable = false;

        try {
            Bitmap savedBitmap = getStatusImageLoaded();
            if (savedBitmap != null){
                FileOutputStream out = new FileOutputStream(file);
                try {
                    savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                isWritable = true;
            }
        } catch (IOException e) {
            L.e(TAG, "ERROR SAVE BITMAP TO SDCARD: " + file.getAbsolutePath());
            e.printStackTrace();
            isWritable = false;
        }

        return isWritable;
    }

    private void downloadPicture() {
        // Once a save succeeds, later taps on that page report that same file while it exists. A
        // new file is written for another page, or if the saved one was removed.
        if (!TextUtils.isEmpty(mPathPictureDownloaded) && new File(mPathPictureDownloaded).exists()
                && mPageDownloaded == mViewPager.getCurrentItem()) {
            String message = getResources().getString(R.string.text_path_save_photo) + mPathPictureDownloaded;
            showDownloadSuccess(message);
        } else {
            // The new name is the current time in AppConst.PATTERN_TIME, placed between the
            // download prefix and the extension.
            AppUtils.createFolder(AppConst.PATH_FILE_SAVE_PHOTO);

            SimpleDateFormat sdf = new SimpleDateFormat(AppConst.PATTERN_TIME, Locale.getDefault());
            String currentTime = sdf.format(new Date(System.currentTimeMillis()));
            String fullSavePath = AppConst.PATH_FILE_SAVE_PHOTO + AppConst.PATH_PREFIX_STATUS_DOWNLOAD + currentTime + AppConst.IMAGE_STATUS_DOWNLOAD_EXTENSION;

            boolean isWritable = bitmapToSdCard(new File(fullSavePath));
            // The remembered path and page change only on success, so a failed write leaves the
            // previous record in place and shows no message.
            if (isWritable) {
                mPathPictureDownloaded = fullSavePath;
                mPageDownloaded = mViewPager.getCurrentItem();
                ExtraUtils.scanFile(getApplicationContext(),  mPathPictureDownloaded);
                showDownloadSuccess(getResources().getString(R.string.text_path_save_photo) + mPathPictureDownloaded);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id and ignores any other id. Share and download pass through the
        // permission check, the video maker entry opens AppConst.NAME_STORE_VIDEO_MAKER via
        // UtilLib, and back closes the activity.
        switch (view.getId()){
            case R.id.image_share_photo:
                shareStatusWithPermission();
                break;
            case R.id.image_video_maker:
                gotoListVideoMaker();
                break;
            case R.id.image_download:
                downloadStatusWithPermission();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // All three branches have the same shape and re-check the permission rather than reading
        // grantResults. On a denial, shouldShowRequestPermissionRationale is false once the user
        // has chosen not to be asked again, which leads to AppUtils.showRememberDialog; otherwise
        // a deny dialog is shown. An unknown code does nothing.
        if (requestCode == REQUEST_CODE_SHOW_PHOTO){
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                fillPagerStatusAdapter();
            }else{
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    AppUtils.showRememberDialog(this);
                }else{
                    showDenyDialog(REQUEST_CODE_SHOW_PHOTO);
                    L.e(TAG, "SHOW PHOTO DENIED");
                }
            }
        } else if (requestCode == REQUEST_CODE_SHARE_PHOTO){
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                shareImage();
            }else{
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    AppUtils.showRememberDialog(this);
                }else{
                    showDenyDialog(REQUEST_CODE_SHARE_PHOTO);
                    L.e(TAG, "SHARE PHOTO DENIED");
                }
            }
        } else if (requestCode == REQUEST_CODE_DOWNLOAD_PHOTO){
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                downloadPicture();
            }else{
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    AppUtils.showRememberDialog(this);
                }else{
                    showDenyDialog(REQUEST_CODE_DOWNLOAD_PHOTO);
                    L.e(TAG, "DOWNLOAD PHOTO DENIED");
                }
            }
        }
    }

    /**
     * The dialog's click asks for the permission again with the same code, so a later grant still
     * resumes the action that was first requested.
     */
    private void showDenyDialog(final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(requestCode);
            }
        });
    }

    /**
     * Needs a non-null list with at least one image; otherwise it shows a toast and finishes the
     * activity. The adapter builds every page fragment at once, and setCurrentItem follows
     * setAdapter so the start page exists.
     */
    private void fillPagerStatusAdapter() {
        if (mListStatus != null && mListStatus.getTotalImage() > 0){
            mAdapter = new ListImageAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(mInitialPosition);
        }else{
            T.show(R.string.message_no_photo);
            finish();
        }
    }

    private Bitmap getStatusImageLoaded() {
        // The pager is only filled once the storage permission was granted on start
        if (mViewPager.getAdapter() == null) return null;
        // instantiateItem hands back the page's attached fragment, the restored one after a
        // recreation too. Its bitmap stays null until that page's load has finished.
        ImageFragment frg = (ImageFragment) mViewPager.getAdapter().instantiateItem(mViewPager, mViewPager.getCurrentItem());
        // Null here means the current page has no full bitmap yet, so shareImage shows an error
        // and downloadPicture writes nothing.
        return frg.getBitmapSaved();
    }

    /**
     * Reads the outer mListStatus, so it is only created after fillPagerStatusAdapter has checked
     * that list; its init fills the outer fragmentList.
     */
    private class ListImageAdapter extends FragmentStatePagerAdapter {
        public ListImageAdapter(FragmentManager fm) {
            super(fm);
            init();
        }

        private void init() {
            String folder = mListStatus.getFolder();
            int size = mListStatus.getTotalImage();
            fragmentList = new ArrayList<>();
            for (int i = 0; i < size; i++){
                // One URL per index from 0 to size - 1, with the folder and index put into the
                // fixed pattern: a list of 3 images gives image_0, image_1 and image_2 under that
                // folder.
                String urlStatus = String.format(Locale.getDefault(), "http://203.0.113.10/App/Status/%s/StatusOnline/image_%d.jpg", folder, i);
                ImageFragment frg = ImageFragment.newInstance(urlStatus);
                fragmentList.add(frg);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as moved, so on notifyDataSetChanged the pager drops
            // and recreates all pages instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public ImageFragment getItem(int position) {
            // Hands back the instance prebuilt in init rather than a new one, so a position always
            // maps to the fragment made for it.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * One pager page. The image URL is set through newInstance/init and kept in the arguments,
     * from which a page that the system recreates reads it.
     */
    public static class ImageFragment extends BaseFragment {

        private ImageView mImageStatus;
        private String urlImage;
        private LinearLayout layoutRootLoading;
        private AVLoadingIndicatorView aviLoading;

        private Bitmap mBitmapSaved;

        public static ImageFragment newInstance(String image){
            ImageFragment imageFragment = new ImageFragment();
            imageFragment.init(image);
            Bundle args = new Bundle();
            args.putString("URL_IMAGE", image);
            imageFragment.setArguments(args);
            return imageFragment;
        }

        public void init(String imageFile){
            this.urlImage = imageFile;
        }

        public String getImageUrl() {
            return urlImage;
        }

        /**
         * This is the full-size image as loaded, not the scaled copy on screen. It is null until
         * a load succeeds, and again once that load is cleared.
         */
        public Bitmap getBitmapSaved() {
            return mBitmapSaved;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_pager_status_online_image, container, false);
            urlImage = getArguments().getString("URL_IMAGE");

            layoutRootLoading   = (LinearLayout) view.findViewById(R.id.linear_root_loading);
            mImageStatus        = (ImageView)    view.findViewById(R.id.image_status_online);
            aviLoading          = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loading);

            return view;
        }

        /**
         * Toggles the loading overlay and its indicator together; this needs the views that
         * onCreateView looked up.
         */
        private void showLoading(boolean show){
            if (show){
                layoutRootLoading.setVisibility(View.VISIBLE);
                aviLoading.show();
            }else{
                layoutRootLoading.setVisibility(View.GONE);
                aviLoading.hide();
            }
        }

        /**
         * Loads urlImage as a Bitmap into a SimpleTarget, so the callbacks below set the image
         * themselves. Glide.with(this) ties the request to this fragment's lifecycle.
         * DiskCacheStrategy.ALL caches both the downloaded source and the decoded result. The
         * placeholder and the error use the same blank drawable. Because onViewCreated calls this,
         * each new view for the page starts a new load.
         */
        public void showStatus() {
            showLoading(true);
            Glide.with(this)
                    .load(urlImage)
                    .asBitmap()
                    .placeholder(R.drawable.mylibsutil_bg_null)
                    .error(R.drawable.mylibsutil_bg_null)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            // Clears both the image and the background, so a recycled view shows
                            // no stale picture, and drops the kept bitmap, which goes back to
                            // Glide's pool.
                            mBitmapSaved = null;
                            mImageStatus.setImageBitmap(null);
                            ExtraUtils.setBackgroundDrawable(mImageStatus, null);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Hides the loader, keeps the unscaled bitmap for share and download,
                            // and shows a copy sized by scaleBitmap.
                            showLoading(false);
                            mBitmapSaved = resource;
                            mImageStatus.setImageBitmap(scaleBitmap(mBitmapSaved));
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // mBitmapSaved stays null, as on a first load or after a clear, so
                            // share and download fail on this page.
                            showLoading(false);
                            L.d(TAG, "Load Status Failed");
                        }
                    });
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            showStatus();
        }

        /**
         * Fits the longer side to the matching screen side and scales the other by the same ratio,
         * truncating to int; a square bitmap is stretched to the full screen size instead.
         * Example: 1080 x 720 on a 720-wide screen gives ratio 1.5 and 720 x 480; 540 x 960 on a
         * 1920-tall screen gives ratio 0.5 and 1080 x 1920, so small images are enlarged too.
         */
        private Bitmap scaleBitmap(Bitmap bm) {
            DisplayMetrics dm = ExtraUtils.getDisplayInfo(getActivity());
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            int width = bm.getWidth();
            int height = bm.getHeight();

            float ratio;
            if (width > height) {
                ratio = (float) width / screenWidth;
                width = screenWidth;
                height /= ratio;
            } else if (height > width) {
                ratio = (float) height / screenHeight;
                height = screenHeight;
                width /= ratio;
            } else {
                height = screenHeight;
                width = screenWidth;
            }

            return Bitmap.createScaledBitmap(bm, width, height, true);
        }

    }
}
