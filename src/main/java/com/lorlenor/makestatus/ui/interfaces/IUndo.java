/*
 * Two no-argument callbacks, noItem and addItem, for changes in undo state.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface IUndo {

    void noItem();
    void addItem();
}
