/*
 * Static helpers that build and show platform alert dialogs at once: a one-button notice that the
 * network is not connected, and a two-button confirmation whose texts and handlers come from the
 * caller.
 */
package com.lorlenor.makestatus.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorlenor.makestatus.R;

/**
 * Small alert dialogs shared by several screens.
 */
public class CommonDialog {

    public static void netWorkNotConnect(Context context) {
        // The OK button has a null listener, so tapping it only closes the dialog, which stays
        // cancelable by default.
        new AlertDialog.Builder(context)
                .setMessage(R.string.message_not_connect_network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Texts are string resource ids. A null listener only dismisses the dialog.
     */
    public static void showDialogConfirm(Context context, int message, int positive, int negative,
                                         DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative, boolean cancelable) {
        // With cancelable false, back and outside touches no longer close the dialog, so only a
        // button does.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .setCancelable(cancelable)
                .show();
    }
}
