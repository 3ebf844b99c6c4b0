/*
 * Runs the photo editor screen: an engine scene that stacks a background photo, a layer of text
 * and sticker items and a filter overlay inside one clipped rectangle, with Android views for the
 * bars, panels and loading cover drawn over it. Startup reads the status text, background folder
 * and count from the launching intent and builds the managers for each view area. Scene creation
 * then builds the engine layers, renders the status text into a first text item and loads
 * background 0 of the folder. Bottom-bar, panel and tool callbacks arrive through the implemented
 * listener interfaces; edits to items and the selected sprite clear the static isSave flag. Saving
 * hands myScreenCapture the on-screen rectangle of the photo, sets isSave and opens the
 * saved-photo screen, after an interstitial if one is loaded, while picker, camera, sticker and
 * permission results come back keyed by request code.
 */
package com.lorlenor.makestatus.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;

import com.libsticker.StickerActivityLibSticker;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.RequestCode;
import com.lorlenor.makestatus.ui.components.HandlerTools;
import com.lorlenor.makestatus.ui.components.ManagerRectanglePhoto;
import com.lorlenor.makestatus.ui.components.ManagerSeekBarForSticker;
import com.lorlenor.makestatus.ui.components.ManagerTextEditor;
import com.lorlenor.makestatus.ui.components.ManagerViewCenter;
import com.lorlenor.makestatus.ui.components.ManagerViewTopBottom;
import com.lorlenor.makestatus.ui.components.MyFile;
import com.lorlenor.makestatus.ui.components.MyScreenCapture;
import com.lorlenor.makestatus.ui.components.RectangleBaseClipping;
import com.lorlenor.makestatus.ui.components.RectangleFilter;
import com.lorlenor.makestatus.ui.components.RectangleFrame;
import com.lorlenor.makestatus.ui.components.RectangleTextAndSticker;
import com.lorlenor.makestatus.ui.dialog.DialogChoosePhoto;
import com.lorlenor.makestatus.ui.dialog.DialogConfirm;
import com.lorlenor.makestatus.ui.interfaces.OnCapture;
import com.lorlenor.makestatus.ui.interfaces.OnFilter;
import com.lorlenor.makestatus.ui.interfaces.OnFrame;
import com.lorlenor.makestatus.ui.interfaces.OnLayoutBottom;
import com.lorlenor.makestatus.ui.interfaces.OnLayoutTools;
import com.lorlenor.makestatus.ui.interfaces.OnLoadImageFromURL;
import com.lorlenor.makestatus.ui.interfaces.OnManagerViewCenter;
import com.lorlenor.makestatus.ui.interfaces.OnSetSpriteForTools;

import dg.admob.AdmobAds;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.view.RenderSurfaceView;

public class PhotoEditorActivity extends BaseGame implements OnLayoutBottom,
        OnLayoutTools, OnFrame, OnManagerViewCenter, OnFilter, ActivityCompat.OnRequestPermissionsResultCallback, OnSetSpriteForTools, ManagerTextEditor.ISaveText, ManagerTextEditor.IShowHideTextEditor {

    private ManagerRectanglePhoto managerRectanglePhoto;
    private RectangleFilter rectangleFilter;
    /**
     * Height in pixels held back for the banner below the editing area: 50dp converted in
     * onCreate, or 0 with no network connection; addRectangleMain subtracts it from the editing
     * height.
     */
    public static int PH_BANNER = 0;
    public RectangleTextAndSticker rectangleTextAndSticker;
    /**
     * Static, so shared by every instance of this screen. It starts true but onCreate sets it
     * false; edits set it false again, a successful capture sets it true, and onBackPressed
     * finishes at once only while it is true.
     */
    public static boolean isSave = true;
    /**
     * Width and height of the photo area, set by onReload from the photo sprite and recomputed,
     * with clamping, by calculatorRectangleCapture before each save.
     */
    public static int PW_PHOTO = 0;
    public static int PH_PHOTO = 0;
    private MyScreenCapture myScreenCapture;
    private RectangleBaseClipping mRectangleMain;
    private ManagerSeekBarForSticker mManagerSeekBarForSticker;
    private TextView txtStatusTemp;
    private String txtStatus = "";
    private String folder = "";
    private int totalBg = 0;
    private ManagerViewCenter managerViewCenter;
    private ManagerViewTopBottom managerViewTopBottom;

    /**
     * Read from the launch intent and only forwarded to the sticker screen.
     */
    private boolean isSortTab;

    // Debug
    private String TAG = "TAG";

    /**
     * Tells the camera permission result apart from REQUEST_CODE_SAVE in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_CAMERA = 6868;
    /**
     * Records the action passed to pickImage; a PICK_IMAGE result is handled only when this is 1,
     * as set by picBackground.
     */
    private int actionPicPhoto = -1;
    int REQUEST_CODE_SAVE = 111;
    /**
     * Full-screen loading cover, made visible in onSetContentView and hidden only by
     * hideLayoutLoading.
     */
    private LinearLayout layoutLoading;
    /**
     * Selected sprite that flip, zoom and rotate act on; null after onDeleteSprite, when those
     * tools do nothing. typeObject holds its AppConst type, -1 before any selection.
     */
    Sprite spriteTools;
    int typeObject = -1;


    HandlerTools handlerTools = new HandlerTools();

    @Override
    public void iniConfigScreen() {
        super.iniConfigScreen();
        // Portrait is fixed in ConfigScreen after the base configuration has run.
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Multi-touch is switched on before super runs; the result is the mEngineOptions field as
        // super leaves it.
        setMultiTouch(true);
        super.onCreateEngineOptions();
        return mEngineOptions;
    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        this.mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);

        View v = View.inflate(this, R.layout.activity_main, null);
        mainView = (FrameLayout) v.findViewById(R.id.mainView);
        // Inserting the render surface at child index 0 puts it beneath every overlay view in
        // mainView, since a FrameLayout draws later children on top.
        mainView.addView(mRenderSurfaceView, 0);

        layoutAdomb = (LinearLayout) v.findViewById(R.id.layoutAdomb);

        setContentView(v);

        layoutLoading = (LinearLayout) mainView.findViewById(R.id.layoutLoading);
        layoutLoading.setVisibility(View.VISIBLE);
        // The empty click listener makes the cover consume taps, so controls underneath can't be
        // used while it shows.
        layoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The banner goes into layoutAdomb; the interstitial prepared here is the one
        // showSaveWithAdsDialog shows after a save.
        AdmobAds.getInstance().addAdView_For_LayoutView(this, layoutAdomb, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID", true);
        AdmobAds.getInstance().iniInterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/FULL_BANNER_ID");
        AdmobAds.getInstance().showInterstitialAdRandom(5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        // A fresh screen counts as unsaved, so Back ends at the confirm dialog until a save
        // succeeds.
        isSave = false;
        // txtStatus feeds the first text item through txtStatusTemp, and folder picks the remote
        // background path in showStart.
        Bundle bundle = this.getIntent().getExtras();
        isSortTab = bundle.getBoolean(AppConst.BUNDLE_KEY_IS_SORT_TAB, false);

        txtStatus = bundle.getString(AppConst.KEY_STATUS_TEXT);
        folder = bundle.getString(AppConst.KEY_STATUS_FOLDER);
        totalBg = bundle.getInt(AppConst.KEY_STATUS_TOTAL_BG);
        L.d(TAG, "txtStatus = " + txtStatus);
        L.d(TAG, "folder = " + folder);
        L.d(TAG, "totalBg = " + totalBg);


        // The banner's room is reserved only when a network connection exists; without one the
        // editing area gets that height back.
        PH_BANNER = (int) ExtraUtils.convertDpToPixel(50, this);
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            PH_BANNER = 0;
        }
        // The TextView carries the status text so createTextDefault can render it into a bitmap.
        txtStatusTemp = (TextView) mainView.findViewById(R.id.txtStatusTemp);
        txtStatusTemp.setText(txtStatus);
        // Each manager binds its views from mainView with findID, so mainView must already be set
        // by onSetContentView; the frame list and the center manager call back into this activity.
        managerViewTopBottom = new ManagerViewTopBottom(this);
        managerViewTopBottom.findID(mainView);

        managerViewCenter = new ManagerViewCenter(this);
        managerViewCenter.findID(mainView);
        managerViewCenter.managerViewListFrames.setOnFrame(this);
        managerViewCenter.setOnManagerViewCenter(this);

        mManagerSeekBarForSticker = new ManagerSeekBarForSticker(this);
        mManagerSeekBarForSticker.findID(mainView);


    }


    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // Touches stay bound to the entity that got ACTION_DOWN and are offered to the front-most
        // area first, so the topmost item under a finger receives the drag.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        mainScene.setBackground(new Background(0.0F, 0.0F, 0.0F));
        // showStart builds the editing layers and first text item through a job started from the
        // UI thread.
        showStart();
        return mainScene;
    }

    /**
     * mRectangleMain must exist first: the item and filter layers are sized to it and attached to
     * it after the photo rectangle, so items draw over the photo and the filter over both.
     */
    void iniUI() {
        myScreenCapture = new MyScreenCapture();
        addRectangleMain();
        managerRectanglePhoto = new ManagerRectanglePhoto(this);
        managerRectanglePhoto.onLoadResource();
        managerRectanglePhoto.addRectanglePhoto(this, mRectangleMain, 1);


        // The item layer starts at 0,0, covers mRectangleMain and reports each selection to this
        // activity through onSetSpriteForTools.
        rectangleTextAndSticker = new RectangleTextAndSticker(this, 0, 0, mRectangleMain.getWidth(), mRectangleMain.getHeight(),
                mVertexBufferObjectManager);
        rectangleTextAndSticker.setOnSetSpriteForTools(this);
        rectangleTextAndSticker.onLoadResource();
        rectangleTextAndSticker.onAttach();

        mRectangleMain.attachChild(rectangleTextAndSticker);

        // The filter layer and the filter list panel reference each other: the layer receives the
        // panel here and the panel receives the layer just after attaching.
        rectangleFilter = new RectangleFilter(this, managerViewCenter.managerViewListFilter,
                0, 0, mRectangleMain.getWidth(), mRectangleMain.getHeight(), mVertexBufferObjectManager);
        mRectangleMain.attachChild(rectangleFilter);
        managerViewCenter.managerViewListFilter.setRectangleFilter(rectangleFilter);

    }

    /**
     * The listener waits for a layout pass so the TextView has measured sizes, then removes
     * itself, so only one default text item is made.
     */
    public void createTextDefault() {
        txtStatusTemp.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Background color, border color and width, corner radius and alpha all
                        // come from resources, so restyling the default text needs no code change.
                        GradientDrawable shapeBackgroundDrawable = new GradientDrawable();

                        int bgColor = ExtraUtils.getColor(PhotoEditorActivity.this, R.color.color_background_default_textStatus);
                        int borderColor = ExtraUtils.getColor(PhotoEditorActivity.this, R.color.color_border_default_textStatus);
                        int borderSize = getResources().getInteger(R.integer.size_border_default_textStatus);
                        int radius = getResources().getInteger(R.integer.radius_default_textStatus);
                        int alpha = getResources().getInteger(R.integer.alpha_default_textStatus);

                        shapeBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                        shapeBackgroundDrawable.setCornerRadius(radius);
                        shapeBackgroundDrawable.setColor(bgColor);
                        shapeBackgroundDrawable.setStroke(borderSize, borderColor);
                        shapeBackgroundDrawable.setAlpha(alpha);
                        txtStatusTemp.setBackground(shapeBackgroundDrawable);
                        // Render the laid-out status text into a bitmap and add it as a text item
                        Bitmap mBitmap = Bitmap.createBitmap(txtStatusTemp.getMeasuredWidth(),
                                txtStatusTemp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas mCanvas = new Canvas(mBitmap);
                        // Laying out at the origin with the measured size makes draw paint into
                        // the bitmap from 0,0 rather than at the view's on-screen offset.
                        txtStatusTemp.layout(0, 0, txtStatusTemp.getMeasuredWidth(), txtStatusTemp.getMeasuredHeight());
                        txtStatusTemp.draw(mCanvas);
                        // The TextView only serves as a renderer; once drawn it is hidden and the
                        // bitmap item takes its place.
                        txtStatusTemp.setVisibility(View.GONE);
                        if (mBitmap != null) {
                            rectangleTextAndSticker.addItem(mBitmap, AppConst.TYPE_TEXT);
                            isSave = false;
                        }
                        // Without removing the listener, every later layout pass would add another
                        // copy of the status text.
                        ExtraUtils.removeGlobalOnLayoutListener(
                                txtStatusTemp, this);

                    }
                });
    }

    /**
     * The job builds the engine layers and first text item, then hides the center panel; on
     * completion the first background of the chosen folder loads into the selected photo
     * rectangle.
     */
    public void showStart() {
        final IDoBackGround mIDoBackGround = new IDoBackGround() {

            @Override
            public void onDoBackGround(boolean isCancelled) {
                iniUI();
                createTextDefault();
                managerViewCenter.setVisibleLayoutCenter(View.GONE, false);
            }

            @Override
            public void onCompleted() {
                int index = 0;
                // The index is fixed at 0, so with folder "Love" the path ends in
                // App/Status/Love/Background/bg_0.jpg.
                String path = String.format("http://203.0.113.10/App/Status/%s/Background/bg_%d.jpg", folder, index);
                managerRectanglePhoto.getmRectanglePhotoSeleted().load(path, null);
            }
        };
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UtilLib.getInstance().doBackGround(mIDoBackGround);
            }
        });

    }

    /**
     * Opens the picker through handlerDoWork with action 1, which onActivityResult takes as
     * loading the picked file as the photo.
     */
    public void picBackground() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {

            @Override
            public void doWork() {
                pickImage(1);
            }
        });
    }

    private void pickImage(int action) {
        // The action is stored before launching so the result branch can check it; the extras set
        // the picker's limits, ad units and action.
        actionPicPhoto = action;
        Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", 0);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", 0);
        mIntent.putExtra("KEY_ADMOB_BANNER", "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID");
        mIntent.putExtra("KEY_ADMOB_FULL_BANNER", "ca-app-pub-XXXXXXXXXXXXXXXX/FULL_BANNER_ID");
        mIntent.putExtra("KEY_ADMOB_NATIVE_ALBUM", "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_ALBUM_ID");
        mIntent.putExtra("KEY_ACTION", action);
        this.startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled picker, camera or sticker screen
        // changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConst.REQUEST_CODE_CHOOSE_PHOTO_VIA_CAMERA) {
                // Rebuilds the same private file path pickCamera handed to the camera app, so the
                // captured image is read back from there.
                File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
                if (!path.exists()) {
                    path.mkdirs();
                }
                final File imageFile = new File(path, "image.jpg");
                final Uri uri = Uri.fromFile(imageFile);
                managerRectanglePhoto.loadPhotoFromURI(uri);
                revokeGrantUriPermission(uri);

            } else if (requestCode == AppConst.REQUEST_CODE_CHOOSE_PHOTO_VIA_FILE) {
                // Gallery result: the Uri in data is loaded directly, and a null Uri is ignored.
                Uri uri = data.getData();
                if (uri != null) {
                    managerRectanglePhoto.loadPhotoFromURI(uri);
                }

            } else if (requestCode == RequestCode.STICKER_SCREEN) {
                // The sticker screen returns a file path; its decoded bitmap becomes a sticker
                // item, and a file that fails to decode adds nothing.
                String path = data
                        .getStringExtra(AppConst.BUNDLE_KEY_STICKER_PATH);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    onStickerEmoticonClick(bitmap);
                }
            } else if (requestCode == RequestCode.PICK_IMAGE && actionPicPhoto == 1) {
                // The picked path is loaded as a file Uri inside a background job, with the
                // loading indicator shown until onCompleted.
                final String pathFileImageResult = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                UtilLib.getInstance().doBackGround(new IDoBackGround() {
                    @Override
                    public void onDoBackGround(boolean isCancelled) {
                        managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileImageResult)));
                    }

                    @Override
                    public void onCompleted() {
                        UtilLib.getInstance().hideLoading();
                    }
                });
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void revokeGrantUriPermission(Uri uri) {
        // Both read and write grants for the Uri are revoked in one call.
        revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Fills the screen width and the height left by the top and bottom bars and the banner,
     * starting just below the top bar. Example: screen height 1280, top 100, bottom 120, banner
     * 100 give pY = 100 and pH = 1280 - 120 - 100 - 100 = 960.
     */
    void addRectangleMain() {
        float pX = 0;
        float pY = ManagerViewTopBottom.HEIGHT_TOP;
        float pW = ConfigScreen.SCREENWIDTH;
        float pH = ConfigScreen.SCREENHEIGHT - ManagerViewTopBottom.HEIGHT_BOTTOM - ManagerViewTopBottom.HEIGHT_TOP - PH_BANNER;
        mRectangleMain = new RectangleFrame(this, pX, pY, pW, pH, mVertexBufferObjectManager);
        mainScene.attachChild(mRectangleMain);
    }


    /**
     * Computes the screen rectangle handed to myScreenCapture for a save, from the selected photo
     * rectangle's scaled photo size and position.
     */
    void calculatorRectangleCapture() {
        PH_PHOTO = managerRectanglePhoto.getmRectanglePhotoSeleted().getHeightScalePhoto();
        PW_PHOTO = managerRectanglePhoto.getmRectanglePhotoSeleted().getWidthScaledPhoto();

        // distanceScale is half the gap between scaled and unscaled photo height and moves the top
        // edge from the sprite's Y to where the scaled photo starts. Example: scaled height 1000,
        // sprite height 800, sprite Y 150 give distanceScale 100 and pY 50.
        int distanceScale = (int) ((PH_PHOTO - managerRectanglePhoto.getmRectanglePhotoSeleted().getPhoto().getHeight()) / 2.0f);
        int pY = (int) (managerRectanglePhoto.getmRectanglePhotoSeleted().getPhoto().getY()) - distanceScale;
        // A photo taller or wider than its rectangle is clamped to the rectangle; a clamped height
        // also resets pY to 0, the rectangle's top.
        if (PH_PHOTO > (int) managerRectanglePhoto.getmRectanglePhotoSeleted().getHeight()) {
            PH_PHOTO = (int) managerRectanglePhoto.getmRectanglePhotoSeleted().getHeight();
            pY = 0;
        }
        if (PW_PHOTO > (int) managerRectanglePhoto.getmRectanglePhotoSeleted().getWidth()) {
            PW_PHOTO = (int) managerRectanglePhoto.getmRectanglePhotoSeleted().getWidth();
        }


        int pHeightCapture = PH_PHOTO;
        int pWidthCapture = PW_PHOTO;
        // X centers the width on the screen; Y counts up from the bottom edge as screen height
        // minus photo height, offset and top bar. Example: screen 720x1280, PW_PHOTO 600, PH_PHOTO
        // 1000, pY 50, top bar 100 give x 60 and y 1280 - 1000 - 50 - 100 = 130.
        int pXstartCapture = (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
        int pYstartCapture = ConfigScreen.SCREENHEIGHT - PH_PHOTO - pY - ManagerViewTopBottom.HEIGHT_TOP;

        myScreenCapture.set(pXstartCapture, pYstartCapture, pWidthCapture, pHeightCapture);
    }


    /**
     * The sort-tab flag from the launch intent is passed on, and the chosen sticker comes back as
     * a file path under RequestCode.STICKER_SCREEN.
     */
    private void goStickerScreen(String urlApiSticker, String keyFullBannerAmob, String keyNativeAdmob) {
        Intent intent = new Intent(this, StickerActivityLibSticker.class);
        intent.putExtra(AppConst.BUNDLE_KEY_IS_SORT_TAB, isSortTab);
        intent.putExtra("BUNDLE_KEY_URL_STICKER", urlApiSticker);
        intent.putExtra("BUNDLE_KEY_FULL_BANNER_ADMOB", keyFullBannerAmob);
        intent.putExtra("BUNDLE_KEY_NATIVE_ADMOB", keyNativeAdmob);
        intent.putExtra("BUNDLE_KEY_COLOR_ITEMS", AppConst.STICKER_COLOR);
        startActivityForResult(intent, RequestCode.STICKER_SCREEN);
    }




    /* ------------- START HANDLER MANAGER BOTTOM----------------------*/

    @Override
    public void onFrame(RelativeLayout relativeLayout) {
        // setVisibleLayoutCenter returns the panel's new visibility, which the bottom bar uses to
        // highlight or clear the tapped button.
        int visible = managerViewCenter.setVisibleLayoutCenter(relativeLayout);
        managerViewTopBottom.setBtnBottomSelected(relativeLayout, visible);
    }

    @Override
    public void onSticker(RelativeLayout relativeLayout) {
        goStickerScreen("App/PhotoEditor/Stickers/MakeStatus_LORLENOR_Stickers.php",
                "ca-app-pub-XXXXXXXXXXXXXXXX/FULL_BANNER_ID", "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_ALBUM_ID");
    }

    @Override
    public void onText(RelativeLayout relativeLayout) {
        showEditText();
    }

    @Override
    public void OnSaveText(Bitmap mBitmap) {
        if (mBitmap != null) {
            rectangleTextAndSticker.addItem(mBitmap, AppConst.TYPE_TEXT);
            isSave = false;
        }
    }


    private void showEditText() {
        // Closes any center panel and clears the bottom selection with -1 before opening the
        // editor, so only the editor is on screen.
        managerViewCenter.setVisibleLayoutCenter(null);
        managerViewTopBottom.setBtnBottomSelected(null, -1);
        managerViewCenter.managerTextEditor.setVisibleTextEditor(View.VISIBLE, true);
    }

    @Override
    public void onSave(RelativeLayout relativeLayout) {
        managerViewCenter.setVisibleLayoutCenter(null);
        managerViewTopBottom.setBtnBottomSelected(null, -1);
        // When write permission is missing, a request is sent and the save resumes in
        // onRequestPermissionsResult under REQUEST_CODE_SAVE.
        if (isPermissionAllow(REQUEST_CODE_SAVE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        }
    }


    void startSavePhoto() {
        // Nothing is captured until a photo is loaded into the selected rectangle.
        if (managerRectanglePhoto.getmRectanglePhotoSeleted().getPhoto() == null) {
            T.show(R.string.message_add_photo);
        } else {
            MyFile.init(this);
            // Borders and delete buttons are hidden first so they don't appear in the image, and
            // the rectangle is computed right before capture so it matches the current photo size.
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculatorRectangleCapture();
            // The millisecond timestamp gives successive saves different file names.
            String name = AppConst.NAME_PHOTO_SAVE + System.currentTimeMillis() + ".png";
            myScreenCapture.capture(this, name, AppConst.ACTION_SAVE, new OnCapture() {

                @Override
                public void onSuccess(final String pathFile) {
                    // isSave is set before the next screen opens, so Back to this editor
                    // afterwards finishes without asking.
                    isSave = true;
                    L.e("onSuccess pathFile = " + pathFile);
                    UtilLib.getInstance().handlerDoWork(new IHandler() {
                        @Override
                        public void doWork() {
                            showSaveWithAdsDialog(pathFile);
                        }
                    });
                }

                @Override
                public void onFail(Exception pException) {
                    L.e(TAG, "onSave onFail pException = " + pException.toString());
                    T.show(R.string.error_save_image);
                }
            });
        }
    }


    private void showSaveDialog(String path) {
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        intent.putExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH, path);
        startActivity(intent);
    }

    private void showSaveWithAdsDialog(final String pathFile) {
        // With an interstitial loaded, the saved-photo screen opens only from onAdClosed;
        // otherwise it opens at once.
        if (AdmobAds.getInstance().isInterstitialAdsLoaded()) {
            AdmobAds.getInstance().showInterstitialAd(new AdmobAds.MyInterstitialAdListener() {
                @Override
                public void onAdLeftApplication() {
                    L.d(TAG, "onAdLeftApplication");
                }

                @Override
                public void onAdOpened() {
                    L.d(TAG, "onAdOpened");
                }

                @Override
                public void onAdFailedToLoad() {
                    L.d(TAG, "onAdFailedToLoad");
                }

                @Override
                public void onAdLoaded() {
                    L.d(TAG, "onAdLoaded");
                }

                @Override
                public void onAdClosed() {
                    L.d(TAG, "onAdClosed");
                    showSaveDialog(pathFile);
                }
            });
        } else {
            showSaveDialog(pathFile);
        }
    }

    /**
     * Returns the current state; when false a request has been sent, and the caller continues in
     * onRequestPermissionsResult with the same request code.
     */
    boolean isPermissionAllow(int requestCode, String permission) {
        boolean check = AppUtils.isPermissionAllow(this, permission);
        if (!check) {
            AppUtils.requestPermission(this, permission, requestCode);
        }
        return check;
    }


    @Override
    public void onMore() {
        UtilLib.getInstance().nextMyListAppOnGooglePlay(this, AppConst.NAME_STORE);
    }

    /* ------------- END HANDLER MANAGER BOTTOM----------------------*/

    public void showTutorial() {
        Intent intent = new Intent(this, IntroTextStyleActivity.class);
        startActivity(intent);

    }

    /* ------------- START HANDLER MANAGER CENTER----------------------*/

    @Override
    public void onHideViewCenter() {
        // The panel was closed from inside the center area, so the bottom bar clears its selection
        // to match.
        managerViewTopBottom.setBtnBottomSelected(null, View.GONE);
    }

    @Override
    public void onItemFrameClick(String url) {
        // A frame loads its URL into the selected photo rectangle, the same way showStart loads
        // the first background.
        managerRectanglePhoto.getmRectanglePhotoSeleted().load(url, null);
    }

    public void onStickerEmoticonClick(Bitmap bitmap) {
        // Also reached from the sticker screen's result; a null bitmap is ignored.
        if (bitmap != null) {
            rectangleTextAndSticker.addItem(bitmap, AppConst.TYPE_STICKER);
            isSave = false;
        }
    }

    @Override
    public void onItemFilterClick(int pos) {
        // The URL is the position followed by AppConst.FORMAT_FILLTER, so pos 3 names filter3 with
        // that suffix. The seek bar shows only after a successful load; a failed load leaves the
        // panel as it is.
        String url = "http://203.0.113.10/App/Filter/filter" + pos + AppConst.FORMAT_FILLTER;
        rectangleFilter.load(url, new OnLoadImageFromURL() {

            @Override
            public void onCompleted(Bitmap mBitmap) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {

                    @Override
                    public void doWork() {
                        managerViewCenter.managerViewListFilter.showLayoutSeekBar();
                    }
                });
            }

            @Override
            public void onFail() {
            }
        });
    }

    /* ------------- END HANDLER MANAGER CENTER----------------------*/


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission is read again rather than taken from grantResults; when granted, the
        // blocked action runs.
        if (requestCode == REQUEST_CODE_SAVE) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else {
                // After a denial, no rationale means the system will not ask again, so only the
                // settings dialog can help; otherwise the deny dialog can request once more.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openAppSettings();

                } else {
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_SAVE);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.CAMERA)) {
                pickCamera(AppConst.REQUEST_CODE_CHOOSE_PHOTO_VIA_CAMERA);
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    openAppSettings();
                } else {
                    showDenyDialog(Manifest.permission.CAMERA, REQUEST_CODE_CAMERA);
                }
            }
        }
    }

    void showDenyDialog(final String permission, final int requestCode) {
        // The positive button requests the same permission under the same code, bringing the
        // result back to onRequestPermissionsResult; the negative one does nothing.
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(PhotoEditorActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    void openAppSettings() {
        // The positive button opens this app's system settings page; the negative one does
        // nothing.
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(PhotoEditorActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    public void requestCameraPermission() {
        // Same pattern as onSave: a granted camera permission opens the camera now, otherwise once
        // the grant arrives.
        if (isPermissionAllow(REQUEST_CODE_CAMERA, Manifest.permission.CAMERA)) {
            pickCamera(AppConst.REQUEST_CODE_CHOOSE_PHOTO_VIA_CAMERA);
        }
    }

    public void pickCamera(int requestCode) {
        // The camera app writes to image.jpg in the app's private files dir through a FileProvider
        // Uri whose authority is the package name plus AppConst.CAPTURE_IMAGE_FILE_PROVIDER.
        File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
        if (!path.exists()) {
            path.mkdirs();
        }
        final File image = new File(path, "image.jpg");
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + AppConst.CAPTURE_IMAGE_FILE_PROVIDER, image);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Every activity able to handle the capture intent gets read and write grants, since other
        // apps can't reach the private file on their own.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, requestCode);
    }

    /*-------Start Handler dialog_choose_photo------ */
    @Override
    public void onChangePhoto() {
        // The static flag keeps a second dialog from opening while one is showing.
        if (!DialogChoosePhoto.isShowDialogChoosePhoto) {
            DialogChoosePhoto mDialogChoosePhoto = new DialogChoosePhoto(this);
            mDialogChoosePhoto.show();

        }
    }

    /*-------End Handler dialog_choose_photo------ */


    /*-------Start Handler layout_tools------ */

    @Override
    public void onFlipV() {
        // Every tool action does nothing without a selection and otherwise marks the work unsaved.
        if (spriteTools != null) {
            spriteTools.setFlippedVertical(!spriteTools.isFlippedVertical());
            isSave = false;
        }
    }

    @Override
    public void onFlipH() {
        if (spriteTools != null) {
            spriteTools.setFlippedHorizontal(!spriteTools.isFlippedHorizontal());
            isSave = false;
        }
    }

    @Override
    public void onZoomIn(int action) {
        if (spriteTools != null) {
            // Zoom passes 0.01 and -0.01 and rotation -1 and 1 to HandlerTools, together with the
            // action and typeObject.
            handlerTools.zoom(this, spriteTools, typeObject, action, 0.01f);
            isSave = false;
        }
    }

    @Override
    public void onZoomOut(int action) {
        if (spriteTools != null) {
            handlerTools.zoom(this, spriteTools, typeObject, action, -0.01f);
            isSave = false;
        }
    }

    @Override
    public void onRotateL(int action) {
        if (spriteTools != null) {
            handlerTools.rotate(this, spriteTools, typeObject, action, -1f);
            isSave = false;
        }
    }

    @Override
    public void onRotateR(int action) {
        if (spriteTools != null) {
            handlerTools.rotate(this, spriteTools, typeObject, action, 1f);
            isSave = false;
        }
    }

    @Override
    public void onShowHide(int visible) {
        // Visible tools hide the bottom bar; hidden tools bring it back and also hide the sticker
        // seek bar.
        if (visible == View.VISIBLE) {
            managerViewTopBottom.setVisibleLayoutBottom(View.GONE, true);
        } else {
            managerViewTopBottom.setVisibleLayoutBottom(View.VISIBLE, true);
            mManagerSeekBarForSticker.setVisibleManagerSeekBarForSticker(View.GONE);
        }
    }


    /*-------End Handler layout_tools------ */


    @Override
    public void onSetSpriteForTools(Sprite mSprite, int type) {
        // This selection is what every tool callback acts on until another item is selected or
        // onDeleteSprite clears it.
        this.spriteTools = mSprite;
        this.typeObject = type;
        // The tools row follows the selection; the alpha bar shows for stickers only.
        managerViewTopBottom.managerViewTools.setVisibleLayoutTools(View.VISIBLE, true, type);
        if (type == AppConst.TYPE_STICKER) {
            mManagerSeekBarForSticker.setSticker(mSprite);
        }
        mManagerSeekBarForSticker.setVisibleManagerSeekBarForSticker(type == AppConst.TYPE_STICKER ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDoubleClick(Sprite mSprite, int type) {
        // Double-clicking any item opens the editor for new text; the clicked sprite is not passed
        // on.
        showEditText();
    }

    @Override
    public void onReload(Sprite sprite, int type) {
        // Only photo reloads resize the item and filter layers to the sprite and refresh PW_PHOTO
        // and PH_PHOTO.
        if (type == AppConst.TYPE_PHOTO) {
            rectangleTextAndSticker.resizeRectangleContent(sprite, true);
            rectangleFilter.resizeRectangleFilter(sprite);
            PW_PHOTO = (int) sprite.getWidth();
            PH_PHOTO = (int) sprite.getHeight();
        }
    }

    @Override
    public void onScaleUp(Sprite sprite, int type) {
        // Scaling the photo resizes the item layer with false where onReload passes true; the
        // filter layer is left as is.
        if (type == AppConst.TYPE_PHOTO) {
            rectangleTextAndSticker.resizeRectangleContent(sprite, false);
        }
    }

    @Override
    public void onDeleteSprite() {
        // Tools return to their photo-type state, and clearing spriteTools makes later tool taps
        // do nothing.
        managerViewTopBottom.managerViewTools.setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
        spriteTools = null;
        isSave = false;
    }


    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Saved work exits at once. Otherwise each press closes one layer: the text editor if it
        // takes the press, then an open center panel, and last a confirm dialog.
        if (isSave) {
            finish();

        } else {
            if (!managerViewCenter.managerTextEditor.onBackPressed()) {
                if (managerViewCenter.isVisible()) {
                    managerViewCenter.setVisibleLayoutCenter(View.GONE, true);
                } else {
                    DialogConfirm mDialogConfirm = new DialogConfirm(this);
                    mDialogConfirm.show();

                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a tracker event for the application.
        AppUtils.sendTracker(getApplication());
    }

    public String getTxtStatus() {
        return txtStatus;
    }

    public void setTxtStatus(String txtStatus) {
        this.txtStatus = txtStatus;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getTotalBg() {
        return totalBg;
    }

    public void setTotalBg(int totalBg) {
        this.totalBg = totalBg;
    }

    public RectangleBaseClipping getmRectangleMain() {
        return mRectangleMain;
    }

    public void setmRectangleMain(RectangleBaseClipping mRectangleMain) {
        // Only replaces the reference; the scene graph is not changed.
        this.mRectangleMain = mRectangleMain;
    }

    @Override
    public void OnShowTextEditor() {
        // Status items are hidden while the text editor is open.
        rectangleTextAndSticker.setVisibleStatusItem(false);
    }

    @Override
    public void OnHideTextEditor() {

    }

    public void hideLayoutLoading(){
        // The loading cover is hidden through handlerDoWork rather than directly.
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                layoutLoading.setVisibility(View.GONE);
            }
        });
    }
}
