/*
 * Single no-argument callback, endTimeAttach, with no return value.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface ITimeProgessbar {
    void endTimeAttach();
}
