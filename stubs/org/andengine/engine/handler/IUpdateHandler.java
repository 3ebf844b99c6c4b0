// Stand-in for the engine library's IUpdateHandler (org.andengine), written from the app's call sites.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
