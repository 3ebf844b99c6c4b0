// Stand-in for the engine library's Scene (org.andengine), written from the app's call sites: the root
// entity, with a background, touch areas and a scene touch listener.
package org.andengine.entity.scene;

import android.graphics.Canvas;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private IBackground mBackground;
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private final SparseArray<ITouchArea> mBoundTouchAreas = new SparseArray<ITouchArea>();
    private boolean mTouchAreaBindingOnActionDown;
    private boolean mFrontToBack;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private Camera mCamera;

    public void setBackground(IBackground pBackground) {
        mBackground = pBackground;
    }

    /** The camera of the engine showing this scene (set by Engine.setScene). */
    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(Camera pCamera) {
        mCamera = pCamera;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDown = pEnabled;
    }

    public void setOnAreaTouchTraversalFrontToBack() {
        mFrontToBack = true;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
        mOnSceneTouchListener = pListener;
    }

    /**
     * Hands the event (scene coordinates) to the area bound to its pointer, else to the first area
     * that contains it and takes it, else to the scene touch listener.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        int pointer = pSceneTouchEvent.getPointerID();
        float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        ITouchArea bound = pSceneTouchEvent.isActionDown() ? null : mBoundTouchAreas.get(pointer);
        if (!pSceneTouchEvent.isActionMove()) {
            mBoundTouchAreas.remove(pointer);
        }
        if (bound != null && touchArea(bound, pSceneTouchEvent)) {
            return true;
        }
        List<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
        for (int i = 0; i < areas.size(); i++) {
            ITouchArea area = areas.get(mFrontToBack ? areas.size() - 1 - i : i);
            if (area != bound && area.contains(x, y) && touchArea(area, pSceneTouchEvent)) {
                if (mTouchAreaBindingOnActionDown && pSceneTouchEvent.isActionDown()) {
                    mBoundTouchAreas.put(pointer, area);
                }
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private static boolean touchArea(ITouchArea pArea, TouchEvent pEvent) {
        float[] local = pArea.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
        return pArea.onAreaTouched(pEvent, local[0], local[1]);
    }

    @Override
    protected void draw(Canvas pCanvas) {
        if (mBackground != null) {
            mBackground.onDraw(pCanvas);
        }
    }
}
