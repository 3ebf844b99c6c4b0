/*
 * Callback interface that hands a finished Bitmap to the implementer through onCompleted.
 */
package com.lorlenor.makestatus.ui.interfaces;

import android.graphics.Bitmap;

public interface IBitmap {
    void onCompleted(Bitmap bmp);
}
