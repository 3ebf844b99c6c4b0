// Stand-in for the live-wallpaper base library's BaseObjectLibsWallpaper (dg.baselivewallpaperandengine),
// written from the app's call sites: base of the wallpaper's scene objects.
package dg.baselivewallpaperandengine;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseObjectLibsWallpaper {
    protected MainBaseLiveWallpaperService mMainBaseLiveWallpaperService;
    protected VertexBufferObjectManager mVertexBufferObjectManager;
    protected ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();

    public BaseObjectLibsWallpaper(MainBaseLiveWallpaperService pMainBaseLiveWallpaperService) {
        mMainBaseLiveWallpaperService = pMainBaseLiveWallpaperService;
        mVertexBufferObjectManager = pMainBaseLiveWallpaperService.getVertexBufferObjectManager();
    }

    /** Loads assetFolder + fileName on a new loaded atlas of w x h, added to the list. */
    protected ITextureRegion loadTextureRegion(String pAssetFolder, String pFileName, int pWidth, int pHeight, ArrayList<BitmapTextureAtlas> pListAtlas) {
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(mMainBaseLiveWallpaperService.getTextureManager(), pWidth, pHeight,
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(pAssetFolder);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, mMainBaseLiveWallpaperService, pFileName, 0, 0);
        atlas.load();
        pListAtlas.add(atlas);
        return region;
    }
}
