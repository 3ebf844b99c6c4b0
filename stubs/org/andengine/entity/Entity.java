// Stand-in for the engine library's Entity (org.andengine), written from the app's call sites:
// a node of the scene tree drawn on an android.graphics.Canvas. x, y is the top-left corner in the
// parent's coordinates; rotation (degrees) and scale turn about the rotation centre.
package org.andengine.entity;

import android.graphics.Canvas;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
    private float mX, mY;
    private float mRotation;
    protected float mScaleX = 1, mScaleY = 1;
    protected float mAlpha = 1;
    protected Color mColor = Color.WHITE;
    private boolean mVisible = true;
    private IEntity mParent;
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    /** The point, in local coordinates, that rotation and scale turn about. */
    protected float getRotationCenterX() {
        return 0;
    }

    protected float getRotationCenterY() {
        return 0;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public void setY(float pY) {
        mY = pY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleX(float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleY(float pScaleY) {
        mScaleY = pScaleY;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    /**
     * This stub keeps the given Color object and leaves alpha unchanged; the library copies the
     * colour's components, alpha included, into the entity's own colour.
     */
    public void setColor(Color pColor) {
        mColor = pColor;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    public IEntity getParent() {
        return mParent;
    }

    public void setParent(IEntity pParent) {
        mParent = pParent;
    }

    public void attachChild(IEntity pEntity) {
        mChildren.add(pEntity);
        // This stub adds the entity even if it already has a parent, and that parent keeps it too;
        // the library throws IllegalStateException in that case.
        pEntity.setParent(this);
    }

    public boolean detachChild(IEntity pEntity) {
        if (!mChildren.remove(pEntity)) {
            return false;
        }
        pEntity.setParent(null);
        return true;
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        float cx = getRotationCenterX(), cy = getRotationCenterY();
        double r = Math.toRadians(mRotation);
        float x = (pX - cx) * mScaleX, y = (pY - cy) * mScaleY;
        float px = (float) (x * Math.cos(r) - y * Math.sin(r)) + cx + mX;
        float py = (float) (x * Math.sin(r) + y * Math.cos(r)) + cy + mY;
        // Each call here builds a new array; the library returns one shared array that the next
        // conversion overwrites.
        return mParent == null ? new float[]{px, py} : mParent.convertLocalToSceneCoordinates(px, py);
    }

    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        float[] p = mParent == null ? new float[]{pX, pY} : mParent.convertSceneToLocalCoordinates(pX, pY);
        float cx = getRotationCenterX(), cy = getRotationCenterY();
        double r = Math.toRadians(mRotation);
        float x = p[0] - mX - cx, y = p[1] - mY - cy;
        p[0] = (float) (x * Math.cos(r) + y * Math.sin(r)) / mScaleX + cx;
        p[1] = (float) (-x * Math.sin(r) + y * Math.cos(r)) / mScaleY + cy;
        return p;
    }

    /** Ticks this entity's modifiers and update handlers, then its children. */
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (IEntity child : new ArrayList<IEntity>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    public void onDraw(Canvas pCanvas) {
        if (!mVisible) {
            return;
        }
        float cx = getRotationCenterX(), cy = getRotationCenterY();
        pCanvas.save();
        pCanvas.translate(mX, mY);
        pCanvas.rotate(mRotation, cx, cy);
        pCanvas.scale(mScaleX, mScaleY, cx, cy);
        onManagedDraw(pCanvas);
        pCanvas.restore();
    }

    /** Draws the entity itself in local coordinates, then its children in attach order. */
    protected void onManagedDraw(Canvas pCanvas) {
        draw(pCanvas);
        for (IEntity child : mChildren) {
            child.onDraw(pCanvas);
        }
    }

    protected void draw(Canvas pCanvas) {
    }
}
