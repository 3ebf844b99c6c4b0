// Stand-in for the engine library's BitmapTextureAtlasTextureRegionFactory (org.andengine), written
// from the app's call sites: regions from a bitmap source or from an asset file.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Ignores the texture x and y arguments and decodes the pixels at once, whereas AndEngine places
 * each source at that position on the atlas and reads its pixels when the atlas loads.
 */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromSource(BitmapTextureAtlas pAtlas, IBitmapTextureAtlasSource pSource, int pTextureX, int pTextureY) {
        return new TextureRegion(pAtlas, pSource.getTextureWidth(), pSource.getTextureHeight(), pSource.onLoadBitmap(Bitmap.Config.ARGB_8888));
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return new TextureRegion(pAtlas, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        } catch (IOException e) {
            throw new IllegalArgumentException("Asset not found: " + sAssetBasePath + pAssetPath, e);
        }
    }
}
