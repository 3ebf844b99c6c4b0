// Stand-in for the engine library's Engine (org.andengine), written from the app's call sites. The
// main looper is the update thread: while a scene is set, it is ticked about every 16 ms.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private static final long FRAME_MILLIS = 16;
    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private long mLastTick;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            mScene.onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public Scene getScene() {
        return mScene;
    }

    /** Shows the scene and ticks it; null stops the ticks. */
    public void setScene(Scene pScene) {
        mHandler.removeCallbacks(mTick);
        mScene = pScene;
        if (pScene != null) {
            pScene.setCamera(getCamera());
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, FRAME_MILLIS);
        }
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        mHandler.post(pRunnable);
    }

    /**
     * Hands each pointer of the event to the scene as a TouchEvent, its coordinates multiplied by
     * the scale factors (surface to camera); pointers after the first only with multi-touch on.
     */
    public boolean onTouch(MotionEvent pEvent, float pScaleX, float pScaleY) {
        if (mScene == null) {
            return false;
        }
        int action = pEvent.getActionMasked();
        int index = pEvent.getActionIndex();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            action = MotionEvent.ACTION_DOWN;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            action = MotionEvent.ACTION_UP;
        }
        boolean handled = false;
        for (int i = 0; i < pEvent.getPointerCount(); i++) {
            int id = pEvent.getPointerId(i);
            if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL || i == index)
                    && (id == 0 || mEngineOptions.getTouchOptions().needsMultiTouch())) {
                handled |= mScene.onSceneTouchEvent(new TouchEvent(pEvent.getX(i) * pScaleX, pEvent.getY(i) * pScaleY, action, id));
            }
        }
        return handled;
    }
}
