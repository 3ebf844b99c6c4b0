/*
 * Static helpers shared by the app's screens, in four groups: permission checks, requests and the
 * follow-up dialogs; the navigation-bar height and a locale test; creating folders and a .nomedia
 * marker; and touch listeners. The permission flow is split between this class and the caller.
 * requestAllPermission asks for what is missing, the answer comes back in the caller's
 * onRequestPermissionsResult, and the caller then picks showDenyDialog or showRememberDialog.
 * setOnCustomTouchView keeps per-view gesture state inside its own listener. The two scale
 * variants wrap the app's click listener for the helper library.
 */
package com.lorlenor.makestatus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorlenor.makestatus.ui.interfaces.OnCustomClickListener;
import com.lorlenor.makestatus.ui.interfaces.OnCustomTouchListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Static helpers shared by the screens: runtime permissions, folders, locale, touch listeners.
 */
public class AppUtils {

    /**
     * requestAllPermission's answer arrives in the activity's onRequestPermissionsResult under
     * this code, so a caller must check for 1 there.
     */
    private static final int REQUEST_CODE_ALL_PERMISSION = 1;
    /**
     * These three permissions are the ones requestAllPermission checks, and they are asked for in
     * this order.
     */
    private static final String[] ALL_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * No analytics library is bundled, so the tracker records nothing.
     */
    public static void getDefaultTracker(Application application) {
    }

    public static void sendTracker(Application application) {
    }

    /**
     * Below API 23 checkSelfPermission reports every declared permission as granted.
     */
    public static boolean isPermissionAllow(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The caller resumes in its onRequestPermissionsResult under the same request code.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Asks at once for every permission the app uses that is not granted yet.
     */
    public static void requestAllPermission(Activity activity) {
        // Only permissions that are not granted yet are collected. When all are granted, nothing
        // is requested and onRequestPermissionsResult is never called, so a caller must not wait
        // for it.
        List<String> missing = new ArrayList<>();
        for (String permission : ALL_PERMISSIONS) {
            if (!isPermissionAllow(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // toArray with an empty array returns a new array exactly the size of the list.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_ALL_PERMISSION);
        }
    }

    /**
     * Shown after a denial while a rationale is due: retry asks again, cancel only closes.
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener retry,
                                      DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_permission_deny)
                .setPositiveButton(R.string.text_button_retry, retry)
                .setNegativeButton(android.R.string.cancel, cancel)
                .show();
    }

    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener retry) {
        // With a null cancel listener, the negative button only dismisses the dialog.
        showDenyDialog(activity, retry, null);
    }

    /**
     * Shown after "don't ask again": only the app settings page can grant the permission now.
     */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener openSettings,
                                          DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_permission_remember)
                .setPositiveButton(R.string.text_button_settings, openSettings)
                .setNegativeButton(android.R.string.cancel, cancel)
                .show();
    }

    /**
     * Default positive action: opens this package's page in the system app settings, the only
     * place a permission can still be granted after "don't ask again".
     */
    public static void showRememberDialog(final Activity activity) {
        showRememberDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(activity, activity.getPackageName());
            }
        }, null);
    }

    /**
     * Height in px that the navigation bar takes from the screen; 0 when there is none.
     */
    public static int getNavigateBarHeight(Context context) {
        // getRealMetrics gives the full panel, including system decorations, while getMetrics
        // gives the area left to the app; for example 1920 - 1794 = 126 px. Math.max turns any
        // negative difference into 0.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static boolean isLocaleVn() {
        // Only the language code is compared, so "vi" with any country or none matches.
        return "vi".equals(Locale.getDefault().getLanguage());
    }

    public static void createFolder(String path) {
        // mkdirs also creates missing parent folders, and its result is not checked here.
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Puts a .nomedia file in the folder so the gallery does not index it.
     */
    public static void addNoMediaToFolder(String folder, String tag) {
        // An existing .nomedia is left alone, so repeated calls create nothing new.
        File noMedia = new File(folder, AppConst.NO_MEDIA_NAME);
        if (!noMedia.exists()) {
            try {
                // createNewFile throws IOException when the folder itself does not exist, so
                // createFolder should run on that path first; the failure is only logged.
                noMedia.createNewFile();
                L.d(tag, "CREATED " + noMedia.getAbsolutePath());
            } catch (IOException e) {
                L.e(tag, "CANNOT CREATE " + noMedia.getAbsolutePath());
            }
        }
    }

    /**
     * DOWN, then the first MOVE that leaves the view or CANCEL (once, as a move-out), then UP only
     * if still inside; every other event, including UP or CANCEL after a move-out, goes to
     * OnCustomTouchOther.
     */
    public static void setOnCustomTouchView(View view, final OnCustomTouchListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // Each call makes its own listener, so isMoveOut is tracked per view and reset on
            // every DOWN.
            private boolean isMoveOut;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are view-local and the edges count as inside: x from 0 to width, y
                // from 0 to height.
                boolean inside = event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        isMoveOut = false;
                        listener.OnCustomTouchDown(v, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        // Trace: DOWN inside goes to Down, a MOVE inside goes to Other, the first
                        // MOVE outside goes to MoveOut, and a later MOVE back inside goes to
                        // Other. An UP there also goes to Other, because isMoveOut stays true
                        // until the next DOWN.
                        if (!isMoveOut && (!inside || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
                            isMoveOut = true;
                            listener.OnCustomTouchMoveOut(v, event);
                        } else {
                            listener.OnCustomTouchOther(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isMoveOut && inside) {
                            listener.OnCustomTouchUp(v, event);
                        } else {
                            listener.OnCustomTouchOther(v, event);
                        }
                        break;
                    default:
                        listener.OnCustomTouchOther(v, event);
                        break;
                }
                // Every event is consumed, so the view's own onTouchEvent does not run and any
                // OnClickListener set on it does not fire.
                return true;
            }
        });
    }

    public static void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        // The app's listener is adapted through toLib, so callers never deal with the library's
        // interface type.
        UtilLib.getInstance().setOnCustomTouchViewScale(view, toLib(listener));
    }

    public static void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(view, toLib(listener));
    }

    /**
     * Bridges the app's OnCustomClickListener to the library's interface of the same shape by
     * forwarding the view and event unchanged.
     */
    private static mylibsutil.myinterface.OnCustomClickListener toLib(final OnCustomClickListener listener) {
        return new mylibsutil.myinterface.OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                listener.OnCustomClick(v, event);
            }
        };
    }
}
