// Stand-in for the QuickAction library's ActionItem, written from the app's (unused) call sites.
package net.londatiga.android;

import android.graphics.drawable.Drawable;

/** One entry of a QuickAction popup. */
public class ActionItem {

    final int actionId;
    final String title;
    final Drawable icon;
    boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    /** A sticky item leaves the popup open when tapped. */
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
