/*
 * Runs the live wallpaper engine: it sizes the camera to the device display, layers a background
 * rectangle under a top rectangle, and fills the top one with shooting stars and touch-driven star
 * effects. The background picture path comes from shared preferences under
 * KEY_SAVE_PATH_PHOTO_BACKGROUND; it is read when the scene is built and checked again on each
 * resume, and Background reloads only when the path has changed. Scroll offsets go to Background
 * and raw touches go to StarEffects. The engine runs onCreateResources, which creates Background,
 * before onCreateScene, which uses it.
 */
package com.lorlenor.makestatus.ui.livewallpaper;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.SharePrefUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;

public class MainLiveWallpaperService extends MainBaseLiveWallpaperService
        implements IOnSceneTouchListener {
    /**
     * Preference key for the path of the chosen background picture; both readers skip loading when
     * the stored value is empty.
     */
    public static final String KEY_SAVE_PATH_PHOTO_BACKGROUND = "KEY_SAVE_PATH_PHOTO_BACKGROUND";
    /**
     * Holds the running instance once onCreateResources has run; it is null before that.
     */
    public static MainLiveWallpaperService mMainLiveWallpaperServiceStatic = null;
    public Background mBackground;
    Rectangle mRectangleTop;
    StarEffects mStarEffects;
    Rectangle mRectangleBg;
    /**
     * Path currently shown; onResume compares the stored preference against it to decide whether
     * to reload.
     */
    String myFilePath = "";

    @Override
    public EngineOptions onCreateEngineOptions() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The camera and resolution use the display size in pixels, stored in the shared config
        // that Background and SaoBang also read.
        ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = display.getHeight();
        ConfigLibsWallpaper.CAMERA_WIDTH_REAL = display.getWidth();
        Log.e("", "ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = "
                + ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
        Log.e("", "ConfigLibsWallpaper.CAMERA_WIDTH_REAL = "
                + ConfigLibsWallpaper.CAMERA_WIDTH_REAL);
        mCamera = new Camera(0, 0, ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
                ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
        mEngineOptions = new EngineOptions(
                true,
                ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy(ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
                        ConfigLibsWallpaper.CAMERA_HEIGHT_REAL), mCamera);

        mEngineOptions.getRenderOptions().setDithering(true);
        mEngineOptions.getRenderOptions().setMultiSampling(true);
        return mEngineOptions;
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
            throws Exception {
        super.onCreateScene(pOnCreateSceneCallback);
        // Preferences must be initialised before the background path is read below.
        SharePrefUtils.init(this);

        // The background rectangle is attached first, so it draws beneath the top rectangle
        // attached later; both are transparent, so only their children show.
        mRectangleBg = new Rectangle(0, 0,
                ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
                ConfigLibsWallpaper.CAMERA_HEIGHT_REAL,
                getVertexBufferObjectManager());
        mRectangleBg.setColor(Color.TRANSPARENT);
        mScene.attachChild(mRectangleBg);

        // An empty stored path leaves the background rectangle blank until onResume finds a path.
        if (mBackground != null) {
            myFilePath = SharePrefUtils.getString(KEY_SAVE_PATH_PHOTO_BACKGROUND, "");
            if (myFilePath.length() != 0)
                mBackground.reloadBackground(mRectangleBg, myFilePath);
        }

        mRectangleTop = new Rectangle(0, 0, mRectangleBg.getWidth(),
                mRectangleBg.getHeight(), getVertexBufferObjectManager());
        mRectangleTop.setColor(Color.TRANSPARENT);
        mScene.attachChild(mRectangleTop);

        // SaoBang registers its own repeating timer on the scene, so no reference to it is kept.
        new SaoBang(this, mRectangleTop);

        mStarEffects = new StarEffects(this, mRectangleTop);
    }

    @Override
    public void onCreateResources(
            IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
            throws Exception {
        super.onCreateResources(pOnCreateResourcesCallback);
        mMainLiveWallpaperServiceStatic = this;
        mBackground = new Background(this);
        // The engine does not move on to scene creation until this callback is signalled.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }


    @Override
    protected void onOffsetsChanged(final float pXOffset,
                                    final float pYOffset, final float pXOffsetStep,
                                    final float pYOffsetStep, final int pXPixelOffset,
                                    final int pYPixelOffset) {
        super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep,
                pXPixelOffset, pYPixelOffset);
        // Scroll offsets move only the background; the top layer with its stars stays fixed.
        if (mBackground != null)
            mBackground.onOffsetsChanged(pXOffset);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Reports every scene touch as handled without acting on it; the star effects take raw
        // touches in onTouchEvent instead.
        return true;
    }

    @Override
    protected void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        try {
            // mStarEffects is null until onCreateScene has run, so earlier touches add no effect.
            if (mStarEffects != null)
                mStarEffects.addTouch(event.getX(), event.getY(), mRectangleTop);
        } catch (Exception e) {
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        // Both objects exist only after resources and the scene are created; a resume before that
        // does nothing.
        if (mBackground != null && mRectangleBg != null) {
            String filePath = SharePrefUtils.getString(KEY_SAVE_PATH_PHOTO_BACKGROUND, "");
            // A reload happens only for a changed, non-empty path, so resuming with the same file
            // keeps the current textures, while a new file replaces the sprite and becomes
            // myFilePath.
            if (!myFilePath.equals(filePath) && filePath.length() > 0) {
                mBackground.reloadBackground(mRectangleBg, filePath);
                myFilePath = filePath;
            }
        }
    }
}
