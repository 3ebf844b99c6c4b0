/*
 * Drives the status-picking and search screens through Robolectric and checks the intent each path
 * hands to the photo editor. Every test starts at the menu and waits for the "STATUS_DATA"
 * preference to fill. openPick then follows the write-status button to the pick screen, and
 * openSearch goes one screen further. Every path ends in assertEditor, which takes the next
 * started intent and checks its text, folder and background-count extras. The main looper only
 * runs when idle, touch or TestSupport.waitFor drive it, so each click needs one of them before
 * its dialog, toast or started intent can be read.
 */
package com.lorlenor.makestatus;

import static com.lorlenor.makestatus.TestSupport.startNext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.makestatus.ui.activity.MenuActivity;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.activity.PickTextStatusActivity;
import com.lorlenor.makestatus.ui.activity.SearchStatusActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Naming DeviceFilter, which shadows no method, as the Filter shadow leaves the framework's own
 * Filter code in charge, so search results arrive later and the search tests must wait for rows to
 * change.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PickJobTest.DeviceFilter.class)
public class PickJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // A BindException from a port already in use is swallowed inside startServer, so each test
        // class can call it.
        TestSupport.startServer();
    }

    @Test
    public void pickStatusFromTab() {
        PickTextStatusActivity pick = openPick();
        // The indicator's first child holds one view per tab; passing id 0 reads each tab view's
        // own text, left to right.
        assertEquals(List.of("TÌNH YÊU", "CUỘC SỐNG", "BẠN BÈ"), texts(((ViewGroup) pick.findViewById(R.id.indicator)).getChildAt(0), 0));
        GridView grid = page(pick, 0);
        assertEquals(List.of("Có em, ngày mưa cũng thành nắng.", "Yêu thương không cần nói nhiều, chỉ cần ở bên nhau.",
                "Nho em moi ngay"), texts(grid, R.id.text_status));
        // Tapping the second cell of the first category's grid must start the editor with that
        // text, folder "TinhYeu" and 3 backgrounds.
        tap(grid, 1);
        assertEditor(pick, "Yêu thương không cần nói nhiều, chỉ cần ở bên nhau.", "TinhYeu", 3);

        // the system recreates the screen, as after a rotation
        PickTextStatusActivity again = Robolectric.buildActivity(PickTextStatusActivity.class, pick.getIntent()).setup().recreate().get();
        // Idling lets the pager re-attach its page fragments, so page() can find them again by the
        // same tags after recreation.
        idle();
        tap(page(again, 0), 2);
        assertEditor(again, "Nho em moi ngay", "TinhYeu", 3);
    }

    @Test
    public void categoryWithoutBackgroundsTakesOther() {
        PickTextStatusActivity pick = openPick();
        ((ViewGroup) ((ViewGroup) pick.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1).performClick();
        // Clicking the second tab only selects it; idling lets the pager settle on page 1 before
        // that page's grid is read.
        idle();
        GridView grid = page(pick, 1);
        assertEquals("Sống chậm lại, nghĩ khác đi.", texts(grid, R.id.text_status).get(1));
        tap(grid, 1);
        // A status from the second category reaches the editor with folder "Other" and 4
        // backgrounds, not the "TinhYeu" and 3 of the first category.
        assertEditor(pick, "Sống chậm lại, nghĩ khác đi.", "Other", 4);

        ListView cates = writeStatus(pick, "Hôm nay");
        // The category list offered for a written status has four entries, one more than the three
        // tabs, ending in "Khác".
        assertEquals(List.of("Tình yêu", "Cuộc sống", "Bạn bè", "Khác"), texts(cates, R.id.txt_name));
        cates.getChildAt(1).performClick();
        // Choosing the second category for a written status gives the same "Other" and 4 as
        // picking a status from that tab.
        assertEditor(pick, "Hôm nay", "Other", 4);
    }

    @Test
    public void writeOwnStatus() {
        PickTextStatusActivity pick = openPick();
        pick.findViewById(R.id.image_write_status).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.ed_status);

        // Whitespace only must count as empty: the OK click shows the empty-status toast and
        // leaves the dialog open.
        field.setText("   ");
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        assertEquals(pick.getString(R.string.msg_status_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // " a " trims to a single character, which fails the minimum-length check; the dialog
        // stays the latest one, so no second dialog was opened.
        field.setText(" a ");
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        assertEquals(pick.getString(R.string.msg_min_status_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        field.setText("  Ok  ");
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Dialog cate = ShadowDialog.getLatestDialog();
        ListView cates = cate.findViewById(R.id.listCate);
        assertEquals(4, cates.getAdapter().getCount());
        cates.getChildAt(0).performClick();
        // The editor receives "Ok", not "  Ok  ", so the entered text is trimmed before it is
        // handed on.
        assertEditor(pick, "Ok", "TinhYeu", 3);
        assertFalse(cate.isShowing());
    }

    @Test
    public void searchStatus() throws InterruptedException {
        SearchStatusActivity search = openSearch();
        ListView list = search.findViewById(R.id.list_view_status);
        EditText field = search.findViewById(R.id.edt_search_status);
        // The search list starts with all 9 statuses.
        assertEquals(9, list.getAdapter().getCount());
        field.setText(" YEU THUONG ");
        // The sleep uses the real clock so background filtering has time to run; idle then
        // delivers its result to the main thread.
        Thread.sleep(300);
        idle();
        assertEquals(9, list.getAdapter().getCount());
        // A query padded with spaces and written in capitals without accents still matches exactly
        // one status.
        assertEquals(List.of("Yêu thương không cần nói nhiều, chỉ cần ở bên nhau."), shown(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEditor(search, "Yêu thương không cần nói nhiều, chỉ cần ở bên nhau.", "TinhYeu", 3);
        // Choosing a search result also finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchIgnoresAccentsClearsAndFallsBack() {
        SearchStatusActivity search = openSearch();
        ListView list = search.findViewById(R.id.list_view_status);
        EditText field = search.findViewById(R.id.edt_search_status);

        field.setText("Nhớ EM");
        // "Nhớ EM" finds "Nho em moi ngay" and "di dau" finds "Đi đâu…", so matching ignores case
        // and accents in both directions.
        assertEquals(List.of("Nho em moi ngay"), shown(list));
        field.setText("di dau");
        assertEquals(List.of("Đi đâu cũng được, miễn là có bạn."), shown(list));
        field.setText("xyz");
        assertEquals(List.of(), shown(list));

        // The touch lands two pixels inside the field's right edge at mid height; it clears the
        // text, and the list goes from empty back to all 9 rows.
        touch(field, field.getWidth() - 2, field.getHeight() / 2);
        assertEquals("", field.getText().toString());
        assertEquals(9, shown(list).size());

        field.setText("cười");
        assertEquals(List.of("Cười lên, mọi chuyện rồi sẽ ổn."), shown(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEditor(search, "Cười lên, mọi chuyện rồi sẽ ổn.", "Other", 4);
    }

    private static PickTextStatusActivity openPick() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Statuses load in the background after the menu starts; the preference turning non-empty
        // marks the data as ready.
        TestSupport.waitFor(() -> !mylibsutil.util.SharePrefUtils.getString("STATUS_DATA", "").isEmpty());
        idle();
        // Touching at (1, 1), just inside the button's top-left corner, is enough to trigger its
        // click.
        touch(menu.findViewById(R.id.btnWriteStatus), 1, 1);
        return startNext(menu, PickTextStatusActivity.class);
    }

    private static SearchStatusActivity openSearch() {
        PickTextStatusActivity pick = openPick();
        touch(pick.findViewById(R.id.image_search), 1, 1);
        return startNext(pick, SearchStatusActivity.class);
    }


    /**
     * Types the text into a fresh write-status dialog, confirms it, and returns the category list
     * from the dialog that opens next.
     */
    private static ListView writeStatus(PickTextStatusActivity pick, String text) {
        pick.findViewById(R.id.image_write_status).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_status)).setText(text);
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.listCate);
    }

    private static GridView page(PickTextStatusActivity pick, int position) {
        // The tag "android:switcher:" + pager id + ":" + position is the one FragmentPagerAdapter
        // gives its pages; for position 1 it ends in ":1".
        return pick.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.grid_status);
    }

    private static void tap(GridView grid, int position) {
        // The child at the same index is passed as the clicked view, which holds only while the
        // grid shows rows from position 0.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    private static void assertEditor(Activity from, String text, String folder, int totalBg) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start; the
        // -1 default makes a missing background count fail.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(text, intent.getStringExtra("STATUS_TEXT"));
        assertEquals(folder, intent.getStringExtra("STATUS_FOLDER"));
        assertEquals(totalBg, intent.getIntExtra("STATUS_TOTAL_BG", -1));
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so this is a plain click at the given point rather than
        // a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts of the shown rows: their view with the given id, or the row itself for 0. */
    private static List<String> texts(View parent, int id) {
        List<String> texts = new ArrayList<>();
        // Only child views that exist are read; for a list or grid that means the rows currently
        // laid out.
        for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
            View row = ((ViewGroup) parent).getChildAt(i);
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }

    /** The rows once the search delay has passed and the filter has changed them. */
    private static List<String> shown(ListView list) {
        List<String> before = texts(list, R.id.text_status);
        // waitFor fails after 15 s if the rows never differ from their state on entry, so callers
        // must expect a change; an empty list turning back into 9 rows counts.
        TestSupport.waitFor(() -> {
            idle();
            return !texts(list, R.id.text_status).equals(before);
        });
        return texts(list, R.id.text_status);
    }

    /** Robolectric's own Filter shadow filters on the caller's thread; a device filters on a worker. */
    @Implements(Filter.class)
    public static class DeviceFilter {
    }

    /**
     * Advances the paused main looper by 50 ms and runs everything due within that time, including
     * short delayed posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
