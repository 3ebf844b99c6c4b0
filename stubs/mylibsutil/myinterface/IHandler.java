// Stand-in for the mylibsutil library's IHandler, written from the app's call sites.
package mylibsutil.myinterface;

/** A unit of work that UtilLib runs on the main looper. */
public interface IHandler {
    void doWork();
}
