// Stand-in for the mylibsutil library's SharePrefUtils, written from the app's call sites.
package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

/** One preferences file shared by the activities and the wallpaper service. */
public class SharePrefUtils {
    private static final String PREFS_NAME = "mylibsutil_prefs";
    static SharedPreferences sPrefs;

    /** Safe to call again: the same file is opened. */
    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sPrefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sPrefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }
}
