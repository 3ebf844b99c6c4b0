// Stand-in for the mylibsutil library's UtilActivity, written from the app's call sites.
package mylibsutil.util;

import android.app.Activity;
import android.view.WindowManager;

public class UtilActivity {
    /** Hides the status bar; called before setContentView. */
    public static void requestFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
