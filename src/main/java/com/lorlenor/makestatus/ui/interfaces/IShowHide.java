/*
 * Pair of no-argument callbacks, fired on show and on hide.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface IShowHide {
    void OnShow();
    void OnHide();
}
