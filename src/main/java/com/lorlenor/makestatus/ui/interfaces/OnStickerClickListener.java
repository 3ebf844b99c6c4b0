/*
 * Sticker click callback that passes an untyped object and its index.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface OnStickerClickListener {

     void onStickerClick(Object obj, int idx);
}
