package com.lorlenor.makestatus.ui.components;

import android.net.Uri;

import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Owns the editor's photo rectangle and the texture of its "add photo" button.
 */
public class ManagerRectanglePhoto {
    PhotoEditorActivity photoEditorActivity;
    ITextureRegion btnAddITR;
    RectanglePhoto mRectanglePhotoSeleted;

    public ManagerRectanglePhoto(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
    }

    public void onLoadResource() {
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), 64, 64,
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("editor/");
        btnAddITR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, photoEditorActivity, "btn_add_photo.png", 0, 0);
        atlas.load();
    }

    /**
     * Adds one photo rectangle filling parent and selects it. Only 1 is ever passed as n.
     */
    public void addRectanglePhoto(PhotoEditorActivity photoEditorActivity, RectangleBaseClipping parent, int n) {
        RectanglePhoto rectanglePhoto = new RectanglePhoto(photoEditorActivity, this, btnAddITR, 0, 0,
                parent.getWidth(), parent.getHeight(), photoEditorActivity.getVertexBufferObjectManager());
        parent.attachChild(rectanglePhoto);
        mRectanglePhotoSeleted = rectanglePhoto;
    }

    /**
     * Loads the picture into the selected rectangle. RectanglePhoto.reLoad(Uri) shows a dialog and
     * starts its own background work, so it is run on the main thread, also for a worker caller.
     */
    public void loadPhotoFromURI(final Uri uri) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                mRectanglePhotoSeleted.reLoad(uri);
            }
        });
    }

    public RectanglePhoto getmRectanglePhotoSeleted() {
        return mRectanglePhotoSeleted;
    }

    public void setmRectanglePhotoSeleted(RectanglePhoto mRectanglePhotoSeleted) {
        this.mRectanglePhotoSeleted = mRectanglePhotoSeleted;
    }
}
