// Stand-in for the engine library's ScreenOrientation (org.andengine), written from the app's call sites.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
