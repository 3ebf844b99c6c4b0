/*
 * Callback that reports the position of a clicked filter item.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface OnFilter {
    public void onItemFilterClick(int pos);
}
