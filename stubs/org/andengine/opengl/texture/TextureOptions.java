// Stand-in for the engine library's TextureOptions (org.andengine), written from the app's call sites;
// sprites always draw with bitmap filtering.
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();
}
