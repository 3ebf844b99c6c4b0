package com.lorlenor.makestatus.ui.interfaces;

import android.graphics.Typeface;

/**
 * Callback that delivers a Typeface through OnFont.
 */
public interface IFont {
    void OnFont(Typeface typeface);
}
