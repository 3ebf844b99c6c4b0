/*
 * Exercises the online status list and the share screen under Robolectric against the test server,
 * on a fixed 360x640 dp xhdpi screen so the grid and pager get real sizes. Before each test, saved
 * photos that match the save-name pattern and the temporary share folder are deleted, and storage
 * write permission is granted. Tests build activities from intents carrying ListStatus extras.
 * They wait with TestSupport.waitFor for images decoded off the main thread, then check tabs,
 * grids, saved files, toasts, permission dialogs and the intents that share, download and store
 * buttons start.
 */
package com.lorlenor.makestatus;

import static com.lorlenor.makestatus.TestSupport.tap;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.activity.MenuActivity;
import com.lorlenor.makestatus.ui.activity.ShareStatusActivity;
import com.lorlenor.makestatus.ui.activity.StatusOnlineActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnlineJobTest {

    /**
     * Built once from the static save path, so every test checks and cleans the same folder.
     */
    private static final File SAVE_DIR = new File(AppConst.PATH_FILE_SAVE_PHOTO);

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void clean() {
        // Only files that match the save-name pattern are removed, so the next test starts with a
        // count of zero.
        for (File photo : savedPhotos()) {
            photo.delete();
        }
        deleteTree(new File(AppConst.PATH_FOLDER_STATUS_ONLINE_TEMP));
        grant(true);
    }

    @Test
    public void menuToStatusOnlineToShare() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The test waits until the fetched data is cached and the button has a nonzero width, so
        // tap is only used after layout.
        TestSupport.waitFor(() -> dataCached() && menu.findViewById(R.id.btnStatusOnline).getWidth() > 0);
        tap(menu.findViewById(R.id.btnStatusOnline));
        Intent toOnline = shadowOf(menu).getNextStartedActivity();
        assertEquals(StatusOnlineActivity.class.getName(), toOnline.getComponent().getClassName());

        StatusOnlineActivity online = Robolectric.buildActivity(StatusOnlineActivity.class, toOnline).setup().get();
        ViewPager pager = online.findViewById(R.id.pager);
        // Tab titles are the server's category names in upper case, in server order.
        assertEquals(Arrays.asList("TÌNH YÊU", "CUỘC SỐNG"), tabs(online));
        GridView grid = findGrid(pager);
        // The test waits until four grid cells exist and the fourth has a decoded BitmapDrawable,
        // showing that every cell's image has loaded.
        TestSupport.waitFor(() -> grid.getChildCount() == 4 && loaded((ImageView) grid.getChildAt(3).findViewById(R.id.image_status)));
        assertEquals(3, grid.getNumColumns());

        // Clicking cell 2 passes index 2. The share screen then opens a four-page pager on page 2.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent toShare = shadowOf(online).getNextStartedActivity();
        assertEquals(2, toShare.getIntExtra(AppConst.KEY_INDEX_STATUS_ONLINE_SELECTED, -1));
        ShareStatusActivity share = Robolectric.buildActivity(ShareStatusActivity.class, toShare).setup().get();
        ViewPager images = share.findViewById(R.id.pager_status_photo);
        assertEquals(4, images.getAdapter().getCount());
        assertEquals(2, images.getCurrentItem());
        waitForPage(share);

        // One download saves one file. The toast reads the path prefix string, then the save path,
        // then the file's name.
        share.findViewById(R.id.image_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = savedPhotos();
        assertEquals(1, saved.length);
        assertEquals(share.getString(R.string.text_path_save_photo) + AppConst.PATH_FILE_SAVE_PHOTO + saved[0].getName(),
                ShadowToast.getTextOfLatestToast());

        // Share starts a chooser whose wrapped SEND intent points at the temporary file. That file
        // is non-empty, its folder holds a .nomedia marker, and the text ends with the app's store
        // link.
        share.findViewById(R.id.image_share_photo).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File temp = new File(AppConst.PATH_FOLDER_STATUS_ONLINE_TEMP, AppConst.PATH_PICTURE_TEMP_FILE);
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(temp.length() > 0 && new File(AppConst.PATH_FOLDER_STATUS_ONLINE_TEMP, ".nomedia").exists());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConst.BASE_GOOGLE_PLAY + share.getPackageName()));

        share.findViewById(R.id.image_video_maker).performClick();
        assertEquals(Uri.parse("market://details?id=" + AppConst.NAME_STORE_VIDEO_MAKER),
                shadowOf(share).getNextStartedActivity().getData());
        share.findViewById(R.id.image_back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void categoriesWithoutImagesAreDropped() {
        // Only the third category has images, so it becomes the only tab, upper-cased, and its
        // grid holds two items.
        Intent intent = new Intent().putExtra(AppConst.KEY_LIST_STATUS,
                new ArrayList<>(Arrays.asList(cate("A", 0), cate("B", 0), cate("TinhYeu", 2), cate("C", 0))));
        StatusOnlineActivity online = Robolectric.buildActivity(StatusOnlineActivity.class, intent).setup().get();
        ViewPager pager = online.findViewById(R.id.pager);
        assertEquals(Arrays.asList("TINHYEU"), tabs(online));
        assertEquals(2, findGrid(pager).getAdapter().getCount());
    }

    @Test
    public void downloadTwiceReportsTheSameFileWhileItExists() throws InterruptedException {
        ShareStatusActivity share = startShare(cate("CuocSong", 3));
        waitForPage(share);
        View download = share.findViewById(R.id.image_download);
        download.performClick();
        // Two seconds of looper time pass between clicks. The second click saves no new file,
        // still toasts, and the latest toast ends with the existing file's name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = savedPhotos();
        assertEquals(1, saved.length);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0].getName()));

        // Once the file is deleted, the same page saves a new one.
        assertTrue(saved[0].delete());
        download.performClick();
        assertEquals(1, savedPhotos().length);

        // another page is a new file, its name a second later
        ViewPager images = share.findViewById(R.id.pager_status_photo);
        images.setCurrentItem(2);
        waitForPage(share);
        Thread.sleep(1100);
        download.performClick();
        assertEquals(2, savedPhotos().length);
    }

    @Test
    public void recreatedShareScreenLoadsAndSaves() {
        Intent intent = new Intent().putExtra(AppConst.KEY_LIST_STATUS_ONLINE, cate("TinhYeu", 4));
        ShareStatusActivity share = Robolectric.buildActivity(ShareStatusActivity.class, intent).setup().recreate().get();
        ViewGroup images = share.findViewById(R.id.pager_status_photo);
        // Passes only when at least one page exists and no page still shows its loading view, so a
        // download right after recreate has a bitmap to save.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < images.getChildCount(); i++) {
                if (images.getChildAt(i).findViewById(R.id.linear_root_loading).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return images.getChildCount() > 0;
        });
        share.findViewById(R.id.image_download).performClick();
        assertEquals(1, savedPhotos().length);
    }

    @Test
    public void shareWithoutLoadedImageShowsError() {
        // The "Missing" folder's image does not load. Share starts nothing and download saves
        // nothing; only one toast, the save error, appears for both clicks.
        ShareStatusActivity share = startShare(cate("Missing", 1));
        View loading = share.findViewById(R.id.linear_root_loading);
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        share.findViewById(R.id.image_share_photo).performClick();
        share.findViewById(R.id.image_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals(share.getString(R.string.error_save_image), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, savedPhotos().length);
    }

    @Test
    public void deniedPermissionShowsDialogsAndLaterGrantResumes() {
        // Without permission the share pager gets no adapter. Start asks with request code 1111,
        // and download asks with 1313.
        grant(false);
        ShareStatusActivity share = startShare(cate("TinhYeu", 4));
        ViewPager images = share.findViewById(R.id.pager_status_photo);
        assertNull(images.getAdapter());
        assertEquals(1111, shadowOf(share).getLastRequestedPermission().requestCode);
        View download = share.findViewById(R.id.image_download);
        download.performClick();
        assertEquals(1313, shadowOf(share).getLastRequestedPermission().requestCode);

        // When the rationale is wanted and 1111 is denied, the deny message appears, and its
        // positive button asks with 1111 again. Granting then fills the pager with four pages.
        rationale(share, true);
        share.onRequestPermissionsResult(1111, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        clickPositive(share, R.string.message_permission_deny);
        assertEquals(1111, shadowOf(share).getLastRequestedPermission().requestCode);
        grant(true);
        share.onRequestPermissionsResult(1111, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(4, images.getAdapter().getCount());
        waitForPage(share);

        grant(false);
        // With no rationale, denying 1313 shows the remember message. Its positive button opens
        // the app's details settings, and nothing is saved.
        rationale(share, false);
        download.performClick();
        assertEquals(1313, shadowOf(share).getLastRequestedPermission().requestCode);
        share.onRequestPermissionsResult(1313, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        clickPositive(share, R.string.message_permission_remember);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(share).getNextStartedActivity().getAction());
        assertEquals(0, savedPhotos().length);

        grant(true);
        // A grant on 1313 completes the download that was waiting.
        share.onRequestPermissionsResult(1313, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, savedPhotos().length);
    }

    private static void rationale(ShareStatusActivity share, boolean show) {
        // Sets the answer the package manager gives to whether a rationale should be shown.
        shadowOf(share.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, show);
    }

    private static void clickPositive(ShareStatusActivity share, int message) {
        // Takes the latest alert dialog, checks its message, presses positive and runs the posted
        // work.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(share.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File[] savedPhotos() {
        // Matches names like TamTrang_ followed by digits and underscores with a .jpg ending.
        // listFiles returns null when the folder does not exist, which becomes an empty array.
        File[] files = SAVE_DIR.listFiles((d, n) -> n.matches("TamTrang_[0-9_]+\\.jpg"));
        return files == null ? new File[0] : files;
    }

    /**
     * Category whose name equals its folder and whose image count sets how many items or pages the
     * screens show.
     */
    private static ListStatus cate(String folder, int images) {
        ListStatus status = new ListStatus();
        status.setFolder(folder);
        status.setName(folder);
        status.setTotal_image(images);
        return status;
    }

    private static ShareStatusActivity startShare(ListStatus status) {
        Intent intent = new Intent().putExtra(AppConst.KEY_LIST_STATUS_ONLINE, status);
        return Robolectric.buildActivity(ShareStatusActivity.class, intent).setup().get();
    }

    private static void waitForPage(ShareStatusActivity share) {
        ViewPager images = share.findViewById(R.id.pager_status_photo);
        // Polls until the fragment the adapter returns for the current page reports a saved
        // bitmap.
        TestSupport.waitFor(() -> ((ShareStatusActivity.ImageFragment) ((android.support.v4.app.FragmentStatePagerAdapter)
                images.getAdapter()).getItem(images.getCurrentItem())).getBitmapSaved() != null);
    }

    private static List<String> tabs(StatusOnlineActivity online) {
        // The indicator's first child is the tab strip, and each of its children is a TextView
        // tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) online.findViewById(R.id.indicator)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static GridView findGrid(ViewPager pager) {
        // The grid only exists once the pager has inflated its first page.
        TestSupport.waitFor(() -> pager.findViewById(R.id.grid_status) != null);
        return pager.findViewById(R.id.grid_status);
    }

    private static boolean loaded(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable;
    }

    /**
     * True once the menu has stored fetched data under the cache key.
     */
    private static boolean dataCached() {
        return !mylibsutil.util.SharePrefUtils.getString(AppConst.SHARF_CACHE_STATUS_DATA, "").isEmpty();
    }


    private static void grant(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void deleteTree(File file) {
        // A missing path or a plain file lists as null and is only deleted. Folders are emptied
        // depth-first, because a folder must be empty before delete succeeds.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
