// Stand-in for the mylibsutil library's OnCustomClickListener, written from the app's call sites.
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/** Click from UtilLib's scale-on-touch listeners: the release inside the view. */
public interface OnCustomClickListener {
    void OnCustomClick(View v, MotionEvent event);
}
