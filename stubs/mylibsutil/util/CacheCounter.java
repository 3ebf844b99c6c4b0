// Stand-in for the mylibsutil library's CacheCounter, written from the app's call sites.
package mylibsutil.util;

/** Counts app opens in the preferences; every period-th open asks for a reload. */
public class CacheCounter {
    private static CacheCounter sInstance;
    private boolean reload;

    public static CacheCounter getInstance() {
        if (sInstance == null) sInstance = new CacheCounter();
        return sInstance;
    }

    public void countOpenApp(String prefKey, int period) {
        int count = SharePrefUtils.sPrefs.getInt(prefKey, 0) + 1;
        SharePrefUtils.sPrefs.edit().putInt(prefKey, count).apply();
        reload = count % period == 0;
    }

    public boolean IsReload() {
        return reload;
    }
}
