// Stand-in for the engine library's IEntity (org.andengine), written from the app's call sites.
package org.andengine.entity;

import android.graphics.Canvas;

public interface IEntity {
    void setPosition(float pX, float pY);

    void setAlpha(float pAlpha);

    IEntity getParent();

    void setParent(IEntity pParent);

    boolean detachChild(IEntity pEntity);

    boolean detachSelf();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    void onUpdate(float pSecondsElapsed);

    void onDraw(Canvas pCanvas);
}
