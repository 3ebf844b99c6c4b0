// Stand-in for the engine library's Camera (org.andengine), written from the app's call sites:
// the scene area shown on the render surface (the app's cameras all start at 0,0).
package org.andengine.engine.camera;

public class Camera {
    private final float mWidth, mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
