/*
 * Downloads a frame image from a URL and shows it as a fading-in sprite inside this clipping
 * rectangle. The public load method shows a loading dialog and starts downloadFrame, whose
 * image-loader callbacks feed a wrapper listener. On success the wrapper calls reLoad, which swaps
 * the previous texture and sprite for new ones, then forwards the bitmap to the caller and hides
 * the dialog. On failure it notifies the caller, hides the dialog and posts a network dialog; a
 * cancelled download restarts load.
 */
package com.lorlenor.makestatus.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.dialog.CommonDialog;
import com.lorlenor.makestatus.ui.interfaces.OnLoadImageFromURL;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectangleFrame extends RectangleBaseClipping {
	private static final String TAG = RectangleFrame.class.getSimpleName();

	Sprite mSpritePhoto;

	BitmapTextureAtlas mBitmapTextureAtlasn;
	ITextureRegion mITextureRegion;

	public RectangleFrame(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		// The rectangle's own fill is made transparent, so only the attached photo sprite is
		// visible.
		this.setColor(Color.TRANSPARENT);
	}

	@Override
	void onLoadResource() {

	}

	@Override
	void onAttach() {

	}

	void reLoad(Bitmap pBitmap) {
		// Releases the previous atlas and sprite before building new ones, so repeated loads do
		// not stack sprites or keep old textures.
		if (mBitmapTextureAtlasn != null) {
			mBitmapTextureAtlasn.unload();
		}

		if (mSpritePhoto != null) {
			photoEditorActivity.getMainScene().unregisterTouchArea(mSpritePhoto);
			photoEditorActivity.removeEntity(mSpritePhoto);
		}

		mBitmapTextureAtlasn = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), pBitmap.getWidth(), pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		mITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(mBitmapTextureAtlasn, getAtlasBitmap(pBitmap.getWidth(), pBitmap.getHeight(), pBitmap), 0, 0);
		mBitmapTextureAtlasn.load();
		// Scales the region to the frame's width and keeps its aspect ratio; a 600-wide frame with
		// a 400x800 region gets a sprite 1200 high.
		float pH = getWidth() * mITextureRegion.getHeight() / mITextureRegion.getWidth();

		mSpritePhoto = new Sprite(0, 0, getWidth(), pH, mITextureRegion, photoEditorActivity.mVertexBufferObjectManager);
		// The sprite starts invisible so animationShow can fade it in.
		mSpritePhoto.setAlpha(0);
		attachChild(mSpritePhoto);
		animationShow(mSpritePhoto);
		// Any newly loaded frame clears the activity's isSave flag.
		PhotoEditorActivity.isSave = false;

	}

	void downloadFrame(String url, OnLoadImageFromURL onLoad) {
		L.d("TAG", "Download bg url = " + url);
		MyImageLoader.download(photoEditorActivity, url, new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(photoEditorActivity, url)) {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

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
				// A cancelled download restarts through load, which shows the loading dialog again
				// and downloads the same URI with the same listener.
				RectangleFrame.this.load(imageUri, onLoad);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// Converts bytes to a percentage, e.g. 512 of 2048 gives 25.
				int progress = (int) (((float) current / (float) total) * 100);
				UtilLib.getInstance().updateDialogProgress(progress);

			}
		});
	}

	public void load(String url, final OnLoadImageFromURL onLoadSuccessFail) {

		OnLoadImageFromURL mOnLoadImageFromURL = new OnLoadImageFromURL() {

			@Override
			public void onCompleted(Bitmap mBitmap) {
				// The sprite is rebuilt before the caller is notified, so its callback already
				// sees the new frame.
				reLoad(mBitmap);

				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onCompleted(mBitmap);
				}

				UtilLib.getInstance().hideLoadingDownload();
			}

			@Override
			public void onFail() {

				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onFail();
				}

				UtilLib.getInstance().hideLoadingDownload();

				// The dialog is posted through handlerDoWork instead of being shown directly from
				// the download callback.
				UtilLib.getInstance().handlerDoWork(new IHandler() {

					@Override
					public void doWork() {
						CommonDialog.netWorkNotConnect(photoEditorActivity);
					}
				});
			}
		};

		UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
		downloadFrame(url, mOnLoadImageFromURL);
	}

	void animationShow(Sprite mSpritePhoto) {
		// Fades alpha from 0 to 1 over 0.3 seconds.
		AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0, 1);
		mSpritePhoto.registerEntityModifier(alphaModifier);
	}

}
