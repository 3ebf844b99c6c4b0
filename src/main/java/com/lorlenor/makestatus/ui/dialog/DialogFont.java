/*
 * Lets the user pick a font for the status text from a list sized to 80 percent of the screen
 * width and 70 percent of its height. The list is filled from bundled assets, or from the folder
 * of extracted fonts. Three font packs can be downloaded, one per tap on a footer row. Each zip is
 * streamed to disk on an AsyncTask, checked against the pack's expected MD5, and extracted into
 * the font folder. The pack's shared-preference flag is then set and the list is reloaded on the
 * UI thread. Failures offer a retry, and currentFileName, currentUrl and currentPack hold the pack
 * in flight for the callbacks.
 */
package com.lorlenor.makestatus.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import base.libs.andengine.ConfigScreen;

import com.bazooka.networklibs.utils.DownloadProgress;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.adapter.FontAdapter;
import com.lorlenor.makestatus.ui.interfaces.IFont;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mylibsutil.util.L;
import mylibsutil.util.MD5;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.ResponseBody;

public class DialogFont extends Dialog {
    private static final String TAG = "DialogFont";
    /**
     * Inflated on first need and reused afterwards, so its click listener is attached only once.
     */
    private View mFooterDownload;

    private PhotoEditorActivity photoEditorActivity;
    private String mTextContent;
    private FontAdapter mFontAdapter;
    /**
     * Recreated for each download. The progress listener updates and dismisses whichever instance
     * is current.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The download callbacks and extractZipFile read these fields rather than their own arguments,
     * so starting another download changes what they act on.
     */
    private String currentFileName;
    private String currentUrl;
    private FontPack currentPack;
    private ListView listFont;

    public DialogFont(final PhotoEditorActivity photoEditorActivity, String textContent, IFont itemClick) {
        super(photoEditorActivity);
        this.photoEditorActivity = photoEditorActivity;
        mTextContent = textContent;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_font);

        LinearLayout layoutRoot = (LinearLayout) findViewById(R.id.layoutRoot);
        layoutRoot.getLayoutParams().width = (int) (ConfigScreen.SCREENWIDTH / 100f * 80);
        layoutRoot.getLayoutParams().height = (int) (ConfigScreen.SCREENHEIGHT / 100f * 70);

        listFont = (ListView) findViewById(R.id.list_font);
        mFontAdapter = new FontAdapter(photoEditorActivity, textContent, itemClick);
        listFont.setAdapter(mFontAdapter);

        // Fills the adapter once here. checkFontAndDownloadFont may then reload it and decides
        // whether the footer appears.
        refreshListFont();

        checkFontAndDownloadFont();
    }

    /**
     * Runs at construction and on every show, so footer state follows the disk and the flags.
     */
    private void checkFontAndDownloadFont() {
        // Reload the list when the font count on disk differs from the adapter
        if (isCountingFontChanged()) {
            refreshListFont();
        }

        boolean isDownloadAllComplete = isAllFontDownloadCompleted();
        boolean isFolderHasFont = isFolderContainFont();

        L.d(TAG, "FOLDER CONTAIN FONT: " + isFolderHasFont);
        L.d(TAG, "IS DOWNLOAD COMPLETED: " + isDownloadAllComplete);

        if (isFolderHasFont && isDownloadAllComplete) {
            removeFooterDownload();
        } else {
            // When the folder is empty, all three flags are reset, so the next tap starts again
            // from pack 1 instead of trusting stale flags.
            if (!isFolderHasFont) {
                // Need to download font
                // Remove all download flag
                removeAllFlagsCached();
            }
            showFooterDownload();
        }
    }

    /**
     * Show download button on ListFont footer
     */
    private void showFooterDownload() {
        if (mFooterDownload == null) {
            mFooterDownload = LayoutInflater.from(photoEditorActivity).inflate(R.layout.footer_download_font, null);
            mFooterDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap downloads only the first pack whose flag is false, in the order 1, 2,
                    // 3. For example, with pack 1 flagged and pack 2 not, pack 2 is fetched. Once
                    // all three flags are true, a tap does nothing.
                    String fileZip1 = AppConst.FONT_PACK1;
                    String fileZip2 = AppConst.FONT_PACK2;
                    String fileZip3 = AppConst.FONT_PACK3;

                    String fontUrl1 = "http://203.0.113.10/App/Status/Fonts/Pack1.zip";
                    String fontUrl2 = "http://203.0.113.10/App/Status/Fonts/Pack2.zip";
                    String fontUrl3 = "http://203.0.113.10/App/Status/Fonts/Pack3.zip";

                    // Check folder not exist >> create
                    createFolder(AppConst.FOLDER_SAVE_FONT_EXTRACT);

                    if (!SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK1, false)) {
                        downloadFont(fileZip1, fontUrl1, FontPack.ONE);
                    } else if (!SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK2, false)) {
                        downloadFont(fileZip2, fontUrl2, FontPack.TWO);
                    } else if (!SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK3, false)) {
                        downloadFont(fileZip3, fontUrl3, FontPack.THREE);
                    }
                }
            });
        }

        // This guard keeps the footer from being added twice when show runs again.
        if (listFont.getFooterViewsCount() == 0) {
            listFont.addFooterView(mFooterDownload);
        }
    }

    /**
     * Remove footer download button
     */
    private void removeFooterDownload() {
        // Checking the count first skips removal when no footer was added.
        if (listFont.getFooterViewsCount() != 0) {
            listFont.removeFooterView(mFooterDownload);
        }
    }

    /**
     * Load fonts from the downloaded folder, or from assets when it is missing or empty
     */
    private void refreshListFont() {
        File rootFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);

        // If the folder is missing or reports a length of 0, the bundled asset fonts are used.
        // Otherwise every file in the folder is passed to addMoreFonts.
        if (!rootFont.exists() || rootFont.length() == 0) {
            // First load / Has not any fonts downloaded
            mFontAdapter.addFontFromAssets();
        } else {
            L.d(TAG, "Re-load cached font folder. Folder >Fonts< is EXIST!");
            File[] listFont = rootFont.listFiles();
            mFontAdapter.addMoreFonts(listFont);
        }
    }

    /**
     * If font pack download flags are true => downloaded
     *
     * @return boolean
     */
    private boolean isAllFontDownloadCompleted() {
        boolean isPack1Download = SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK1, false);
        boolean isPack2Download = SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK2, false);
        boolean isPack3Download = SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_FONT_PACK3, false);

        return isPack1Download && isPack2Download && isPack3Download;
    }

    /**
     * Check font folder contain file or not
     *
     * @return boolean
     */
    private boolean isFolderContainFont() {
        File folderFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
        return folderFont.exists() &&
                (folderFont.listFiles() != null && folderFont.listFiles().length > 0);
    }

    /**
     * Check current counting added fonts is changed ?
     *
     * @return boolean
     */
    private boolean isCountingFontChanged() {
        // With no adapter, the count is treated as changed.
        if (mFontAdapter == null) {
            return true;
        }

        // current Size in adapter
        int currentSize = mFontAdapter.getCount();
        File folderFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);

        // Falls back to COUNT_DEFAULT_ASSETS_FONT if listing assets/fonts throws.
        int defaultFont = AppConst.COUNT_DEFAULT_ASSETS_FONT;
        try {
            defaultFont = photoEditorActivity.getAssets().list("fonts").length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        int realCount;

        // The expected count is the asset fonts plus the entries in the extract folder. For
        // example, 10 asset fonts and 25 extracted files give 35, so an adapter holding 10 counts
        // as changed.
        if (folderFont.exists()) {
            realCount = defaultFont + folderFont.listFiles().length;
        } else {
            realCount = defaultFont;
        }

        return currentSize != realCount;
    }

    /**
     * Marks every pack as not downloaded.
     */
    private void removeAllFlagsCached() {
        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK1, false);
        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK2, false);
        SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_FONT_PACK3, false);
    }

    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(photoEditorActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.title_download_dialog);
        mProgressDialog.setMessage(photoEditorActivity.getString(R.string.message_download_dialog));
        // Not cancelable, so it stays up until the listener dismisses it on success or failure.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Asks whether to try the same pack again. Yes restarts downloadFont with the saved file name,
     * URL and pack, and No only closes the dialog.
     */
    private void retryDownloadFont(final String outFileName, final String fileUrl, final FontPack pack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(photoEditorActivity);

        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.title_dialog_download_error);
        builder.setMessage(R.string.message_download_error);

        builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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

    private void downloadFont(final String outFileName, final String fileUrl, final FontPack pack) {
        L.d(TAG, "Start download file: " + fileUrl);

        downloadFontPack(outFileName, fileUrl, pack);
    }

    private void downloadFontPack(final String outFileName, final String fileUrl, final FontPack pack) {
        // These values are stored before the task starts, because the listener and the background
        // task read the fields.
        currentFileName = outFileName;
        currentUrl = fileUrl;
        currentPack = pack;

        showDownloadDialog();

        final DownloadProgress.ProgressListener listener = new DownloadProgress.ProgressListener() {

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Multiplies before dividing in long arithmetic, so small fractions are not
                // truncated to zero. For example, 512000 of 2048000 bytes gives 100 * 512000 /
                // 2048000 = 25.
                int percent = (int) (100 * bytesRead / contentLength);
                mProgressDialog.setProgress(percent);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                L.e(TAG, "ERROR Status Code: " + statusCode + "; " + errorMsg);
                mProgressDialog.dismiss();
                // Posted to the UI thread because retryDownloadFont builds and shows an
                // AlertDialog.
                photoEditorActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        retryDownloadFont(currentFileName, currentUrl, currentPack);
                    }
                });
            }

            @Override
            public void onResponse(ResponseBody body) {
                boolean writtenToDisk = writeResponseBodyToDisk(currentFileName, body);
                L.d(TAG, "FILE DOWNLOAD SUCCESS > WRITE TO DISK: " + writtenToDisk);

                if (writtenToDisk) {
                    String md5Hash;

                    // The expected hash is chosen by file name. Any name other than pack 1 or pack
                    // 2 is checked against pack 3's hash.
                    if (currentFileName.equals(AppConst.FONT_PACK1)) {
                        md5Hash = AppConst.FONT_PACK1_HASH;
                    } else if (currentFileName.equals(AppConst.FONT_PACK2)) {
                        md5Hash = AppConst.FONT_PACK2_HASH;
                    } else {
                        md5Hash = AppConst.FONT_PACK3_HASH;
                    }

                    File zipFilePath = new File(getZipPath(currentFileName));
                    extractZipFile(zipFilePath, md5Hash);

                    mProgressDialog.dismiss();
                } else {
                    mProgressDialog.dismiss();
                    // A failed write takes the same retry path as a network failure, reported with
                    // status -1.
                    onFailed(-1, "");
                }
            }
        };

        // The network transfer runs on the AsyncTask's background thread, and the URL comes from
        // currentUrl.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                DownloadProgress download = new DownloadProgress();
                download.run(currentUrl, listener);

                return null;
            }
        }.execute();
    }

    /**
     * Streams the body in 4 KB chunks to the zip path, replacing any existing file. Returns true
     * only after every byte is written and flushed. An IOException while reading, writing or
     * closing returns false.
     */
    private boolean writeResponseBodyToDisk(String fileName, ResponseBody body) {
        try {
            String zipPath = getZipPath(fileName);
            File outputFile = new File(zipPath);
            if (outputFile.exists())
                outputFile.delete();

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 only at the end of the stream, which ends the copy.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                }

                outputStream.flush();
                L.d(TAG, "File saved to: " + zipPath);

                return true;
            } catch (IOException e) {
                e.printStackTrace();

                return false;
            } finally {
                // The nested finally still closes the output stream when closing the input stream
                // throws.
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
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }


    /**
     * Creates the zip folder as a side effect, so both the writer and the extractor get a path
     * whose folder exists.
     */
    private String getZipPath(String fileName) {
        String effectFolder = AppConst.FOLDER_SAVE_ZIP;
        createFolder(effectFolder);

        String filePath = effectFolder + File.separator + fileName;

        return filePath;
    }

    /**
     * mkdirs also creates any missing parent folders.
     */
    private void createFolder(String pathFolder) {
        File rootFolder = new File(pathFolder);

        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
    }

    /**
     * On an MD5 mismatch, asks to retry; the bad zip is left in place and is replaced by the next
     * write. On a match, extracts all entries, sets the pack's flag, then reloads the list on the
     * UI thread. In the match branch, the zip is deleted whether extraction succeeds or throws.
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
                // Save download flag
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
                    default:
                        break;
                }

                // Footer removal and list reload touch views, so they are posted to the UI thread.
                photoEditorActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAllFontDownloadCompleted()) {
                            // DownLoad COMPLETE => REMOVE FOOTER DOWNLOAD BUTTON
                            listFont.removeFooterView(mFooterDownload);
                        }

                        // Refresh list font
                        refreshListFont();
                    }
                });
            } catch (ZipException e) {
                L.d(TAG, "Unzip unSuccessful");
                // Extraction failure only shows a toast. No retry is offered, and the zip is still
                // deleted below.
                T.show(R.string.zip_extract_fail);
            }

            boolean deleted = zipCacheFile.delete();

            L.d(TAG, "Deleted ZIP cache? " + deleted);
        }
    }

    /**
     * Only stores the text. The adapter picks it up on the next show.
     */
    public void updateStatus(String textContent) {
        mTextContent = textContent;

    }

    @Override
    public void show() {
        checkFontAndDownloadFont();

        // The adapter is updated only when the stored text differs from the status it already
        // holds.
        if (mFontAdapter != null && !mTextContent.equals(mFontAdapter.getCurrentStatus())) {
            L.d(TAG, "STATUS CHANGED...");
            mFontAdapter.updateStatus(mTextContent);
        }

        super.show();
    }

    /**
     * Identifies the pack in flight, so extractZipFile knows which flag to set.
     */
    private enum FontPack {
        ONE, TWO, THREE
    }
}
