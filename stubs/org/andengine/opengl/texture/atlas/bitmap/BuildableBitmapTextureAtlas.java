// Stand-in for the engine library's BuildableBitmapTextureAtlas (org.andengine), written from the
// app's call sites: a type only (the app keeps an empty list of them).
package org.andengine.opengl.texture.atlas.bitmap;

public class BuildableBitmapTextureAtlas {
}
