/*
 * Drives PhotoEditorActivity end to end under Robolectric. Each test opens the editor through
 * open() with a status text, a folder and a background count, then acts on it with touches on the
 * render surface and on ordinary views, advancing the main looper by fixed amounts so posted work
 * runs. Helpers read back the scene's sprites and their texture bitmaps, so a test can compare the
 * pixels shown on screen with the PNG written to the save folder. Before each test the save folder
 * is emptied and the choose-photo flag and tutorial preference are reset, so saved-file counts
 * start at zero.
 */
package com.lorlenor.makestatus;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.libsticker.StickerActivityLibSticker;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.activity.SavedPhotoActivity;
import com.lorlenor.makestatus.ui.adapter.BackgroundAdapter;
import com.lorlenor.makestatus.ui.components.RectanglePhoto;
import com.lorlenor.makestatus.ui.dialog.DialogChoosePhoto;
import com.lorlenor.makestatus.ui.interfaces.OnLoadImageFromURL;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.util.SharePrefUtils;

/**
 * Native graphics mode gives real pixels from Bitmap decoding and drawing. The qualifiers fix a
 * 360x640 dp xhdpi screen, so view sizes and scene-to-surface scaling are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorJobTest {

    /**
     * saved() lists this folder, keeping only names that start with Picture and end in .png.
     */
    private static final File SAVE_DIR = new File(AppConst.PATH_FILE_SAVE_PHOTO);
    /**
     * The permission array the save button is expected to request, and the array passed back to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};

    /**
     * Called once before any test in the class runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Runs before each test so that saved().length and saved()[0] refer only to files written by
     * the current test.
     */
    @Before
    public void clean() {
        for (File png : saved()) {
            png.delete();
        }
        // A static field, so it is set back explicitly rather than left to a new activity
        // instance.
        DialogChoosePhoto.isShowDialogChoosePhoto = false;
        // With the tutorial marked complete, opening the editor does not start the intro activity,
        // which would otherwise be the first entry returned by getNextStartedActivity.
        SharePrefUtils.putBoolean("DIALOG_TUTORIAL_COMPLETE", true);
    }

    /**
     * Item 0 is the status text and item 1 is the second child that appears while the text is
     * dragged. The test checks that the drag shows that child and that the save hides it, keeping
     * it out of the PNG.
     */
    @Test
    public void editStatusAndSave() throws Exception {
        grantStorage();
        PhotoEditorActivity ed = open("TinhYeu");
        Sprite photo = photo(ed);
        // Reads the same background file from the server root property, with stubs/server as the
        // default. The pixel check uses assertNear because two JPEG decodes may differ slightly.
        Bitmap bg0 = BitmapFactory.decodeFile(System.getProperty("status.server.root", "stubs/server")
                + "/App/Status/TinhYeu/Background/bg_0.jpg");
        Bitmap shown = bitmap(photo);
        assertEquals(bg0.getWidth(), shown.getWidth());
        assertNear(bg0.getPixel(5, 5), shown.getPixel(5, 5));
        Sprite text = item(ed, 0);
        // The text layer starts with the status text and one more child, which becomes visible
        // below once the text is dragged.
        assertEquals(2, ed.rectangleTextAndSticker.getChildCount());
        assertEquals(View.GONE, ed.findViewById(R.id.txtStatusTemp).getVisibility());

        // The drag moves 20 scene units right and 150 down from the text's centre. The MOVE event
        // leaves item 1 visible before the save.
        float[] c = centre(text);
        touch(ed, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(ed, MotionEvent.ACTION_MOVE, c[0] + 20, c[1] + 150);
        touch(ed, MotionEvent.ACTION_UP, c[0] + 20, c[1] + 150);
        assertTrue(item(ed, 1).isVisible());
        tap(ed.findViewById(R.id.btnSaveShare));

        Intent next = shadowOf(ed).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        // This equality holds only because clean() emptied the folder, leaving exactly one saved
        // file.
        assertEquals(saved()[0].getPath(), path);
        assertTrue(path.startsWith(AppConst.PATH_FILE_SAVE_PHOTO) && path.endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(path);
        // The PNG is sized in scene units, not texture pixels; the int cast truncates the photo's
        // scaled size.
        assertEquals((int) photo.getWidthScaled(), png.getWidth());
        assertEquals((int) photo.getHeightScaled(), png.getHeight());

        // Scene position of the photo's top-left corner, used below to turn the text's scene
        // position into PNG coordinates.
        float[] origin = photo.convertLocalToSceneCoordinates(0, 0);
        // Texture pixels per scene unit. For example, a 720 px texture on a sprite 360 units wide
        // gives k = 2, so PNG pixel (8, 8) is compared with shown pixel (16, 16).
        float k = shown.getWidth() / photo.getWidth();
        // Three points sampled 8 px in from the edges: top-left, top-right and bottom middle.
        for (int[] p : new int[][]{{8, 8}, {png.getWidth() - 8, 30}, {png.getWidth() / 2, png.getHeight() - 8}}) {
            assertNear(shown.getPixel((int) (p[0] * k), (int) (p[1] * k)), png.getPixel(p[0], p[1]));
        }
        // Every interior pixel of the label that is solidly white must come out near white at the
        // matching PNG pixel. The scale factor maps label pixels to scene units, and the offset
        // from origin places them on the PNG.
        Bitmap label = bitmap(text);
        float[] at = text.convertLocalToSceneCoordinates(0, 0);
        int glyphs = 0;
        for (int y = 1; y < label.getHeight() - 1; y++) {
            for (int x = 1; x < label.getWidth() - 1; x++) {
                int px = (int) (at[0] - origin[0] + x * text.getWidth() / label.getWidth());
                int py = (int) (at[1] - origin[1] + y * text.getHeight() / label.getHeight());
                // Pixels that fall to the right of the PNG are skipped, since the dragged text may
                // hang past the photo.
                if (white(label, x, y) && px < png.getWidth()) {
                    glyphs++;
                    assertTrue(near(png.getPixel(px, py), Color.WHITE, 30));
                }
            }
        }
        // Ensures the loop above checked enough glyph pixels to mean something.
        assertTrue(glyphs > 100);
        // Scans every second pixel in both directions. None may be near this blue, which the
        // assertion message names as the selection border colour.
        for (int y = 0; y < png.getHeight(); y += 2) {
            for (int x = 0; x < png.getWidth(); x += 2) {
                assertFalse("selection border saved", near(png.getPixel(x, y), Color.rgb(51, 153, 255), 24));
            }
        }
        // After saving, the child shown during the drag is hidden again, and the static save flag
        // is set.
        assertFalse(item(ed, 1).isVisible());
        assertTrue(PhotoEditorActivity.isSave);
    }

    /**
     * With folder Missing, opening the editor ends on the network-error alert, and no photo sprite
     * is present after it is dismissed.
     */
    @Test
    public void saveWithoutPhotoAsksForOne() throws Exception {
        grantStorage();
        PhotoEditorActivity ed = open("Missing");
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ed.getString(R.string.message_not_connect_network), message(offline));
        click(offline.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(photo(ed));

        // Saving without a photo only shows a toast: it starts no activity and writes no file.
        tap(ed.findViewById(R.id.btnSaveShare));
        assertEquals(ed.getString(R.string.message_add_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ed).getNextStartedActivity());
        assertEquals(0, saved().length);

        // The photo frame is the first child of the main rectangle. A tap at its local point (40,
        // 40) lands inside it and opens the choose-photo dialog.
        RectanglePhoto frame = (RectanglePhoto) ed.getmRectangleMain().getChildByIndex(0);
        float[] corner = frame.convertLocalToSceneCoordinates(40, 40);
        touch(ed, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(ed, MotionEvent.ACTION_UP, corner[0], corner[1]);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof DialogChoosePhoto && choose.isShowing());
        click(choose.findViewById(R.id.btnFile));
        assertFalse(choose.isShowing());
        // The picker comes as a chooser intent, with the real GET_CONTENT request held in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(ed).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns a file URI for a solid red 300x200 PNG. waitFor blocks until a photo sprite
        // exists, and the idle lets posted drawing finish before pixels are read.
        shadowOf(ed).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(Color.RED))));
        TestSupport.waitFor(() -> photo(ed) != null);
        idle(500);
        assertEquals(Color.RED, bitmap(photo(ed)).getPixel(10, 10));

        // With a photo in place the same button now saves and opens SavedPhotoActivity.
        tap(ed.findViewById(R.id.btnSaveShare));
        assertEquals(SavedPhotoActivity.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved()[0].getPath()).getPixel(3, 3));

        // a camera photo turned by its EXIF tag, in a path with a space
        Sprite red = photo(ed);
        File turned = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked photo.jpg");
        // A landscape bitmap, 300 wide by 200 high, saved as JPEG so that EXIF attributes can be
        // written to it.
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(turned)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(turned.getPath());
        // Marks the image as needing a 90-degree turn. The editor is expected to honour the tag,
        // giving a texture taller than it is wide.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(ed).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(turned)));
        // Waits for a sprite other than the red one, since the earlier photo stays in place until
        // the new load finishes.
        TestSupport.waitFor(() -> photo(ed) != red && photo(ed) != null);
        assertTrue(bitmap(photo(ed)).getHeight() > bitmap(photo(ed)).getWidth());
    }

    /**
     * Storage is never granted here; the test only exercises loading and the centre panel.
     */
    @Test
    public void backgroundLoadsStayApart() {
        PhotoEditorActivity ed = open("Other");
        // a row rebound while its earlier thumbnail still loads reports its latest background
        RecyclerView list = ed.findViewById(R.id.layoutListBackground);
        // Binds the same row holder to position 0 and then at once to position 1, so the load for
        // position 0 may still be running. Only the URL for position 1 may be reported when the
        // row is tapped. The holders shown and other load positions 1 and 0 to completion around
        // it.
        RecyclerView.Adapter rows = list.getAdapter();
        List<String> reported = new ArrayList<>();
        ((BackgroundAdapter) rows).setOnFrame(reported::add);
        RecyclerView.ViewHolder shown = rows.createViewHolder(list, 0);
        rows.bindViewHolder(shown, 1);
        loaded(shown);
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1);
        RecyclerView.ViewHolder other = rows.createViewHolder(list, 0);
        rows.bindViewHolder(other, 0);
        loaded(other);
        // Gives the row real bounds, so that tap() presses inside it rather than at 0,0 of a
        // zero-size view.
        row.itemView.layout(0, 0, 100, 100);
        tap(row.itemView);
        assertEquals(List.of("http://203.0.113.10/App/Status/Other/Background/bg_1.jpg"), reported);

        // two background loads in flight at once both finish
        RectanglePhoto frame = (RectanglePhoto) ed.getmRectangleMain().getChildByIndex(0);
        // A one-element array, so the anonymous callback can increment a count the lambda below
        // reads. onFail adds nothing, so any failed load keeps the count below 2.
        int[] done = {0};
        OnLoadImageFromURL count = new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap bmp) {
                done[0]++;
            }

            @Override
            public void onFail() {
            }
        };
        // Two loads on the same frame started back to back; both callbacks must fire.
        frame.load("http://203.0.113.10/App/Status/Other/Background/bg_1.jpg", count);
        frame.load("http://203.0.113.10/App/Status/Other/Background/bg_2.jpg", count);
        TestSupport.waitFor(() -> done[0] == 2);

        // a bottom button with no list in the centre panel leaves it closed
        View panel = ed.findViewById(R.id.layoutRootCenter);
        // Calls the bottom-bar handler directly with the text button. That button has no list for
        // the centre panel, so the panel stays GONE. The background button then opens it.
        ed.onFrame((RelativeLayout) ed.findViewById(R.id.btnText));
        idle(500);
        assertEquals(View.GONE, panel.getVisibility());
        tap(ed.findViewById(R.id.btnBackground));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /**
     * Storage starts ungranted, so save only requests the permission and writes nothing.
     */
    @Test
    public void storagePermissionDenied() {
        PhotoEditorActivity ed = open("TinhYeu");
        tap(ed.findViewById(R.id.btnSaveShare));
        PermissionsRequest asked = shadowOf(ed).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        assertEquals(0, saved().length);

        // With a rationale to show, a denial (-1, PERMISSION_DENIED) brings up the deny alert. Its
        // positive button asks again with a new request object that uses the same request code.
        shadowOf(ed.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        ed.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{-1});
        AlertDialog deny = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ed.getString(R.string.message_permission_deny), message(deny));
        click(deny.getButton(DialogInterface.BUTTON_POSITIVE));
        PermissionsRequest again = shadowOf(ed).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(asked.requestCode, again.requestCode);

        // Without a rationale, a denial brings up the remember alert instead. Its button opens
        // this app's details in system settings.
        shadowOf(ed.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        ed.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{-1});
        AlertDialog remember = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ed.getString(R.string.message_permission_remember), message(remember));
        // Clears the earlier requests so that the next started activity is the settings intent.
        shadowOf(ed).clearNextStartedActivities();
        click(remember.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(ed).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + ed.getPackageName()), settings.getData());
        assertEquals(0, saved().length);

        // Once the permission is granted, a result of 0 (PERMISSION_GRANTED) for the original
        // request runs the pending save.
        grantStorage();
        ed.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{0});
        idle(100);
        assertEquals(SavedPhotoActivity.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, saved().length);
    }

    /**
     * Back first closes an open centre panel without showing a dialog. With the panel closed, back
     * asks to save: neutral stays, positive saves, negative leaves without saving.
     */
    @Test
    public void backAsksToConfirmUnlessSaved() {
        grantStorage();
        PhotoEditorActivity ed = open("TinhYeu");
        Dialog before = ShadowDialog.getLatestDialog();
        tap(ed.findViewById(R.id.btnBackground));
        assertEquals(View.VISIBLE, ed.findViewById(R.id.layoutRootCenter).getVisibility());
        ed.findViewById(R.id.btnBack).performClick();
        idle(100);
        assertEquals(View.GONE, ed.findViewById(R.id.layoutRootCenter).getVisibility());
        // The same dialog object as before the back press means back opened no dialog.
        assertSame(before, ShadowDialog.getLatestDialog());

        android.support.v7.app.AlertDialog confirm = confirmBack(ed);
        click(confirm.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(confirm.isShowing() || ed.isFinishing());

        click(confirmBack(ed).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SavedPhotoActivity.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, saved().length);
        Dialog last = ShadowDialog.getLatestDialog();
        // After a save, back finishes the activity at once, and no new dialog appears.
        ed.findViewById(R.id.btnBack).performClick();
        assertTrue(ed.isFinishing());
        assertSame(last, ShadowDialog.getLatestDialog());

        // A second editor still asks, and leaving through the negative button adds no file to the
        // single one saved earlier.
        PhotoEditorActivity other = open("TinhYeu");
        click(confirmBack(other).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(other.isFinishing());
        assertEquals(1, saved().length);
    }

    /**
     * Tapping the text selects it, showing the tool bar and hiding both the bottom tools and the
     * change-photo button.
     */
    @Test
    public void toolsActOnTheSelectedItem() {
        PhotoEditorActivity ed = open("TinhYeu");
        Sprite text = item(ed, 0);
        Sprite delete = item(ed, 1);
        float[] c = centre(text);
        touch(ed, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(ed, MotionEvent.ACTION_UP, c[0], c[1]);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.layoutTools).getVisibility());
        assertEquals(View.GONE, ed.findViewById(R.id.layoutBottomTools).getVisibility());
        assertEquals(View.GONE, ed.findViewById(R.id.btnChangePhoto).getVisibility());

        tap(ed.findViewById(R.id.btnFlipH));
        assertTrue(text.isFlippedHorizontal() && !text.isFlippedVertical());
        tap(ed.findViewById(R.id.btnFlipV));
        assertTrue(text.isFlippedVertical());

        // Holding zoom-in for 300 ms must grow the text by more than 5%. The scale read 300 ms
        // after release must not have changed, so the repeat stops on ACTION_UP.
        float scale = hold(ed, R.id.btnZoomIn, () -> text.getScaleX());
        assertTrue(scale > 1.05f);
        idle(300);
        assertEquals(scale, text.getScaleX(), 0f);
        View zoomIn = ed.findViewById(R.id.btnZoomIn);
        // A press that ends in ACTION_CANCEL must stop the repeat as well. The scale 100 ms after
        // the cancel equals the scale 300 ms later.
        press(zoomIn, MotionEvent.ACTION_DOWN);
        press(zoomIn, MotionEvent.ACTION_CANCEL);
        idle(100);
        float cancelled = text.getScaleX();
        idle(300);
        assertEquals(cancelled, text.getScaleX(), 0f);
        assertTrue(hold(ed, R.id.btnZoomOut, () -> text.getScaleX()) < scale);
        float turned = hold(ed, R.id.btnRotateR, () -> text.getRotation());
        assertTrue(turned > 5);
        assertTrue(hold(ed, R.id.btnRotateL, () -> text.getRotation()) < turned);
        // Zooming keeps the scale uniform on both axes.
        assertEquals(text.getScaleY(), text.getScaleX(), 0f);

        // Tapping item 1 removes both children from the text layer and returns to the bottom
        // tools.
        float[] d = centre(delete);
        touch(ed, MotionEvent.ACTION_DOWN, d[0], d[1]);
        touch(ed, MotionEvent.ACTION_UP, d[0], d[1]);
        idle(100);
        assertEquals(0, ed.rectangleTextAndSticker.getChildCount());
        assertEquals(View.GONE, ed.findViewById(R.id.layoutTools).getVisibility());
        assertEquals(View.VISIBLE, ed.findViewById(R.id.layoutBottomTools).getVisibility());
        // With the text gone, the same point hits the photo. The photo's tools show change-photo
        // and hide zoom, and flip acts on the photo.
        touch(ed, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(ed, MotionEvent.ACTION_UP, c[0], c[1]);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.btnChangePhoto).getVisibility());
        assertEquals(View.GONE, ed.findViewById(R.id.btnZoomIn).getVisibility());
        tap(ed.findViewById(R.id.btnFlipH));
        assertTrue(photo(ed).isFlippedHorizontal());
        tap(ed.findViewById(R.id.btnClose));
        assertEquals(View.GONE, ed.findViewById(R.id.layoutTools).getVisibility());
    }

    /**
     * Selects and turns the status text first, so the test can check that the rebuilt text keeps
     * that rotation and centre.
     */
    @Test
    public void textEditorAndStickerScreenAddItems() throws Exception {
        PhotoEditorActivity ed = open("TinhYeu");
        Sprite status = item(ed, 0);
        float[] c = centre(status);
        touch(ed, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(ed, MotionEvent.ACTION_UP, c[0], c[1]);
        float turned = hold(ed, R.id.btnRotateR, () -> status.getRotation());

        tap(ed.findViewById(R.id.btnText));
        idle(400);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.ed_root_layoutEditText).getVisibility());
        assertFalse(status.isVisible());
        // Opens the text tab, sets new text and applies it to the preview view.
        tap(ed.findViewById(R.id.ed_btnText));
        ((TextView) ed.findViewById(R.id.ed_editText)).setText("Xin chào");
        click(ed.findViewById(R.id.ed_btnApplyEditText));
        assertEquals("Xin chào", ((TextView) ed.findViewById(R.id.ed_txtStatus)).getText().toString());
        tap(ed.findViewById(R.id.ed_btnStyle));
        idle(300);
        ((RecyclerView) ed.findViewById(R.id.layoutListStyles)).getChildAt(1).performClick();
        click(ed.findViewById(R.id.btnColorShadowStyle));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        picker = (ViewGroup) picker.getChildAt(0);
        click(picker.getChildAt(picker.getChildCount() - 1));
        assertEquals(5f, ((TextView) ed.findViewById(R.id.ed_txtStatus)).getShadowRadius(), 0f);
        // Saving replaces the old sprite: it is detached, a new one takes index 0, and the child
        // count stays at 2.
        click(ed.findViewById(R.id.ed_btnSave));
        idle(300);
        assertEquals(View.GONE, ed.findViewById(R.id.ed_root_layoutEditText).getVisibility());
        Sprite text = item(ed, 0);
        assertNull(status.getParent());
        assertEquals(2, ed.rectangleTextAndSticker.getChildCount());
        View edited = ed.findViewById(R.id.ed_txtStatus);
        // The new texture has exactly the preview view's size in pixels.
        assertEquals(edited.getWidth(), bitmap(text).getWidth());
        assertEquals(edited.getHeight(), bitmap(text).getHeight());
        assertEquals(turned, text.getRotation(), 0f);
        float[] moved = centre(text);
        // The centre may drift by up to one scene unit.
        assertEquals(c[0], moved[0], 1f);
        assertEquals(c[1], moved[1], 1f);

        tap(ed.findViewById(R.id.btnSticker));
        Intent stickers = shadowOf(ed).getNextStartedActivity();
        assertEquals(StickerActivityLibSticker.class.getName(), stickers.getComponent().getClassName());
        // The sticker screen gets the sticker list path as an extra.
        assertEquals("App/PhotoEditor/Stickers/MakeStatus_LORLENOR_Stickers.php", stickers.getStringExtra("BUNDLE_KEY_URL_STICKER"));
        // Returns the path of a solid blue PNG. Adding the sticker takes the text layer from 2 to
        // 4 children, and the sticker's texture is at index 2.
        shadowOf(ed).receiveResult(stickers, Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", png(Color.BLUE).getPath()));
        idle(100);
        assertEquals(4, ed.rectangleTextAndSticker.getChildCount());
        assertEquals(Color.BLUE, bitmap(item(ed, 2)).getPixel(1, 1));
    }

    /**
     * The loading overlay is checked after create() and before the remaining lifecycle steps, so
     * it must already be showing at that point. The helper then waits for it to go and idles 500
     * ms so that backgrounds and items are placed.
     */
    private static PhotoEditorActivity open(String folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putExtra("STATUS_TEXT", "Có em, ngày mưa cũng thành nắng.");
        intent.putExtra("STATUS_FOLDER", folder);
        intent.putExtra("STATUS_TOTAL_BG", 3);
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).create();
        View loading = controller.get().findViewById(R.id.layoutLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        PhotoEditorActivity ed = controller.start().postCreate(null).resume().visible().get();
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        idle(500);
        return ed;
    }

    /**
     * A row's own loading indicator turns GONE once its thumbnail load ends.
     */
    private static void loaded(RecyclerView.ViewHolder row) {
        View loading = row.itemView.findViewById(R.id.loadingItemBackground);
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
    }

    /**
     * Presses back and expects the support-library AlertDialog, showing and asking to save; the
     * cast fails for any other dialog type.
     */
    private static android.support.v7.app.AlertDialog confirmBack(PhotoEditorActivity ed) {
        ed.findViewById(R.id.btnBack).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(ed.getString(R.string.message_confirm_save), message(confirm));
        return confirm;
    }

    /**
     * Returns null when no photo has been loaded into the frame.
     */
    private static Sprite photo(PhotoEditorActivity ed) {
        return ((RectanglePhoto) ed.getmRectangleMain().getChildByIndex(0)).getPhoto();
    }

    /**
     * Indexes follow the text layer's child order: 0 is the status text.
     */
    private static Sprite item(PhotoEditorActivity ed, int index) {
        return (Sprite) ed.rectangleTextAndSticker.getChildByIndex(index);
    }

    /**
     * Returns the bitmap held by the sprite's texture region, which is what tests compare pixels
     * against.
     */
    private static Bitmap bitmap(Sprite sprite) {
        return ((TextureRegion) sprite.getTextureRegion()).getBitmap();
    }

    /**
     * Scene coordinates of the sprite's local centre, which include its position, rotation and
     * scale.
     */
    private static float[] centre(Sprite sprite) {
        return sprite.convertLocalToSceneCoordinates(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    /** A touch on the render view at a point of the scene. */
    private static void touch(PhotoEditorActivity ed, int action, float x, float y) {
        // The render view is the first child of mainView.
        View surface = ((ViewGroup) ed.findViewById(R.id.mainView)).getChildAt(0);
        Camera camera = ed.getEngine().getCamera();
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                x * surface.getWidth() / camera.getWidth(), y * surface.getHeight() / camera.getHeight(), 0));
        idle(50);
    }

    /**
     * A down and an up at the view's centre; a view with no size gets the touch at 0,0.
     */
    private static void tap(View view) {
        press(view, MotionEvent.ACTION_DOWN);
        press(view, MotionEvent.ACTION_UP);
        idle(100);
    }

    /**
     * Sends one event and does not idle, so hold() can control how long the button stays down.
     */
    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Holds a tool button for 300 ms and returns the value read once it is let go. */
    private static float hold(PhotoEditorActivity ed, int id, java.util.function.DoubleSupplier value) {
        View button = ed.findViewById(id);
        press(button, MotionEvent.ACTION_DOWN);
        // Advancing the clock while the button is down lets any repeated action run.
        idle(300);
        press(button, MotionEvent.ACTION_UP);
        idle(100);
        return (float) value.getAsDouble();
    }

    /**
     * performClick skips touch dispatch and calls the click listener directly; the 200 ms idle
     * lets dialogs open or close.
     */
    private static void click(View view) {
        view.performClick();
        idle(200);
    }

    /**
     * Reads the standard message view of an AlertDialog.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * True only if the pixel and all 8 neighbours are opaque with each channel at least 235. This
     * skips anti-aliased glyph edges. Callers keep x and y one pixel inside the bitmap so every
     * neighbour is in bounds.
     */
    private static boolean white(Bitmap b, int x, int y) {
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int p = b.getPixel(x + dx, y + dy);
                if (Color.alpha(p) < 255 || Color.red(p) < 235 || Color.green(p) < 235 || Color.blue(p) < 235) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares red, green and blue channel by channel; alpha is ignored.
     */
    private static boolean near(int a, int b, int tolerance) {
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }

    /**
     * Tolerance 12 per channel. The message shows both colours in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), near(expected, actual, 12));
    }

    /**
     * Always writes to the same cache file, so each call replaces the last image. PNG is lossless,
     * so the quality argument has no effect.
     */
    private static File png(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Grants at application level, which the activity's permission check then sees.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /**
     * listFiles returns null when the folder does not exist, which becomes an empty array.
     */
    private static File[] saved() {
        File[] files = SAVE_DIR.listFiles((dir, name) -> name.startsWith("Picture") && name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
