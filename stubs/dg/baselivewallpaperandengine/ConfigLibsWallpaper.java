// Stand-in for the live-wallpaper base library's ConfigLibsWallpaper (dg.baselivewallpaperandengine),
// written from the app's call sites: the camera size, the display's in pixels.
package dg.baselivewallpaperandengine;

public class ConfigLibsWallpaper {
    public static int CAMERA_WIDTH_REAL;
    public static int CAMERA_HEIGHT_REAL;
}
