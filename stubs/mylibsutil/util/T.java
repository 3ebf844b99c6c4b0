// Stand-in for the mylibsutil library's T, written from the app's call sites.
package mylibsutil.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts with the application Context, shown on the main looper whatever thread asks. */
public class T {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int stringRes) {
        show(sContext.getString(stringRes), Toast.LENGTH_SHORT);
    }

    public static void show(final String msg, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sContext, msg, duration).show();
            }
        });
    }
}
