/*
 * Image-loading listener base that only stores an ImageView for subclasses to use; it overrides no
 * SimpleImageLoadingListener callback.
 */
package com.lorlenor.makestatus.ui.components;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {
    protected ImageView fakeImageView;

    public FakeImageSimpleImageLoadingListener(ImageView imageView){
        this.fakeImageView = imageView;
    }
}
