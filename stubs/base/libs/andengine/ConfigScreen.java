// Stand-in for the base game library's ConfigScreen (base.libs.andengine), written from the app's call
// sites: the display size in pixels and the orientation, filled before the engine is made.
package base.libs.andengine;

import org.andengine.engine.options.ScreenOrientation;

public class ConfigScreen {
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
    public static ScreenOrientation mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
}
