// Stand-in for the engine library's IBackground (org.andengine), written from the app's call sites.
package org.andengine.entity.scene.background;

import android.graphics.Canvas;

public interface IBackground {
    /** Paints the whole canvas before the scene tree is drawn. */
    void onDraw(Canvas pCanvas);
}
