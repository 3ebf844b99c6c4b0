package com.lorlenor.makestatus.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base for editor rectangles whose children are clipped to the rectangle's bounds. It also holds
 * the drag and pinch state RectanglePhoto works with.
 */
public abstract class RectangleBaseClipping extends Rectangle {
    PhotoEditorActivity photoEditorActivity;
    VertexBufferObjectManager mVertexBufferObjectManager;

    // Touch state: mode 0 none, 1 drag, 2 pinch; lastEvent holds X1, X2, Y1, Y2 at pinch start.
    int mode = 0;
    float[] lastEvent = null;
    float pTouchAreaLocalX1, pTouchAreaLocalY1, pTouchAreaLocalX2, pTouchAreaLocalY2;
    float pTouchAreaLocalXOld, pTouchAreaLocalYOld;
    float oldDist = 1f;
    float d = 0f, mD = 0f, newRot = 0f;
    /**
     * The touched sprite's scale at the start of a gesture. Own fields, so the rectangle's own
     * scale is never written.
     */
    float mScaleX = 1f, mScaleY = 1f;

    public RectangleBaseClipping(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
        mVertexBufferObjectManager = photoEditorActivity.getVertexBufferObjectManager();
    }

    abstract void onLoadResource();

    abstract void onAttach();

    @Override
    protected void onManagedDraw(Canvas pCanvas) {
        pCanvas.save();
        pCanvas.clipRect(0, 0, getWidth(), getHeight());
        super.onManagedDraw(pCanvas);
        pCanvas.restore();
    }

    /** Distance between the two stored touch points. */
    float spacing() {
        float x = pTouchAreaLocalX1 - pTouchAreaLocalX2;
        float y = pTouchAreaLocalY1 - pTouchAreaLocalY2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Angle in degrees of the line from the second touch point to the first. */
    float rotation() {
        return (float) Math.toDegrees(Math.atan2(pTouchAreaLocalY1 - pTouchAreaLocalY2, pTouchAreaLocalX1 - pTouchAreaLocalX2));
    }

    /**
     * The part of a scaled child sprite that shows inside this rectangle, in its coordinates:
     * x, y, width, height. The sprite scales about its centre.
     */
    float[] getVisibleBox(Sprite pSprite) {
        float left = pSprite.getX() - (pSprite.getWidthScaled() - pSprite.getWidth()) / 2;
        float top = pSprite.getY() - (pSprite.getHeightScaled() - pSprite.getHeight()) / 2;
        float right = Math.min(getWidth(), left + pSprite.getWidthScaled());
        float bottom = Math.min(getHeight(), top + pSprite.getHeightScaled());
        left = Math.max(0, left);
        top = Math.max(0, top);
        return new float[]{left, top, right - left, bottom - top};
    }

    /**
     * Wraps a bitmap as a texture source of the given size. The bitmap is kept, so a texture
     * reload reads it again.
     */
    static IBitmapTextureAtlasSource getAtlasBitmap(final int w, final int h, final Bitmap pBitmap) {
        return new IBitmapTextureAtlasSource() {
            @Override
            public int getTextureWidth() {
                return w;
            }

            @Override
            public int getTextureHeight() {
                return h;
            }

            @Override
            public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
                return pBitmap.copy(pBitmapConfig, false);
            }
        };
    }
}
