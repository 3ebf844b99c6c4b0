// Stand-in for the mylibsutil library's UtilLib, written from the app's call sites.
package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.Random;

import mylibsutil.R;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;

/** Threading, bitmap, dialog, store and share helpers. */
public class UtilLib {
    private static UtilLib sInstance;
    private final Random random = new Random();
    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    public static UtilLib getInstance() {
        if (sInstance == null) sInstance = new UtilLib();
        return sInstance;
    }

    /** onDoBackGround on a worker thread, then onCompleted on the main thread. */
    public void doBackGround(final IDoBackGround work) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                work.onDoBackGround(isCancelled());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                work.onCompleted();
            }
        }.execute();
    }

    public void handlerDoWork(IHandler work) {
        handlerDelay(work, 0);
    }

    public void handlerDelay(final IHandler work, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                work.doWork();
            }
        }, delayMs);
    }

    /** A random int from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    public Bitmap rotateBitmap(Bitmap bm, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A modal spinner until hideLoading. */
    public void showLoading(Activity activity) {
        hideLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.mylibsutil_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    /** A download dialog with a 0-100 bar, filled by updateDialogProgress. */
    public void showLoadingProgress(Activity activity) {
        hideLoadingDownload();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(activity.getString(R.string.mylibsutil_downloading));
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void updateDialogProgress(int percent) {
        if (progressDialog != null) progressDialog.setProgress(percent);
    }

    public void hideLoadingDownload() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    /** Opens the system chooser of live wallpapers with the given service preselected. */
    public void nextChoseLiveWallpaper(Activity activity, Class<?> wallpaperService) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, wallpaperService));
        activity.startActivity(intent);
    }

    /** The store's list of the developer's apps. */
    public void nextMyListAppOnGooglePlay(Activity activity, String developer) {
        openStore(activity, "market://search?q=pub:" + developer,
                "https://play.google.com/store/search?q=pub:" + developer);
    }

    /** The store page of an app. */
    public void showDetailApp(Activity activity, String packageName) {
        openStore(activity, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    private void openStore(Activity activity, String marketUri, String webUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    /** Shares the image file and the text through the system chooser, titled with title. */
    public void shareImageAndText(Context context, String imagePath, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** Shrinks the view while pressed; a release inside it is a click. */
    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        view.setOnTouchListener(new ScaleTouch(listener));
    }

    /** As setOnCustomTouchViewScale; other pointers' events are ignored by both. */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        view.setOnTouchListener(new ScaleTouch(listener));
    }

    private static class ScaleTouch implements View.OnTouchListener {
        private final OnCustomClickListener listener;

        ScaleTouch(OnCustomClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && new Rect(0, 0, v.getWidth(),
                            v.getHeight()).contains((int) event.getX(), (int) event.getY())) {
                        listener.OnCustomClick(v, event);
                    }
                    break;
            }
            return true;
        }
    }
}
