// Stand-in for the engine library's TextureRegion (org.andengine), written from the app's call sites:
// a bitmap placed on an atlas.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion implements ITextureRegion {
    private final BitmapTextureAtlas mTexture;
    private final float mWidth, mHeight;
    private final Bitmap mBitmap;

    public TextureRegion(BitmapTextureAtlas pTexture, float pWidth, float pHeight, Bitmap pBitmap) {
        mTexture = pTexture;
        mWidth = pWidth;
        mHeight = pHeight;
        mBitmap = pBitmap;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public Bitmap getBitmap() {
        return mTexture.isLoadedToHardware() ? mBitmap : null;
    }
}
