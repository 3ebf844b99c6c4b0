/*
 * Touch callbacks split by phase (up, down, move out, other); each receives the View and the raw
 * MotionEvent, so implementers can read coordinates and action.
 */
package com.lorlenor.makestatus.ui.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomTouchListener {
    public void OnCustomTouchUp(View v, MotionEvent event);

    public void OnCustomTouchDown(View v, MotionEvent event);

    public void OnCustomTouchMoveOut(View v, MotionEvent event);

    public void OnCustomTouchOther(View v, MotionEvent event);
}
