// Stand-in for the engine library's Background (org.andengine), written from the app's call sites:
// a solid clear colour.
package org.andengine.entity.scene.background;

import android.graphics.Canvas;

import org.andengine.util.color.Color;

public class Background implements IBackground {
    private final Color mColor;

    public Background(float pRed, float pGreen, float pBlue) {
        mColor = new Color(pRed, pGreen, pBlue);
    }

    @Override
    public void onDraw(Canvas pCanvas) {
        pCanvas.drawColor(mColor.getARGBPackedInt());
    }
}
