package com.lorlenor.makestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FontJobTest {

    private static final File FONTS = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
    private static final File ZIPS = new File(AppConst.FOLDER_SAVE_ZIP);

    static long T0 = System.currentTimeMillis();
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void reset() {
        clear(FONTS);
        clear(ZIPS);
        SharePrefUtils.putBoolean("FONT_PACK_ONE", false);
        SharePrefUtils.putBoolean("FONT_PACK_TWO", false);
        SharePrefUtils.putBoolean("FONT_PACK_THREE", false);
        SharePrefUtils.putBoolean("DIALOG_TUTORIAL_COMPLETE", true);
    }

    @Test
    public void downloadPackWithOtherHashOffersRetry() throws Exception {
        System.out.println("DBG t " + (System.currentTimeMillis() - T0));
        PhotoEditorActivity editor = openTextEditor();
        System.out.println("DBG t " + (System.currentTimeMillis() - T0));
        touch(editor.findViewById(R.id.ed_btnFont));
        ListView list = editor.findViewById(R.id.list_tab_font);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tabFont).getVisibility());
        assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
        View footer = list.getAdapter().getView(5, null, list);
        footer.performClick();

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AlertDialog retry = awaitAlert(progress);
        System.out.println("DBG t " + (System.currentTimeMillis() - T0));
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals(editor.getString(R.string.message_download_error),
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(System.getProperty("status.server.root"), "App/Status/Fonts/Pack1.zip")),
                Files.readAllBytes(new File(ZIPS, "Pack1.zip").toPath())));
        assertEquals(0, FONTS.list().length);
        assertFalse(SharePrefUtils.getBoolean("FONT_PACK_ONE", false));

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        for (int i = 0; i < 20; i++) { System.out.println("DBG " + ShadowDialog.getShownDialogs() + " " + ShadowDialog.getLatestDialog().isShowing()); idle(); try { Thread.sleep(100);} catch (Exception e) {} }
        System.out.println("DBG " + ShadowDialog.getShownDialogs());
        System.out.println("DBG t " + (System.currentTimeMillis() - T0));
    }

    private static AlertDialog awaitAlert(Dialog after) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != after);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static PhotoEditorActivity openTextEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("STATUS_TEXT", "Có em, ngày mưa cũng thành nắng.")
                .putExtra("STATUS_FOLDER", "TinhYeu")
                .putExtra("STATUS_TOTAL_BG", 3);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        System.out.println("DBG t " + (System.currentTimeMillis() - T0));
        idle();
        System.out.println("DBG t " + (System.currentTimeMillis() - T0));
        touch(editor.findViewById(R.id.btnText));
        return editor;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static void clear(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
