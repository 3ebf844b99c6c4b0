/*
 * Bottom-bar action callbacks; text, frame, sticker and save pass a RelativeLayout, while more and
 * back take no arguments.
 */
package com.lorlenor.makestatus.ui.interfaces;

import android.widget.RelativeLayout;

public interface OnLayoutBottom {

    public void onText(RelativeLayout rl);

    public void onFrame(RelativeLayout rl);

    public void onSticker(RelativeLayout rl);
    public void onMore();

    public void onSave(RelativeLayout rl);

    public void onBack();
}
