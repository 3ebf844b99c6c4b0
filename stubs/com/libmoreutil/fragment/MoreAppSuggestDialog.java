// Stand-in for the libmoreutil library's MoreAppSuggestDialog, written from the app's call sites.
package com.libmoreutil.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libmoreutil.R;

/** The exit dialog: asks whether to exit, with an Exit and a Cancel button for the listener. */
public class MoreAppSuggestDialog extends DialogFragment {

    public interface OnClickDialog {
        void onExit();

        void onCancel();
    }

    private OnClickDialog listener;

    public static MoreAppSuggestDialog newInstance() {
        return new MoreAppSuggestDialog();
    }

    public void setListener(OnClickDialog listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(R.string.libmoreutil_exit_message);
        message.setPadding(48, 48, 48, 48);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        Button exit = new Button(getContext());
        exit.setText(R.string.libmoreutil_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExit();
            }
        });
        buttons.addView(exit);
        Button cancel = new Button(getContext());
        cancel.setText(R.string.libmoreutil_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        buttons.addView(cancel);
        root.addView(buttons);
        return root;
    }
}
