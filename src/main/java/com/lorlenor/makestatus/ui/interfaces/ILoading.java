/*
 * Two no-argument callbacks, one for when a loading display finishes closing and one for when it
 * finishes showing.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface ILoading {
    void closeLoadingCompleted();
    void showLoadingCompleted();
}
