// Stand-in for the mylibsutil library's IDoBackGround, written from the app's call sites.
package mylibsutil.myinterface;

/** UtilLib.doBackGround: onDoBackGround off the UI thread, then onCompleted on it. */
public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
