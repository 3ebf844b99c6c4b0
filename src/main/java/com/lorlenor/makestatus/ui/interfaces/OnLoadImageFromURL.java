/*
 * Result callback for loading an image: the Bitmap on completion, or a failure call with no
 * arguments.
 */
package com.lorlenor.makestatus.ui.interfaces;

import android.graphics.Bitmap;

public interface OnLoadImageFromURL
{
    public void onCompleted  (Bitmap bmp);
    public void onFail  ();
}
