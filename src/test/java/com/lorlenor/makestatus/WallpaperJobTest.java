/*
 * Robolectric tests that drive MainLiveWallpaperService's engine by hand and then inspect the
 * scene it builds. In that scene, layer 0 holds the background sprite, which is loaded from the
 * path stored under KEY_SAVE_PATH_PHOTO_BACKGROUND. Layer 1 holds the timed and touched sprites,
 * which sprites picks out by texture width. The clock only moves when idle advances the main
 * looper, so timed appearances are checked by stepping it. resume toggles visibility so the
 * service rereads the stored path.
 */
package com.lorlenor.makestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import com.lorlenor.makestatus.ui.activity.SavedPhotoActivity;
import com.lorlenor.makestatus.ui.livewallpaper.MainLiveWallpaperService;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperJobTest {

    /**
     * Both fields are set by start and read by every helper, so each test must call start first.
     */
    private MainLiveWallpaperService service;
    private WallpaperService.Engine engine;

    @Before
    public void clean() {
        // Empties the folder so image files written by an earlier test cannot be picked up by this
        // one.
        SavedJobTest.delete(SavedJobTest.FOLDER);
    }

    @Test
    public void wallpaperOfSavedPhoto() throws Exception {
        String path = SavedJobTest.png("Picture1.png", Color.RED, 0).getPath();
        ActivityController<SavedPhotoActivity> controller = Robolectric.buildActivity(SavedPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class)
                        .putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path)).setup();
        SavedPhotoActivity saved = controller.get();
        View button = saved.findViewById(R.id.image_set_wallpaper);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1, 1), inside the button, make a click on it.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click must start an intent naming a wallpaper component; asSubclass below throws
        // unless that class extends MainLiveWallpaperService.
        ComponentName chosen = shadowOf(saved).getNextStartedActivity()
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The activity is paused and stopped as it would be behind the started activity, before
        // the wallpaper runs.
        controller.pause().stop();
        start(Class.forName(chosen.getClassName()).asSubclass(MainLiveWallpaperService.class));

        Sprite bg = background();
        assertEquals(0, bg.getX(), 0);
        // The sprite fills the 1280-pixel surface height and, at 1920 pixels, is wider than the
        // 720-pixel surface, so it can scroll.
        assertEquals(1920, bg.getWidth(), 0);
        assertEquals(1280, bg.getHeight(), 0);
        assertEquals(Color.RED, bg.getTextureRegion().getBitmap().getPixel(0, 0));
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Rendering the whole scene into a surface-sized bitmap shows that the red background
        // covers the centre pixel.
        scene().onDraw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(360, 640));

        // The expected x values fit x = -xOffset × (1920 − 720): 0.5 gives -600 and 1 gives -1200.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -360, 0);
        assertEquals(-600, bg.getX(), 0);
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, -720, 0);
        assertEquals(-1200, bg.getX(), 0);

        // The timed sprite must not exist at 4.9 s, must exist by 5.1 s, be detached by 8.1 s, and
        // exist again by 10.1 s.
        idle(4.9);
        assertEquals(0, sprites(64).size());
        idle(0.2);
        assertEquals(1, sprites(64).size());
        Sprite star = sprites(64).get(0);
        assertEquals(100, star.getTextureRegion().getHeight(), 0);
        idle(3);
        assertEquals(0, sprites(64).size());
        assertNull(star.getParent());
        idle(2);
        assertEquals(1, sprites(64).size());

        now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        List<Sprite> touched = sprites(32);
        assertEquals(1, touched.size());
        // 200 − 16 = 184 and 300 − 16 = 284: the sprite is offset by half its 32-pixel width, so
        // it is centred on the touch point.
        assertEquals(184, touched.get(0).getX(), 0);
        assertEquals(284, touched.get(0).getY(), 0);
        idle(1.1);
        assertEquals(0, sprites(32).size());
    }

    @Test
    public void noSavedPathThenPhotoSavedLater() throws IOException {
        // Without a stored path the scene still has both layers; only the background layer stays
        // empty, and timed sprites still appear.
        start(MainLiveWallpaperService.class);
        assertEquals(2, scene().getChildCount());
        assertEquals(0, scene().getChildByIndex(0).getChildCount());
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -360, 0);
        idle(5.1);
        assertEquals(1, sprites(64).size());

        // A path to a file that does not exist must leave the background layer empty on resume
        // rather than fail.
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, "mnt/sdcard/TamTrang/gone.png");
        resume();
        assertEquals(0, scene().getChildByIndex(0).getChildCount());

        String path = SavedJobTest.png("Picture2.png", Color.BLUE, 0).getPath();
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, path);
        resume();
        assertEquals(Color.BLUE, background().getTextureRegion().getBitmap().getPixel(0, 0));
    }

    @Test
    public void resumeReloadsOnlyChangedPath() throws IOException {
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND,
                SavedJobTest.png("Picture1.png", Color.RED, 0).getPath());
        start(MainLiveWallpaperService.class);
        Sprite first = background();
        // Resuming with an unchanged path must keep the very same sprite object, not reload it.
        resume();
        assertSame(first, background());

        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND,
                SavedJobTest.png("Picture2.png", Color.BLUE, 0).getPath());
        resume();
        Sprite second = background();
        // When the path changes, the old sprite is detached and its texture's bitmap is cleared.
        assertNull(first.getParent());
        assertNull(first.getTextureRegion().getBitmap());
        assertEquals(Color.BLUE, second.getTextureRegion().getBitmap().getPixel(0, 0));

        // An empty path leaves the current background in place.
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, "");
        resume();
        assertSame(second, background());
    }

    private void start(Class<? extends MainLiveWallpaperService> cls) {
        service = Robolectric.setupService(cls);
        engine = service.onCreateEngine();
        // The calls follow the order a system host uses: create, surface created, surface sized to
        // 720×1280, then visible.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 720, 1280);
        engine.onVisibilityChanged(true);
        // idle(0) moves the clock by zero, but still runs any work the engine posted.
        idle(0);
    }

    private void resume() {
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        idle(0);
    }

    private Scene scene() {
        return service.getmScene();
    }

    /**
     * Asserts exactly one child, so a missing or doubled background fails as an assertion instead
     * of an index or cast error.
     */
    private Sprite background() {
        IEntity layer = scene().getChildByIndex(0);
        assertEquals(1, layer.getChildCount());
        return (Sprite) layer.getChildByIndex(0);
    }

    /** The sprites of the top layer whose texture is the given width: 64 shooting stars, 32 touch stars. */
    private List<Sprite> sprites(int width) {
        IEntity top = scene().getChildByIndex(1);
        List<Sprite> found = new ArrayList<>();
        for (int i = 0; i < top.getChildCount(); i++) {
            // Assumes every child of layer 1 is a Sprite; any other entity would throw
            // ClassCastException here.
            Sprite sprite = (Sprite) top.getChildByIndex(i);
            if (sprite.getTextureRegion().getWidth() == width) {
                found.add(sprite);
            }
        }
        return found;
    }

    private static void idle(double seconds) {
        // Seconds are truncated to whole milliseconds, e.g. 1.1 gives 1100 ms; the looper clock
        // advances that far, running tasks as they fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        // Runs anything those tasks posted for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
