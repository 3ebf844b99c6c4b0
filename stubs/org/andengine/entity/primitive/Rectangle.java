// Stand-in for the engine library's Rectangle (org.andengine), written from the app's call sites:
// fills its area with its colour (white unless set), the colour's alpha times the entity's.
package org.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
    private final Paint mPaint = new Paint();

    public Rectangle(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight);
    }

    @Override
    protected void draw(Canvas pCanvas) {
        int argb = mColor.getARGBPackedInt();
        mPaint.setColor(argb);
        mPaint.setAlpha((int) (android.graphics.Color.alpha(argb) * mAlpha));
        pCanvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }
}
