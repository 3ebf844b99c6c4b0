// Stand-in for the libmoreutil library's MoreAppFullBannerDialog, written from the app's call sites.
package com.libmoreutil.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libmoreutil.R;

/** A "more apps" panel with a close button; closing it, either way, calls onClose. */
public class MoreAppFullBannerDialog extends DialogFragment {

    public interface OnClickDialog {
        void onClose();
    }

    private OnClickDialog listener;

    public static MoreAppFullBannerDialog newInstance() {
        return new MoreAppFullBannerDialog();
    }

    public void setListener(OnClickDialog listener) {
        this.listener = listener;
    }

    /** Whether Back may go on past this dialog: once it is no longer shown. */
    public boolean isBack() {
        return !isAdded();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(getContext());
        title.setText(R.string.libmoreutil_more_apps);
        title.setPadding(48, 48, 48, 48);
        root.addView(title);
        Button close = new Button(getContext());
        close.setText(R.string.libmoreutil_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClose();
        }
    }
}
