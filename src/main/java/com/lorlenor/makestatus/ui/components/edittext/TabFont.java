/*
 * Drives the font tab of the text editor, which has three parts: a bottom panel listing fonts, a
 * dimming overlay that closes the panel, and a footer row that downloads extra font packs. The
 * list is filled from the extracted font folder when that folder has content, and from the app
 * assets otherwise. The list is reloaded whenever the adapter's count no longer matches the
 * extracted files plus the asset fonts. Tapping the footer downloads the first of three packs
 * whose preference flag is still false. A background task fetches the zip and writes it to disk,
 * its MD5 is checked, and it is extracted into the font folder. Then that pack's flag is set and
 * the list is refreshed on the UI thread.
 */
package com.lorlenor.makestatus.ui.components.edittext;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.bazooka.networklibs.utils.DownloadProgress;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.adapter.TabFontAdapter;
import com.lorlenor.makestatus.ui.components.ManagerTextEditor;
import com.lorlenor.makestatus.ui.interfaces.ITabClickHide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.MD5;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.ResponseBody;

public class TabFont implements View.OnClickListener {

    private static final String TAG = "TabFont";

    private PhotoEditorActivity photoEditorActivity;
    private TextView ed_txtStatus;
    private ITabClickHide iTabClickHide;

    private LinearLayout tabFont;
    private RelativeLayout viewClickFont;
    private ListView listTabFont;
    private TabFontAdapter mAdapterFont;

    /**
     * Inflated lazily on the first showFooterDownload and then reused, so removeFooterView
     * receives the same instance that was added.
     */
    private View mFooterDownload;
    /**
     * A new dialog replaces this one on each download; the listener callbacks update and dismiss
     * whichever dialog is current.
     */
    private ProgressDialog mProgressDialog;

    /**
     * These three fields hold the pack being downloaded. downloadFontPack sets them, and the
     * listener, the hash choice, extractZipFile and the retry dialog read them. A second download
     * started before the first ends would overwrite them.
     */
    private String currentFileName;
    private String currentUrl;
    private FontPack currentPack;

    public TabFont(PhotoEditorActivity photoEditorActivity, TextView ed_txtStatus, View view) {
        this.photoEditorActivity = photoEditorActivity;
        this.ed_txtStatus = ed_txtStatus;
        tabFont = (LinearLayout) view.findViewById(R.id.tabFont);
        tabFont.setOnClickListener(this);
        viewClickFont = (RelativeLayout) view.findViewById(R.id.viewClickFont);
        viewClickFont.setOnClickListener(this);

        listTabFont = (ListView) view.findViewById(R.id.list_tab_font);

        // The list height is 30% of the screen height, so a 1920 px screen gives 1920 / 100 * 30 =
        // 576 px.
        listTabFont.getLayoutParams().height = (int) (ConfigScreen.SCREENHEIGHT / 100f * 30f);
        mAdapterFont = new TabFontAdapter(photoEditorActivity, ed_txtStatus);
        listTabFont.setAdapter(mAdapterFont);
        // Fills the list once, then checkFontAndDownloadFont compares counts (it may refill) and
        // decides whether the download footer appears.
        refreshListTabFont();
        checkFontAndDownloadFont();
    }

    /**
     * Refreshes the list when the counts differ. It then hides the footer only when the font
     * folder has files and all three pack flags are set; otherwise it shows the footer.
     */
    private void checkFontAndDownloadFont() {
        if (isCountingFontChanged()) {
            refreshListTabFont();
        }

        boolean isDownloadAllComplete = isAllFontDownloadCompleted();
        boolean isFolderHasFont = isFolderContainFont();

        L.d(TAG, "FOLDER CONTAIN FONT: " + isFolderHasFont);
        L.d(TAG, "IS DOWNLOAD COMPLETED: " + isDownloadAllComplete);

        if (isFolderHasFont && isDownloadAllComplete) {
            removeFooterDownload();
        } else {
            // An empty or missing folder contradicts any set flag, so all flags are reset and
            // downloading starts again from pack one.
            if (!isFolderHasFont) {
                removeAllFlagsCached();
            }
            showFooterDownload();
        }
    }

    private void showFooterDownload() {
        if (mFooterDownload == null) {
            mFooterDownload = LayoutInflater.from(photoEditorActivity)
                    .inflate(R.layout.footer_download_font, null);
            mFooterDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extract folder must exist before a pack is downloaded and unzipped into
                    // it.
                    createFolder(AppConst.FOLDER_SAVE_FONT_EXTRACT);

                    // Packs download strictly in order: a tap fetches the first pack whose flag is
                    // false. With pack 1 done and pack 2 not, a tap fetches pack 2; with all three
                    // done, a tap does nothing.
                    if (!SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK1, false)) {
                        String url = "http://203.0.113.10/App/Status/Fonts/Pack1.zip";
                        downloadFont(AppConst.FONT_PACK1, url, FontPack.ONE);
                    } else if (!SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK2, false)) {
                        String url = "http://203.0.113.10/App/Status/Fonts/Pack2.zip";
                        downloadFont(AppConst.FONT_PACK2, url, FontPack.TWO);
                    } else if (!SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK3, false)) {
                        String url = "http://203.0.113.10/App/Status/Fonts/Pack3.zip";
                        downloadFont(AppConst.FONT_PACK3, url, FontPack.THREE);
                    }
                }
            });
        }

        // This guard stops the footer being added twice, since the check runs both in the
        // constructor and on every show().
        if (listTabFont.getFooterViewsCount() == 0) {
            listTabFont.addFooterView(mFooterDownload);
        }
    }

    private void removeFooterDownload() {
        // The footer count is the guard because mFooterDownload stays null if the footer was never
        // shown; with a count of 0 nothing is removed.
        if (listTabFont.getFooterViewsCount() != 0) {
            listTabFont.removeFooterView(mFooterDownload);
        }
    }

    /**
     * length() of a directory is not a file count; it only tests for a nonzero size. When the
     * folder exists with content, its files go to the adapter; otherwise the adapter loads the
     * asset fonts.
     */
    private void refreshListTabFont() {
        File rootFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
        if (rootFont.exists() && rootFont.length() > 0) {
            L.d(TAG, "Re-load cached font folder. Folder >Fonts< is EXIST!");
            File[] listTabFont = rootFont.listFiles();
            mAdapterFont.addMoreFonts(listTabFont);
        } else {
            mAdapterFont.addFontFromAssets();
        }
    }

    public void show() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                // An early return when already shown keeps the refresh and the slide-in
                // animation from replaying; during a slide-out the overlay is gone.
                if (viewClickFont.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Re-checks on every open, so fonts extracted since the last open, or a folder
                // that has been deleted, are reflected in the list and the footer.
                checkFontAndDownloadFont();

                // Update khi người dùng thay đổi status
                if (mAdapterFont != null) {
                    String status = ed_txtStatus.getText().toString();
                    // Adapter previews are rebuilt only when the edited text differs from the text
                    // the adapter last rendered.
                    if (!status.equals(mAdapterFont.getCurrentStatus())) {
                        L.d(TAG, "STATUS CHANGED...");
                        mAdapterFont.updateStatus(status);
                    }
                }

                viewClickFont.setVisibility(View.VISIBLE);
                tabFont.setVisibility(View.VISIBLE);
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_bottom);
                tabFont.startAnimation(mAnimation);
            }
        });
    }

    /**
     * The overlay hides at once, so a show() during the slide-out is not blocked by its early
     * return. The delayed step hides the panel only if no show() has made the overlay visible
     * again in the meantime.
     */
    public void hide(final boolean isAnimation) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (tabFont.getVisibility() == View.GONE) {
                    return;
                }
                viewClickFont.setVisibility(View.GONE);
                int timeDelay = 0;
                if (isAnimation) {
                    Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_bottom);
                    tabFont.startAnimation(mAnimation);
                    // This delay gives the slide-out time to play before the panel is set GONE;
                    // without animation the delay is 0.
                    timeDelay = 300;
                }
                UtilLib.getInstance().handlerDelay(new IHandler() {
                    @Override
                    public void doWork() {
                        if (viewClickFont.getVisibility() != View.VISIBLE) {
                            tabFont.setVisibility(View.GONE);
                        }
                    }
                }, timeDelay);
            }
        });

    }

    /**
     * Checks the panel, not the overlay, so it stays true during a slide-out until the delayed
     * step sets the panel GONE.
     */
    public boolean isShow() {
        return tabFont.getVisibility() == View.VISIBLE;
    }

    private void createFolder(String pathFolder) {
        File rootFolder = new File(pathFolder);
        if (!rootFolder.exists())
            rootFolder.mkdirs();
    }

    /**
     * Tells extractZipFile which preference flag to set after a successful unzip.
     */
    private enum FontPack {
        ONE, TWO, THREE
    }

    private boolean isAllFontDownloadCompleted() {
        boolean isPack1Download = SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK1, false);
        boolean isPack2Download = SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK2, false);
        boolean isPack3Download = SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK3, false);

        // True only when all three flags are set; a flag that was never stored reads as false.
        return isPack1Download && isPack2Download && isPack3Download;
    }

    private boolean isFolderContainFont() {
        File folderFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
        // listFiles() returns null when the path is not a readable directory, so the null check
        // precedes the length test.
        return folderFont.exists()
                && folderFont.listFiles() != null
                && folderFont.listFiles().length > 0;
    }

    /**
     * Compares the adapter's item count with the files in the extract folder plus the fonts under
     * assets/fonts. For example, 10 asset fonts and 25 extracted files give 35, and any other
     * adapter count means a refresh. With no adapter it reports a change.
     */
    private boolean isCountingFontChanged() {
        boolean changed = true;
        if (mAdapterFont != null) {
            int currentSize = mAdapterFont.getCount(); // Đếm số font hiện tại

            File folderFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);

            // This fallback count is used only when listing the assets throws.
            int defaultFont = AppConst.COUNT_DEFAULT_ASSETS_FONT;

            try {
                AssetManager assetManager = photoEditorActivity.getAssets();
                defaultFont = assetManager.list("fonts").length;
            } catch (IOException e) {
                e.printStackTrace();
            }

            int realCount;

            if (folderFont.exists()) {
                realCount = folderFont.listFiles().length + defaultFont;
            } else {
                realCount = defaultFont;
            }

            changed = currentSize != realCount;
        }

        return changed;
    }

    private void removeAllFlagsCached() {
        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK1, false);
        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK2, false);
        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK3, false);
    }

    private void showDownloadDialog() {
        // The dialog is horizontal and non-cancelable; only the listener's success or failure path
        // dismisses it.
        mProgressDialog = new ProgressDialog(photoEditorActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.title_download_dialog);
        mProgressDialog.setMessage(photoEditorActivity.getString(R.string.message_download_dialog));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Shown after a download failure or an MD5 mismatch. Yes restarts the same pack. No leaves its
     * flag false, so the footer stays and a later tap retries.
     */
    private void retryDownloadFont(final String outFileName,
                                   final String fileUrl,
                                   final FontPack pack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(photoEditorActivity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.title_dialog_download_error);
        builder.setMessage(R.string.message_download_error);
        builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // downloadFont opens a progress dialog, so it is posted to the UI thread.
                photoEditorActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadFont(outFileName, fileUrl, pack);
                    }
                });
            }
        });

        builder.setNegativeButton(R.string.text_button_no, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void downloadFont(final String outFileName,
                              final String fileUrl,
                              final FontPack pack) {
        L.d(TAG, "Start download file: " + fileUrl);
        downloadFontPack(outFileName, fileUrl, pack);
    }

    /**
     * Stores the pack in fields and opens the progress dialog. It then runs DownloadProgress on an
     * AsyncTask background thread, with a listener that handles progress, failure and the response
     * body.
     */
    private void downloadFontPack(final String outFileName, String url, final FontPack pack) {
        currentFileName = outFileName; // Save to process
        currentUrl = url; // Save to process
        currentPack = pack; // Save to process

        showDownloadDialog();

        final DownloadProgress.ProgressListener progressListener = new DownloadProgress.ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // The percentage comes from the bytes read: 2,500,000 of 10,000,000 gives (100 *
                // 2,500,000) / 10,000,000 = 25. Multiplying first, in long, keeps the integer
                // division from truncating to 0.
                final int progress = (int) ((100 * bytesRead) / contentLength);
                mProgressDialog.setProgress(progress);
            }

            @Override
            public void onFailed(int code, String message) {
                // Logs the error, closes the progress dialog, then offers a retry on the UI thread
                // using the stored fields.
                L.e(TAG, "ERROR Status Code: " + code + "; " + message);
                mProgressDialog.dismiss();
                photoEditorActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        retryDownloadFont(currentFileName, currentUrl, currentPack);
                    }
                });
            }

            @Override
            public void onResponse(ResponseBody body) {
                // Writes the body into the zip folder, then chooses the expected hash by file
                // name; any name other than pack 1 or pack 2 gets pack 3's hash. Verification and
                // extraction finish before the dialog is dismissed.
                boolean writtenToDisk = writeResponseBodyToDisk(currentFileName, body);
                L.d(TAG, "FILE DOWNLOAD SUCCESS > WRITE TO DISK: " + writtenToDisk);
                if (writtenToDisk) {
                    // Unzip file
                    String md5;
                    if (currentFileName.equals(AppConst.FONT_PACK1)) {
                        md5 = AppConst.FONT_PACK1_HASH;
                    } else if (currentFileName.equals(AppConst.FONT_PACK2)) {
                        md5 = AppConst.FONT_PACK2_HASH;
                    }
                    else {
                        md5 = AppConst.FONT_PACK3_HASH;
                    }

                    File zipFilePath = new File(getZipPath(currentFileName));
                    extractZipFile(zipFilePath, md5);
                    mProgressDialog.dismiss();
                } else {
                    mProgressDialog.dismiss();
                    // A failed write goes through the same retry path as a network error, with
                    // code -1.
                    onFailed(-1, "");
                }
            }
        };

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DownloadProgress downloadProgress = new DownloadProgress();
                downloadProgress.run(currentUrl, progressListener);
                return null;
            }
        }.execute();
    }

    /**
     * Copies the body stream into the zip folder under fileName in 4096-byte chunks, replacing any
     * earlier file. It returns false on any IOException, including one thrown while closing.
     */
    private boolean writeResponseBodyToDisk(String fileName, ResponseBody body) {
        boolean writtenToDisk = false;
        try {
            //// BEGIN create ////
            String pathFolder = getZipPath(fileName);
            File futureStudioIconFile = new File(pathFolder);
            // Removes any zip left from an earlier attempt before the new one is written.
            if (futureStudioIconFile.exists()) {
                futureStudioIconFile.delete();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                }

                outputStream.flush();

                L.d(TAG, "File saved to: " + pathFolder);

                writtenToDisk = true;
            } catch (IOException e) {
                e.printStackTrace();
                writtenToDisk = false;
            } finally {
                // The nested finally still closes the output stream if closing the input throws; a
                // close failure reaches the outer catch and yields false.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
            //// END create ////
        } catch (IOException e) {
            e.printStackTrace();
            writtenToDisk = false;
        }

        return writtenToDisk;
    }

    private String getZipPath(String fileName) {
        // Creates the zip folder if needed and returns the folder, a separator and the file name
        // joined into one path.
        String effectFolder = AppConst.FOLDER_SAVE_ZIP;
        createFolder(effectFolder);
        return effectFolder + File.separator + fileName;
    }

    /**
     * On an MD5 mismatch it offers a retry and keeps the zip. On a match it extracts into the font
     * folder, sets the pack's flag, refreshes on the UI thread, and then deletes the zip even when
     * extraction failed.
     */
    private void extractZipFile(File zipCacheFile, String MD5Hash) {
        boolean md5 = MD5.checkMD5(MD5Hash, zipCacheFile);
        if (!md5) {
            photoEditorActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    retryDownloadFont(currentFileName, currentUrl, currentPack);
                }
            });
        } else {
            L.d(TAG, "ZIP CheckMD5 successful ");
            try {
                createFolder(AppConst.FOLDER_SAVE_FONT_EXTRACT);

                ZipFile zipFile = new ZipFile(zipCacheFile.getPath());
                zipFile.extractAll(AppConst.FOLDER_SAVE_FONT_EXTRACT);

                L.d(TAG, "ZIP Unzip successful");
                // The flag is set only after extractAll returns without a ZipException, so a
                // failed unzip leaves the pack to be downloaded again.
                switch (currentPack) {
                    case ONE:
                        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK1, true);
                        break;
                    case TWO:
                        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK2, true);
                        break;
                    case THREE:
                        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK3, true);
                        break;
                }

                photoEditorActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The footer disappears only once all three packs are done; before that it
                        // stays for the next pack.
                        if (isAllFontDownloadCompleted()) {
                            removeFooterDownload();
                        }
                        refreshListTabFont();
                    }
                });
            } catch (ZipException e) {
                L.d(TAG, "Unzip unSuccessful");
                T.show(R.string.zip_extract_fail);
            }

            boolean deleted = zipCacheFile.delete();
            L.d(TAG, "Deleted ZIP cache? " + deleted);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the overlay is handled; taps on the panel itself match no case, so they do not
        // close it.
        switch (v.getId()) {
            case R.id.viewClickFont:
                if (isShow()) {
                    // Hiding is left to the listener, which must be set through setiTabClickHide
                    // before the overlay is tapped.
                    iTabClickHide.onTabClickHide(ManagerTextEditor.TAB.FONT);
                }
                break;
        }
    }

    public ITabClickHide getiTabClickHide() {
        return iTabClickHide;
    }

    public void setiTabClickHide(ITabClickHide iTabClickHide) {
        this.iTabClickHide = iTabClickHide;
    }

}
