/*
 * Shows a saved image file in a dialog and offers to share it or use its path for the live
 * wallpaper. The constructor inflates the layout, wires both buttons and starts a background task
 * that decodes the file and scales it to fit within about 4/5 of the screen width and 4/6 of its
 * height. When that task completes, the image fades in, or an error toast appears if nothing was
 * decoded.
 */
package com.lorlenor.makestatus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.livewallpaper.MainLiveWallpaperService;

import java.io.File;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilDialog;
import mylibsutil.util.UtilLib;

public class DialogSavePhoto extends Dialog implements View.OnClickListener {

	private Context mContext;
	private String pathImageSave;
	/**
	 * Size limits, set by the background task before getBitmapW and getBitmapH read them; while
	 * both are zero those helpers would produce a zero-sized target.
	 */
	private int pW, pH;
	private Bitmap mBitmap = null;

	public DialogSavePhoto(Context context, final String pathImageSave) {
		super(context);
		this.mContext = context;
		this.pathImageSave = pathImageSave;
		UtilDialog.setBackGroundTras(this);
		this.setCancelable(true);
		setContentView(R.layout.dialog_save_photo);

		final RelativeLayout layoutPhoto = (RelativeLayout) findViewById(R.id.layoutPhoto);
		Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);

		Button btnSetLiveWallpaper = (Button) findViewById(R.id.btnSetLiveWallpaper);
		btnSetLiveWallpaper.setOnClickListener(this);

		TextView txtPathSave = (TextView) findViewById(R.id.txtPathSave);
		txtPathSave.setText(mContext.getResources().getString(
				R.string.text_path_save_photo)
				+ " \"" + pathImageSave + "\"");

		final ImageView imgPhotoSave = (ImageView) findViewById(R.id.imgPhotoSave);
		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			@Override
			public void onDoBackGround(boolean isCancelled) {
				File imgFile = new File(pathImageSave);
				if (imgFile.exists()) {
					mBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					if (mBitmap != null) {
						// Integer division comes first: a 1080 by 1920 screen gives pW 864 and pH
						// 1280.
						pW = ConfigScreen.SCREENWIDTH / 5 * 4;
						pH = ConfigScreen.SCREENHEIGHT / 6 * 4;
						// A wide image is fitted to width, then to height if still too tall.
						// Otherwise it is always fitted to height, which can enlarge it. Example:
						// 400x300 becomes 1706x1280, then 864x648.
						if (mBitmap.getWidth() > pW) {
							mBitmap = getBitmapW(mBitmap);
							if (mBitmap.getHeight() > pH) {
								mBitmap = getBitmapH(mBitmap);
							}
						} else {
							mBitmap = getBitmapH(mBitmap);
							if (mBitmap.getWidth() > pW) {
								mBitmap = getBitmapW(mBitmap);
							}
						}
						// Makes the photo container exactly as tall as the scaled bitmap.
						layoutPhoto.getLayoutParams().height = mBitmap.getHeight();
					}
				}
			}

			@Override
			public void onCompleted() {
				if (mBitmap != null) {
					imgPhotoSave.setImageBitmap(mBitmap);
					Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.abc_fade_in);
					imgPhotoSave.startAnimation(mAnimation);
				} else {
					T.show(R.string.error_save_image);
				}
			}
		});
	}

	/**
	 * Keeps the aspect ratio with truncating integer math. The resize helper takes height before
	 * width.
	 */
	public Bitmap getBitmapW(Bitmap loadedImage) {
		int pWNew = pW;
		int pHNew = (pWNew * loadedImage.getHeight()) / loadedImage.getWidth();
		return UtilLib.getInstance().getResizedBitmap(loadedImage, pHNew, pWNew);
	}

	public Bitmap getBitmapH(Bitmap loadedImage) {
		int pHNew = pH;
		int pWNew = (pHNew * loadedImage.getWidth()) / loadedImage.getHeight();
		return UtilLib.getInstance().getResizedBitmap(loadedImage, pHNew, pWNew);
	}

	@Override
	public void onClick(View btn) {
		switch (btn.getId()) {
			case R.id.btnShare:
				UtilLib.getInstance().shareImageAndText(mContext, pathImageSave, mContext.getPackageName(),
						"Photo create by " + AppConst.BASE_GOOGLE_PLAY
								+ mContext.getPackageName());
				dismiss();
				break;

			case R.id.btnSetLiveWallpaper:
				SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, pathImageSave);
				// Requires the dialog's context to be an Activity.
				UtilLib.getInstance().nextChoseLiveWallpaper((Activity) mContext, MainLiveWallpaperService.class);
				dismiss();
				break;
		}
	}
}
