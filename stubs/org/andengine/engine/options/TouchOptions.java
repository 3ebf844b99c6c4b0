// Stand-in for the engine library's TouchOptions (org.andengine), written from the app's call sites.
package org.andengine.engine.options;

public class TouchOptions {
    private boolean mNeedsMultiTouch;

    public void setNeedsMultiTouch(boolean pNeedsMultiTouch) {
        mNeedsMultiTouch = pNeedsMultiTouch;
    }

    public boolean needsMultiTouch() {
        return mNeedsMultiTouch;
    }
}
