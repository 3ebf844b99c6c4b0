// Stand-in for the engine library's RenderSurfaceView (org.andengine), written from the app's call
// sites: a View that draws the engine's scene stretched from the camera to its own size, redrawing
// every frame, and hands its touches to the engine in scene coordinates.
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
        mEngine = pEngine;
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        if (mEngine.getScene() != null) {
            Camera camera = mEngine.getCamera();
            pCanvas.save();
            pCanvas.scale(getWidth() / camera.getWidth(), getHeight() / camera.getHeight());
            mEngine.getScene().onDraw(pCanvas);
            pCanvas.restore();
        }
        postInvalidateDelayed(16);
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        Camera camera = mEngine.getCamera();
        return mEngine.onTouch(pEvent, camera.getWidth() / getWidth(), camera.getHeight() / getHeight());
    }
}
