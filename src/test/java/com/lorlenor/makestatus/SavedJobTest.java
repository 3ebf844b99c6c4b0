/*
 * Checks the saved-photo screen and the my-photos gallery against PNG files written into the app's
 * save folder. clean empties that folder before every test. png then writes solid-colour images
 * with chosen modification times, so tests can check ordering and colours. Screens are reached
 * either by building SavedPhotoActivity directly with a path extra or from the menu through
 * startNext. The tests read the intents each button starts from the shadow activity. Image loading
 * finishes off the main thread, so waitFor polls until the view holds a decoded drawable.
 */
package com.lorlenor.makestatus;

import static com.lorlenor.makestatus.TestSupport.tap;
import static com.lorlenor.makestatus.TestSupport.startNext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorlenor.makestatus.ui.activity.MenuActivity;
import com.lorlenor.makestatus.ui.activity.PhotoGalleryActivity;
import com.lorlenor.makestatus.ui.activity.SavedPhotoActivity;
import com.lorlenor.makestatus.ui.livewallpaper.MainLiveWallpaperService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedJobTest {

    /**
     * The folder is shared by clean, png and the gallery test; it is package-private and static,
     * so other tests in the package can reach it.
     */
    static final File FOLDER = new File(AppConst.PATH_FILE_SAVE_PHOTO);

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void clean() {
        // Starting from a missing folder keeps files from earlier tests out of the gallery count
        // and the no-photo case.
        delete(FOLDER);
    }

    @Test
    public void savedPhotoActions() throws IOException {
        // A modification time of 0 leaves the file's time as written.
        String path = png("Picture1.png", Color.RED, 0).getPath();
        Intent fromEditor = new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class)
                .putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
        SavedPhotoActivity saved = Robolectric.buildActivity(SavedPhotoActivity.class, fromEditor).setup().get();
        ImageView image = saved.findViewById(R.id.image_photo_saved);
        // Glide loads the file asynchronously; until it finishes, the view holds no
        // GlideBitmapDrawable.
        TestSupport.waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        // (30, 20) lies inside the 60×40 image that png draws.
        assertEquals(Color.RED, ((GlideBitmapDrawable) image.getDrawable()).getBitmap().getPixel(30, 20));
        // The path label is the title string followed by the path in double quotes.
        assertEquals(saved.getString(R.string.title_path) + "\"" + path + "\"",
                ((TextView) saved.findViewById(R.id.text_save_path)).getText().toString());

        tap(saved.findViewById(R.id.image_share_photo));
        // Sharing goes through a chooser whose wrapped intent is ACTION_SEND with a file Uri of
        // the same path.
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Photo create by: https://play.google.com/store/apps/details?id=com.lorlenor.makestatus",
                share.getStringExtra(Intent.EXTRA_TEXT));

        tap(saved.findViewById(R.id.image_set_wallpaper));
        // The path is stored under the live wallpaper service's key before the chooser starts, so
        // the service can read it.
        assertEquals(path, SharePrefUtils.getString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, ""));
        Intent chose = shadowOf(saved).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chose.getAction());
        assertEquals(new ComponentName(saved, MainLiveWallpaperService.class),
                chose.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        tap(saved.findViewById(R.id.image_video_maker));
        Intent store = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The video-maker button opens the store details page for AppConst.NAME_STORE_VIDEO_MAKER.
        assertEquals("market://details?id=" + AppConst.NAME_STORE_VIDEO_MAKER, store.getDataString());

        tap(saved.findViewById(R.id.image_back));
        assertTrue(saved.isFinishing());
    }

    @Test
    public void myPhotosGridOpensSavedPhoto() throws IOException {
        // Times of 100000 and 200000 ms fix which file is newer; the text file and the subfolder
        // must not count as photos.
        File older = png("Picture1.png", Color.RED, 100000);
        File newer = png("Picture2.png", Color.BLUE, 200000);
        new File(FOLDER, "notes.txt").createNewFile();
        new File(FOLDER, "Fonts").mkdirs();

        MenuActivity menu = openMenu();
        tap(menu.findViewById(R.id.btnMyStatus));
        PhotoGalleryActivity gallery = startNext(menu, PhotoGalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.grid_photo);
        assertEquals(2, grid.getAdapter().getCount());
        TestSupport.waitFor(() -> thumb(grid, 0) != null && thumb(grid, 1) != null);
        // The newest file, the blue Picture2, comes first, and the red Picture1 second.
        assertEquals(Color.BLUE, thumb(grid, 0).getPixel(0, 0));
        assertEquals(Color.RED, thumb(grid, 1).getPixel(0, 0));

        grid.performItemClick(grid.getChildAt(1), 1, 0);
        SavedPhotoActivity saved = startNext(gallery, SavedPhotoActivity.class);
        // Item 1 is the older file, so the saved screen receives its absolute path.
        assertEquals(older.getAbsolutePath(), saved.getIntent().getStringExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH));
        ImageView image = saved.findViewById(R.id.image_photo_saved);
        TestSupport.waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(Color.RED, ((GlideBitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void myPhotosWithoutSavedPhoto() {
        MenuActivity menu = openMenu();
        tap(menu.findViewById(R.id.btnMyStatus));
        // With no folder at all, the gallery is not opened and a toast is shown instead.
        assertEquals(menu.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The toast is reset so the next assertion cannot pass on the first toast.
        ShadowToast.reset();
        // An existing but empty folder must behave like a missing one.
        FOLDER.mkdirs();
        tap(menu.findViewById(R.id.btnMyStatus));
        assertEquals(menu.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    private static MenuActivity openMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TestSupport.waitFor(() -> !SharePrefUtils.getString("STATUS_DATA", "").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the intents started during setup means later reads see only starts caused by
        // the taps.
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    private static Bitmap thumb(GridView grid, int position) {
        ImageView view = grid.getChildAt(position).findViewById(R.id.image_sticker);
        // Returns null until the loaded bitmap is set, so waitFor can poll on it.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    static File png(String name, int color, long modified) throws IOException {
        FOLDER.mkdirs();
        File file = new File(FOLDER, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only a positive time is applied; 0 keeps the time of writing.
        if (modified > 0) {
            file.setLastModified(modified);
        }
        return file;
    }

    /**
     * Children are removed first because a non-empty directory cannot be deleted; for a missing
     * file, listFiles gives null and the failed delete is ignored.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }


}
