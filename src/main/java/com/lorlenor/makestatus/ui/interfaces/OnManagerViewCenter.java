/*
 * Single no-argument callback, onHideViewCenter, with no return value.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface OnManagerViewCenter {
    void onHideViewCenter();
}
