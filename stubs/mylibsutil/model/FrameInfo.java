// Stand-in for the mylibsutil library's FrameInfo, written from the app's call sites.
package mylibsutil.model;

/** One cell of GridIconHorizontalPager: the URI of its thumbnail. */
public class FrameInfo {
    private final String thumbPath;

    public FrameInfo(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
