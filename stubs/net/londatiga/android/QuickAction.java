// Stand-in for the QuickAction library's QuickAction, written from the app's (unused) call sites.
package net.londatiga.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A popup listing its action items below the anchor. */
public class QuickAction extends PopupWindow {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final LinearLayout list;
    private final List<ActionItem> items = new ArrayList<>();
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(orientation);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void addActionItem(final ActionItem item) {
        final int pos = items.size();
        items.add(item);
        TextView view = new TextView(list.getContext());
        view.setText(item.title);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap throws here; the library checks for null before
                // calling it.
                listener.onItemClick(QuickAction.this, pos, item.actionId);
                if (!item.sticky) {
                    dismiss();
                }
            }
        });
        list.addView(view);
    }

    public ActionItem getActionItem(int index) {
        return items.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Always drops the popup below the anchor, unlike the library, which shows it above the anchor
     * when there is more room there.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
