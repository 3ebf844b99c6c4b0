/*
 * Click callback that receives both the View and the raw MotionEvent.
 */
package com.lorlenor.makestatus.ui.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomClickListener {


    public void OnCustomClick(View v, MotionEvent event);
}
