/*
 * Contract that pairs a resource load step with its matching unload step.
 */
package com.lorlenor.makestatus.ui.interfaces;

public interface ILoadUnLoadResource {
    void loadResource();

    void unLoadResource();
}
