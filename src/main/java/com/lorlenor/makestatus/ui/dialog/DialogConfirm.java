/*
 * Wraps a support AlertDialog that asks whether to save the edited photo. Save calls the
 * activity's onSave with a null argument, Discard finishes the activity, and the neutral button
 * only closes the dialog. The dialog is built once in the constructor, so show can be called again
 * and again on the same instance.
 */
package com.lorlenor.makestatus.ui.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

public class DialogConfirm {
    private AlertDialog mDialog;
    private PhotoEditorActivity photoEditorActivity;
    /**
     * -1 means no theme was given, and the builder then uses its default theme.
     */
    private int styleDialog = -1;

    public DialogConfirm(final PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
        styleDialog = -1;
        setUpDialog();
    }

    public DialogConfirm(final PhotoEditorActivity photoEditorActivity, int styleDialog) {
        this.photoEditorActivity = photoEditorActivity;
        this.styleDialog = styleDialog;
        setUpDialog();
    }

    private void setUpDialog() {
        AlertDialog.Builder builder = null;
        // Any value other than -1 is passed to the builder as a style resource id.
        if (styleDialog != -1) {
            builder = new AlertDialog.Builder(photoEditorActivity, styleDialog);
        } else {
            builder = new AlertDialog.Builder(photoEditorActivity);
        }
        builder.setCancelable(true);
        builder.setMessage(R.string.message_confirm_save);
        builder.setPositiveButton(R.string.text_button_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each button dismisses the dialog first, so it is gone before the activity saves
                // or finishes.
                dialogInterface.dismiss();
                if (photoEditorActivity != null) {
                    photoEditorActivity.onSave(null);
                }
            }
        });
        builder.setNeutralButton(R.string.text_button_cancel_dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.text_button_discard_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (photoEditorActivity != null) {
                    photoEditorActivity.finish();
                }
            }
        });
        mDialog = builder.create();
        // The no-title feature is requested after create but before the dialog is first shown.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Exposes the underlying dialog, so callers can query or dismiss it directly.
     */
    public AlertDialog getDialog() {
        return mDialog;
    }
}
