/*
 * Tool actions: show or hide by int type, rotate, flip, zoom and change photo; the rotate and zoom
 * calls carry an int keep.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface OnLayoutTools {

    void onShowHide(int type);

    void onRotateR(int keep);

    void onRotateL(int keep);

    void onFlipH();

    void onFlipV();

    void onZoomIn(int keep);

    void onZoomOut(int keep);

    void onChangePhoto();
}
