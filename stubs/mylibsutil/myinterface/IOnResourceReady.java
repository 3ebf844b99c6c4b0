// Stand-in for the mylibsutil library's IOnResourceReady, written from the app's call sites.
package mylibsutil.myinterface;

import android.graphics.Bitmap;

/** Result of ExtraUtils.displayImage. */
public interface IOnResourceReady {
    void OnResourceReady(Bitmap bitmap);

    void onLoadFailed();
}
