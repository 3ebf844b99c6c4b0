/*
 * Callback that reports the path string of a clicked frame item.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface OnFrame
{
    public void onItemFrameClick(String pathItemFrame);
}
