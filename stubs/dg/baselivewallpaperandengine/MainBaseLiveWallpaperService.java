// Stand-in for the live-wallpaper base library's MainBaseLiveWallpaperService
// (dg.baselivewallpaperandengine), written from the app's call sites: a WallpaperService whose engine
// runs the game lifecycle once (onCreateEngineOptions, onCreateResources, onCreateScene), draws the
// scene on the wallpaper surface while visible, and passes offsets, touches and becoming visible on
// to the service's hooks.
package dg.baselivewallpaperandengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;

import base.libs.andengine.ConfigScreen;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class MainBaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    protected Camera mCamera;
    protected EngineOptions mEngineOptions;
    protected Scene mScene;
    private org.andengine.engine.Engine mEngine;

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEngine != null) {
            mEngine.setScene(null);
        }
    }

    private void createGame() throws Exception {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        ConfigScreen.SCREENWIDTH = metrics.widthPixels;
        ConfigScreen.SCREENHEIGHT = metrics.heightPixels;
        mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
        onCreateResources(new OnCreateResourcesCallback() {
            @Override
            public void onCreateResourcesFinished() {
                try {
                    onCreateScene(new OnCreateSceneCallback() {
                        @Override
                        public void onCreateSceneFinished(Scene pScene) {
                            mEngine.setScene(pScene);
                        }
                    });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** The subclass calls onCreateResourcesFinished itself. */
    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
    }

    /** Makes mScene, with this service as its touch listener when it is one. */
    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        mScene = new Scene();
        if (this instanceof IOnSceneTouchListener) {
            mScene.setOnSceneTouchListener((IOnSceneTouchListener) this);
        }
        pOnCreateSceneCallback.onCreateSceneFinished(mScene);
    }

    protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
    }

    /** The surface is the camera's size, so touches reach the scene unscaled. */
    protected void onTouchEvent(MotionEvent pEvent) {
        mEngine.onTouch(pEvent, 1, 1);
    }

    protected synchronized void onResume() {
    }

    public Scene getmScene() {
        return mScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    /** On the update thread: stops it being a touch area and detaches it. */
    public void removeEntity(final IEntity pEntity) {
        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (pEntity instanceof ITouchArea) {
                    mScene.unregisterTouchArea((ITouchArea) pEntity);
                }
                pEntity.detachSelf();
            }
        });
    }

    /** Decodes the image file, halved until it fits maxW x maxH, on a new loaded atlas; null on failure. */
    public ITextureRegion loadTextureRegion(String pFilePath, int pMaxWidth, int pMaxHeight, ArrayList<BitmapTextureAtlas> pListAtlas) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pFilePath, options);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > pMaxWidth || options.outHeight / options.inSampleSize > pMaxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pFilePath, options);
        if (bitmap == null) {
            return null;
        }
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), bitmap.getWidth(), bitmap.getHeight(),
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        ITextureRegion region = new TextureRegion(atlas, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        atlas.load();
        pListAtlas.add(atlas);
        return region;
    }

    private class LiveWallpaperEngine extends Engine {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Runnable mDrawFrame = new Runnable() {
            @Override
            public void run() {
                SurfaceHolder holder = getSurfaceHolder();
                // lockCanvas sleeps up to 100 ms on a surface not ready for drawing
                Canvas canvas = holder.getSurface().isValid() ? holder.lockCanvas() : null;
                if (canvas != null) {
                    mScene.onDraw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
                mHandler.postDelayed(this, 16);
            }
        };

        @Override
        public void onCreate(SurfaceHolder pSurfaceHolder) {
            super.onCreate(pSurfaceHolder);
            setTouchEventsEnabled(true);
            if (mEngine == null) {
                try {
                    createGame();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean pVisible) {
            mHandler.removeCallbacks(mDrawFrame);
            if (pVisible) {
                onResume();
                mHandler.post(mDrawFrame);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mHandler.removeCallbacks(mDrawFrame);
        }

        @Override
        public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
            MainBaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent pEvent) {
            MainBaseLiveWallpaperService.this.onTouchEvent(pEvent);
        }
    }
}
