// Stand-in for the engine library's BitmapTextureFormat (org.andengine), written from the app's call sites.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
    RGBA_8888
}
