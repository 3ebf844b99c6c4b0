package com.lorlenor.makestatus.ui.components;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

/**
 * Fetches images through Universal Image Loader only to fill its caches. Each download gets its own
 * zero-size display target, so loads in flight together do not cancel each other, and callers get
 * results only through the listeners and the disk cache.
 */
public class MyImageLoader {

	// shared zero-size image handed to the listeners, made on the application context
	private static ImageView mFakeImage;

	/**
	 * @param surl
	 * @return the shared fake ImageView
	 */
	public static ImageView getSingleFakeImage(Activity mActivity, String surl) {
		ImageSize targetImageSize = new ImageSize(0, 0);
		// The view is created on the first call and the same one is returned afterwards.
		if (mFakeImage == null) {
			mFakeImage = new ImageView(mActivity.getApplicationContext());
			mFakeImage.setLayoutParams(new ViewGroup.LayoutParams(
					targetImageSize.getWidth(), targetImageSize.getHeight()));
			mFakeImage.setTag(surl);
		}
		return mFakeImage;
	}

	/**
	 * Initializes the ImageLoader once.
	 */
	private static void iniImageLoader(Activity mActivity) {
		// Setup happens once per process, with the first activity's context. It uses ten download
		// threads, a 10 s connect and 20 s read timeout, and disk caching on by default.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions mDisplatmgOptions = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mActivity)
					.threadPoolSize(10)
					.imageDownloader(
							new BaseImageDownloader(mActivity, 10000, 20000))
					.defaultDisplayImageOptions(mDisplatmgOptions)
					.writeDebugLogs().build();

			ImageLoader.getInstance().init(config);
		}
	}

	/**
	 * @param mActivity
	 * @param surl
	 * @param mImageLoadingListener
	 * @param mImageLoadingProgressListener
	 */
	public static void download(Activity mActivity, String surl,
			FakeImageSimpleImageLoadingListener mImageLoadingListener,
			ImageLoadingProgressListener mImageLoadingProgressListener) {
		iniImageLoader(mActivity);
		ImageLoader.getInstance().displayImage(surl,
				new NonViewAware(new ImageSize(0, 0), ViewScaleType.FIT_INSIDE), null,
				mImageLoadingListener, mImageLoadingProgressListener);
	}

	/**
	 * @param mActivity
	 * @param imageUrl url image
	 * @return true if the image is in the disk cache and not empty
	 */
	public static boolean isImageAvailableInDiskCache(Activity mActivity,
			String imageUrl) {

		iniImageLoader(mActivity);
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		if (diskCache != null) {
			File img = diskCache.get(imageUrl);
			// A cached file of zero length counts as not available.
			if (img != null && img.length() > 0) {
				return true;
			}
		}
		return false;
	}
}
