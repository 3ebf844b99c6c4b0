/*
 * Capture result callback: onSuccess gets a path string and onFail gets the exception.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface OnCapture {
    void onSuccess(String path);
    void onFail(Exception e);
}
