// Stand-in for the engine library's ITextureRegion (org.andengine), written from the app's call sites.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    /** The region's pixels, or null while its texture is not loaded. */
    Bitmap getBitmap();
}
