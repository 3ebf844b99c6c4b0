// Stand-in for the engine library's TextureManager (org.andengine), written from the app's call sites:
// a type only, as textures here are bitmaps in memory.
package org.andengine.opengl.texture;

public class TextureManager {
}
