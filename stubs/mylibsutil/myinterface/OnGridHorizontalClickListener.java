// Stand-in for the mylibsutil library's OnGridHorizontalClickListener, written from the app's call sites.
package mylibsutil.myinterface;

import android.view.View;

/** Events from GridIconHorizontalPager. */
public interface OnGridHorizontalClickListener {
    void onItemClicked(int position, View viewClicked, Object item);

    /** The cell width and the height of one row, once known. */
    void onDisplaySize(int displaySize, int columHeight);
}
