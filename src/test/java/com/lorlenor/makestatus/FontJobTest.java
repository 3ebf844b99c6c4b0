/*
 * Tests the text editor's font tab, the font dialog opened from the selection popup, and the
 * tutorial screen, on PhotoEditorActivity under Robolectric. Downloaded zips and extracted fonts
 * are kept in two folders. Before and after each test these are emptied and three pack-done
 * preferences are cleared. Tests then set those preferences and copy a bundled font into the
 * extract folder, which controls whether the lists show a footer row, how many rows they have, and
 * which zip the footer downloads. Downloads run off the main thread, so dialog results are awaited
 * with TestSupport.waitFor, not a fixed idle.
 */
package com.lorlenor.makestatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenor.makestatus.ui.activity.IntroTextStyleActivity;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.widget.CustomTypefaceSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import mylibsutil.util.SharePrefUtils;

/**
 * Graphics mode is left at the default here; only the popup test asks for native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FontJobTest {

    /**
     * Folder that extracted fonts are listed from; a font copied here adds a row to both font
     * lists.
     */
    private static final File FONTS = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
    private static final File ZIPS = new File(AppConst.FOLDER_SAVE_ZIP);
    /**
     * Preference keys for the three packs, in the order setPacks and assertNoPackDone use.
     */
    private static final String[] PACKS = {"FONT_PACK_ONE", "FONT_PACK_TWO", "FONT_PACK_THREE"};

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Starts each test from empty folders and no finished packs. The tutorial preference is set so
     * that opening the editor does not start the intro activity.
     */
    @Before
    public void reset() {
        clean();
        SharePrefUtils.putBoolean("DIALOG_TUTORIAL_COMPLETE", true);
    }

    /**
     * Also runs after each test, so files and pack flags do not leak into other test classes.
     */
    @After
    public void clean() {
        for (File folder : new File[]{FONTS, ZIPS}) {
            File[] files = folder.listFiles();
            // A folder that does not exist gives null, and the loop then does nothing.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        setPacks(false, false, false);
    }

    /**
     * Five fonts plus a footer row make 6. The footer starts a download shown in a progress
     * dialog, which ends at 100 and is dismissed before the retry alert shows.
     */
    @Test
    public void downloadPackWithOtherHashOffersRetry() throws Exception {
        PhotoEditorActivity editor = openTextEditor();
        ListView list = openFontTab(editor);
        assertEquals(5 + 1, list.getAdapter().getCount());
        footer(list).performClick();

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AlertDialog retry = awaitAlert();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals(editor.getString(R.string.message_download_error),
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        // The zip arrives byte for byte the same as the served file. Even so, nothing is extracted
        // and no pack is marked done, so the failure comes after the download itself. This line
        // needs the status.server.root property to be set.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("status.server.root"), "App/Status/Fonts/Pack1.zip")),
                Files.readAllBytes(new File(ZIPS, "Pack1.zip").toPath()));
        assertEquals(0, FONTS.list().length);
        assertNoPackDone();

        // Retry starts a second download: a new alert appears with a ProgressDialog just before
        // it.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(awaitAlert() != retry);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(shown.size() - 2) instanceof ProgressDialog);
    }

    @Test
    public void tabListsExtractedFontsAndTakesNextPack() throws Exception {
        // With every pack done but no font extracted, the footer is still there.
        setPacks(true, true, true);
        PhotoEditorActivity editor = openTextEditor();
        ListView list = openFontTab(editor);
        assertNoPackDone();
        assertEquals(1, list.getFooterViewsCount());

        copyFont();
        setPacks(true, true, true);
        // The first touch toggles the font tab closed. The second reopens it and rebuilds the
        // list: no footer, and a sixth row for the copied font.
        touch(editor.findViewById(R.id.ed_btnFont));
        assertEquals(View.GONE, editor.findViewById(R.id.tabFont).getVisibility());
        touch(editor.findViewById(R.id.ed_btnFont));
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(5, null, list);
        row.performClick();
        TextView status = editor.findViewById(R.id.ed_txtStatus);
        // Clicking the copied font's row applies the exact Typeface instance used in that row's
        // own preview to the status view.
        assertSame(((TextView) row.findViewById(R.id.txt_tab_name)).getTypeface(), status.getTypeface());
        assertEquals("6", ((TextView) row.findViewById(R.id.txt_tab_stt)).getText().toString());

        // With only pack one done, the footer returns and downloads only Pack2.zip. awaitAlert
        // just waits for the download to end, whatever its result.
        setPacks(true, false, false);
        editor.findViewById(R.id.viewClickFont).performClick();
        idle();
        touch(editor.findViewById(R.id.ed_btnFont));
        footer(list).performClick();
        awaitAlert();
        assertArrayEquals(new String[]{"Pack2.zip"}, ZIPS.list());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialogFromStylePopupSetsSelectionFont() throws Exception {
        // The selection popup opens a font dialog whose rows preview the selected word, here em,
        // each numbered with a dot.
        PhotoEditorActivity editor = openTextEditor();
        TextView status = editor.findViewById(R.id.ed_txtStatus);
        View popup = selectWord(status);
        touch(popup.findViewById(R.id.btnFontSelection));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_font);
        assertEquals(5 + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("em", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("3.", ((TextView) row.findViewById(R.id.txtStt)).getText().toString());
        row.performClick();
        idle();
        assertFalse(dialog.isShowing());
        // One typeface span covering em. With the status text starting Có em, e is at index 3 and
        // m at 4, so the span runs from 3 to the exclusive end 5.
        CustomTypefaceSpan[] spans = ((Spanned) status.getText()).getSpans(0, status.length(), CustomTypefaceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, ((Spanned) status.getText()).getSpanStart(spans[0]));
        assertEquals(5, ((Spanned) status.getText()).getSpanEnd(spans[0]));

        // Reopening the dialog reuses the same instance. It now has the copied font and no footer.
        copyFont();
        setPacks(true, true, true);
        touch(selectWord(status).findViewById(R.id.btnFontSelection));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void tutorialOpensOnFirstEditorAndFromButton() {
        // With the preference false, opening the editor starts the intro once, sets the preference
        // to true and starts nothing more.
        SharePrefUtils.putBoolean("DIALOG_TUTORIAL_COMPLETE", false);
        PhotoEditorActivity editor = openTextEditor();
        assertEquals(IntroTextStyleActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharePrefUtils.getBoolean("DIALOG_TUTORIAL_COMPLETE", false));
        assertEquals(null, shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.ed_btnTutorial).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(IntroTextStyleActivity.class.getName(), intent.getComponent().getClassName());
        IntroTextStyleActivity intro = Robolectric.buildActivity(IntroTextStyleActivity.class, intent).setup().get();
        idle();
        WindowManager.LayoutParams params = intro.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.FLAG_DIM_BEHIND, params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The intro window is 90% of the screen width. At 360 dp xhdpi the screen is 720 px, so
        // (int) (720 * 0.9) = 648.
        assertEquals((int) (intro.getResources().getDisplayMetrics().widthPixels * 0.9), params.width);
        assertTrue(intro.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        TextView title = intro.findViewById(R.id.text_intro_title);
        assertEquals(intro.getResources().getStringArray(R.array.intro_dialog_title_tutorial)[0], title.getText().toString());
        intro.findViewById(R.id.done).performClick();
        idle();
        assertTrue(intro.isFinishing());
    }

    /**
     * Needs at least three values: done[i] is stored under PACKS[i].
     */
    private static void setPacks(boolean... done) {
        for (int i = 0; i < PACKS.length; i++) {
            SharePrefUtils.putBoolean(PACKS[i], done[i]);
        }
    }

    /**
     * Uses true as the default, so a missing key fails as well; each key must be present and
     * false.
     */
    private static void assertNoPackDone() {
        for (String pack : PACKS) {
            assertFalse(pack, SharePrefUtils.getBoolean(pack, true));
        }
    }

    /**
     * Files.copy fails if Extra.ttf already exists, so this relies on clean() having emptied the
     * folder.
     */
    private static void copyFont() throws Exception {
        FONTS.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/DejaVuSerif.ttf")) {
            Files.copy(in, new File(FONTS, "Extra.ttf").toPath());
        }
    }

    /**
     * The footer, when present, is the adapter's last position, because a ListView with footers
     * wraps its adapter and counts them.
     */
    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * ProgressDialog is itself an AlertDialog, so it is excluded to wait for the result alert
     * rather than the progress.
     */
    private static AlertDialog awaitAlert() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * setup() runs the whole lifecycle, and a touch on the text button then opens the text editor
     * panel.
     */
    private static PhotoEditorActivity openTextEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("STATUS_TEXT", "Có em, ngày mưa cũng thành nắng.")
                .putExtra("STATUS_FOLDER", "TinhYeu")
                .putExtra("STATUS_TOTAL_BG", 3);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idle();
        touch(editor.findViewById(R.id.btnText));
        return editor;
    }

    private static ListView openFontTab(PhotoEditorActivity editor) {
        touch(editor.findViewById(R.id.ed_btnFont));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tabFont).getVisibility());
        return editor.findViewById(R.id.list_tab_font);
    }

    /** Long-presses the second word ("em") and returns the style popup's view. */
    private static View selectWord(TextView status) {
        float x = status.getLayout().getPrimaryHorizontal(4) + status.getTotalPaddingLeft();
        float y = status.getLayout().getLineBaseline(0) + status.getTotalPaddingTop() - 2;
        long now = SystemClock.uptimeMillis();
        status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        status.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * A down and an up at local (1,1), then a 500 ms idle for the resulting UI changes.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * A fixed 500 ms, long enough for the presses and panel changes these tests wait on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
