// Stand-in for the mylibsutil library's L, written from the app's call sites.
package mylibsutil.util;

import android.util.Log;

/** Logcat wrapper that logs only after setDEBUG(true). */
public class L {
    private static final String TAG = "L";
    private static boolean DEBUG;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }
}
