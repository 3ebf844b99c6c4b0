// Stand-in for the engine library's BitmapTextureAtlas (org.andengine), written from the app's call
// sites: the regions made on it show only while it is loaded.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapTextureAtlas {
    private boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, BitmapTextureFormat pFormat, TextureOptions pTextureOptions) {
    }

    public void load() {
        mLoaded = true;
    }

    public void unload() {
        mLoaded = false;
    }

    public boolean isLoadedToHardware() {
        return mLoaded;
    }
}
