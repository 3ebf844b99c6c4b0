// Stand-in for the base game library's BaseGame (base.libs.andengine), written from the app's call
// sites: an AppCompatActivity that runs the engine's game-activity order. Inside onCreate:
// iniConfigScreen, onCreateEngineOptions, the engine, onSetContentView; once the window is attached
// (as the engine waits for its render surface), on the update thread: onCreateScene (its scene goes
// on the engine).
package base.libs.andengine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGame extends AppCompatActivity implements IRendererListener {
    protected EngineOptions mEngineOptions;
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    protected FrameLayout mainView;
    protected LinearLayout layoutAdomb;
    protected Scene mainScene;
    public VertexBufferObjectManager mVertexBufferObjectManager;
    private boolean mMultiTouch;
    private boolean mGameCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniConfigScreen();
        mEngine = new Engine(onCreateEngineOptions());
        mVertexBufferObjectManager = mEngine.getVertexBufferObjectManager();
        onSetContentView();
    }

    /** Fills ConfigScreen with the display size. */
    public void iniConfigScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ConfigScreen.SCREENWIDTH = metrics.widthPixels;
        ConfigScreen.SCREENHEIGHT = metrics.heightPixels;
    }

    protected void setMultiTouch(boolean pMultiTouch) {
        mMultiTouch = pMultiTouch;
    }

    /** A camera of the screen's size. */
    public EngineOptions onCreateEngineOptions() {
        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation,
                new RatioResolutionPolicy(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT),
                new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT));
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(mMultiTouch);
        return mEngineOptions;
    }

    /** The subclass makes the render view and sets the content view. */
    protected void onSetContentView() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mGameCreated) {
            mGameCreated = true;
            runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    mEngine.setScene(onCreateScene());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.setScene(null);
    }

    protected Scene onCreateScene() {
        mainScene = new Scene();
        return mainScene;
    }

    public Engine getEngine() {
        return mEngine;
    }

    public Scene getMainScene() {
        return mainScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }

    /** On the update thread: stops it being a touch area and detaches it. */
    public void removeEntity(final IEntity pEntity) {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (pEntity instanceof ITouchArea) {
                    mainScene.unregisterTouchArea((ITouchArea) pEntity);
                }
                pEntity.detachSelf();
            }
        });
    }
}
