package com.lorlenor.makestatus.ui.interfaces;

/**
 * Two no-argument hooks, onLoadResource and onAttach.
 */
public interface OnBaseObjectMainActivity
{

    public void onLoadResource();
    public void onAttach();

}
