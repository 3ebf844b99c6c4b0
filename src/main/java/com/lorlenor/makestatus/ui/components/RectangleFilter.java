/*
 * Shows a downloaded filter image as a sprite over the photo. load opens a progress dialog and
 * downloads through MyImageLoader. On success reLoad replaces the texture and sprite, the dialog
 * closes and the filter seek bar is refreshed; on failure the network dialog appears. updateAlpha
 * and resizeRectangleFilter adjust the existing sprite afterwards. publicAlpha is static, so the
 * chosen strength carries over to every filter and instance.
 */
package com.lorlenor.makestatus.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.dialog.CommonDialog;
import com.lorlenor.makestatus.ui.interfaces.OnLoadImageFromURL;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * The filter image laid over the photo, at the alpha of the filter seek bar. It takes no touches,
 * so the items below it stay reachable.
 */
public class RectangleFilter extends RectangleBaseNotClip {
    /** Filter alpha in percent, shared with the seek bar. */
    public static int publicAlpha = AppConst.ALPHA_FILTER;

    /**
     * Lets load refresh the filter seek bar once a new filter is shown.
     */
    ManagerViewListFilter managerViewListFilter;
    /**
     * Null until the first filter loads; updateAlpha and resizeRectangleFilter check for that.
     */
    Sprite mSpriteFilter;

    public RectangleFilter(PhotoEditorActivity photoEditorActivity, ManagerViewListFilter managerViewListFilter,
            float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.managerViewListFilter = managerViewListFilter;
        setColor(Color.TRANSPARENT);
    }

    @Override
    void onLoadResource() {

    }

    @Override
    void onAttach() {

    }

    /**
     * Replaces the filter sprite with one of the bitmap, the size of this layer.
     */
    void reLoad(Bitmap pBitmap) {
        // Earlier filter textures are unloaded before the new one loads, so only the current
        // filter's texture stays in the list.
        for (BitmapTextureAtlas atlas : mListBitmapTextureAtlas) {
            atlas.unload();
        }
        mListBitmapTextureAtlas.clear();
        if (mSpriteFilter != null) {
            photoEditorActivity.removeEntity(mSpriteFilter);
        }

        // The atlas is exactly the bitmap's size; the sprite below stretches the region to this
        // layer's size.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), pBitmap.getWidth(),
                pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                RectangleBaseClipping.getAtlasBitmap(pBitmap.getWidth(), pBitmap.getHeight(), pBitmap), 0, 0);
        atlas.load();
        mListBitmapTextureAtlas.add(atlas);

        // For example, a 1080x1080 bitmap on a 720x600 layer is drawn at 720x600, stretched
        // unevenly.
        mSpriteFilter = new Sprite(0, 0, getWidth(), getHeight(), region, mVertexBufferObjectManager);
        // Percent becomes alpha: 70 gives 0.7.
        mSpriteFilter.setAlpha(publicAlpha / 100f);
        attachChild(mSpriteFilter);
    }

    void downloadFilter(String url, final OnLoadImageFromURL onLoad) {
        MyImageLoader.download(photoEditorActivity, url, new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(photoEditorActivity, url)) {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onLoad.onFail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onLoad.onCompleted(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled download starts over through load, which shows the loading dialog
                // again.
                RectangleFilter.this.load(imageUri, onLoad);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // The percentage uses float division: 512 of 2048 bytes gives 25.
                UtilLib.getInstance().updateDialogProgress((int) (((float) current / total) * 100));
            }
        });
    }

    /**
     * Downloads the filter and lays it over the photo; then the seek bar shows publicAlpha. On a
     * failure the network dialog shows.
     */
    public void load(String url, final OnLoadImageFromURL onLoadSuccessFail) {
        OnLoadImageFromURL mOnLoadImageFromURL = new OnLoadImageFromURL() {

            @Override
            public void onCompleted(Bitmap mBitmap) {
                // The sprite is replaced before the caller hears of success. isSave=false then
                // marks the edit as unsaved.
                reLoad(mBitmap);
                onLoadSuccessFail.onCompleted(mBitmap);
                UtilLib.getInstance().hideLoadingDownload();
                PhotoEditorActivity.isSave = false;
                // The seek bar is refreshed through handlerDoWork, so the update runs away from
                // the download callback.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        managerViewListFilter.updateProgress();
                    }
                });
            }

            @Override
            public void onFail() {
                onLoadSuccessFail.onFail();
                UtilLib.getInstance().hideLoadingDownload();
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        // The dialog is likewise shown through handlerDoWork.
                        CommonDialog.netWorkNotConnect(photoEditorActivity);
                    }
                });
            }
        };

        // The dialog opens before the download, so progress updates and the final
        // hideLoadingDownload have a dialog to act on.
        UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
        downloadFilter(url, mOnLoadImageFromURL);
    }

    public void updateAlpha(int percent) {
        // Stored even when no filter is shown yet, so the next reLoad uses it.
        publicAlpha = percent;
        if (mSpriteFilter != null) {
            mSpriteFilter.setAlpha(percent / 100f);
        }
    }

    /**
     * Fits this layer and the filter sprite to the part of the photo that shows.
     */
    public void resizeRectangleFilter(final Sprite photo) {
        // Runs on the update thread, because it changes the size and position of entities the
        // engine draws.
        photoEditorActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // The box is x, y, width, height in the main rectangle's coordinates, which is the
                // space this layer is positioned in.
                float[] box = photoEditorActivity.getmRectangleMain().getVisibleBox(photo);
                setPosition(box[0], box[1]);
                setSize(box[2], box[3]);
                if (mSpriteFilter != null) {
                    mSpriteFilter.setSize(box[2], box[3]);
                }
            }
        });
    }
}
