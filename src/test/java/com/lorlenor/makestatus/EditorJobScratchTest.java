package com.lorlenor.makestatus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorJobScratchTest {

    static void shot(android.app.Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/ed/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        idle(50);
    }

    static void press(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    static void scene(PhotoEditorActivity ed, int action, float x, float y) {
        View rs = ((ViewGroup) ed.findViewById(R.id.mainView)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        rs.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(50);
    }

    static void dump(IEntity e, String ind) {
        System.out.println("TREE " + ind + e.getClass().getName() + " x=" + e.getX() + " y=" + e.getY() + " vis=" + e.isVisible()
                + (e instanceof org.andengine.entity.shape.RectangularShape ? " w=" + ((org.andengine.entity.shape.RectangularShape) e).getWidth() + " h=" + ((org.andengine.entity.shape.RectangularShape) e).getHeight() : "")
                + " rot=" + e.getRotation() + " sc=" + e.getScaleX() + (e instanceof Sprite ? " fv=" + ((Sprite) e).isFlippedVertical() : ""));
        for (int i = 0; i < e.getChildCount(); i++) dump(e.getChildByIndex(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putExtra("STATUS_TEXT", "Có em, ngày mưa cũng thành nắng.");
        intent.putExtra("STATUS_FOLDER", "TinhYeu");
        intent.putExtra("STATUS_TOTAL_BG", 3);
        PhotoEditorActivity ed = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ed.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        idle(1000);
        View rs = ((ViewGroup) ed.findViewById(R.id.mainView)).getChildAt(0);
        System.out.println("RS " + rs.getWidth() + "x" + rs.getHeight() + " " + rs.getTop());
        dump(ed.getMainScene(), "");
        // select the text
        scene(ed, MotionEvent.ACTION_DOWN, 360, 560);
        scene(ed, MotionEvent.ACTION_UP, 360, 560);
        idle(500);
        shot(ed, "3-selected");
        System.out.println("TOOLS " + ed.findViewById(R.id.layoutTools).getVisibility() + " zoom=" + ed.findViewById(R.id.btnZoomIn).getVisibility());
        tap(ed.findViewById(R.id.btnFlipV));
        press(ed.findViewById(R.id.btnZoomIn), MotionEvent.ACTION_DOWN);
        idle(300);
        press(ed.findViewById(R.id.btnZoomIn), MotionEvent.ACTION_UP);
        press(ed.findViewById(R.id.btnRotateR), MotionEvent.ACTION_DOWN);
        idle(300);
        press(ed.findViewById(R.id.btnRotateR), MotionEvent.ACTION_UP);
        idle(300);
        dump(ed.getMainScene(), "");
        shot(ed, "4-tools");
        // save
        tap(ed.findViewById(R.id.btnSaveShare));
        idle(500);
        Intent next = shadowOf(ed).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next != null ? next.getExtras() : null));
        if (next != null) {
            String p = next.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
            Bitmap b = BitmapFactory.decodeFile(p);
            System.out.println("SAVED " + p + " " + b.getWidth() + "x" + b.getHeight());
            java.nio.file.Files.copy(java.nio.file.Paths.get(p), java.nio.file.Paths.get("/tmp/ed/saved.png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        shot(ed, "5-saved");
    }

    static Object field(Object o, String n) throws Exception { java.lang.reflect.Field f = o.getClass().getDeclaredField(n); f.setAccessible(true); return f.get(o); }

    static String png(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        java.io.File f = new java.io.File("/tmp/ed/" + name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f.getAbsolutePath();
    }

    static int photoColor(PhotoEditorActivity ed) {
        Sprite s = ed.getmRectangleMain() == null ? null : ((com.lorlenor.makestatus.ui.components.RectanglePhoto) ed.getmRectangleMain().getChildByIndex(0)).getPhoto();
        if (s == null) return 0;
        Bitmap b = ((org.andengine.opengl.texture.region.TextureRegion) s.getTextureRegion()).getBitmap();
        return b.getPixel(2, 2);
    }

    @Test
    public void explore2() throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putExtra("STATUS_TEXT", "Sống chậm lại, nghĩ khác đi.");
        intent.putExtra("STATUS_FOLDER", "Other");
        intent.putExtra("STATUS_TOTAL_BG", 4);
        PhotoEditorActivity ed = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ed.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        idle(500);
        System.out.println("C bg0 " + Integer.toHexString(photoColor(ed)));
        // backgrounds
        tap(ed.findViewById(R.id.btnBackground));
        android.support.v7.widget.RecyclerView list = ed.findViewById(R.id.layoutListBackground);
        TestSupport.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.loadingItemBackground).getVisibility() == View.GONE);
        idle(300);
        System.out.println("C list " + list.getChildCount() + " center=" + ed.findViewById(R.id.layoutRootCenter).getVisibility());
        shot(ed, "b1-list");
        tap(list.getChildAt(2));
        TestSupport.waitFor(() -> ed.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        idle(1500);
        System.out.println("C bg2 " + Integer.toHexString(photoColor(ed)));
        shot(ed, "b2-bg2");
        // pick background from gallery picker
        tap(ed.findViewById(R.id.btnPicBackground));
        idle(100);
        Intent pick = shadowOf(ed).getNextStartedActivity();
        System.out.println("C pick " + pick + " " + pick.getExtras());
        shadowOf(ed).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", png("red", 0xffff0000)));
        idle(1000);
        System.out.println("C picked " + Integer.toHexString(photoColor(ed)));
        tap(ed.findViewById(R.id.btnBackground));
        idle(300);
        System.out.println("C center after second tap " + ed.findViewById(R.id.layoutRootCenter).getVisibility());
        // replace photo: select photo
        scene(ed, MotionEvent.ACTION_DOWN, 360, 150);
        scene(ed, MotionEvent.ACTION_UP, 360, 150);
        idle(300);
        System.out.println("C tools " + ed.findViewById(R.id.layoutTools).getVisibility() + " change=" + ed.findViewById(R.id.btnChangePhoto).getVisibility());
        tap(ed.findViewById(R.id.btnChangePhoto));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("C dialog " + d + " " + d.isShowing());
        shot(ed, "b3-choose");
        d.findViewById(R.id.btnCamera).performClick();
        idle(100);
        System.out.println("C perm req " + shadowOf(ed).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ed.onRequestPermissionsResult(6868, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent cam = shadowOf(ed).getNextStartedActivity();
        System.out.println("C cam " + cam + " " + cam.getExtras());
        java.io.File camFile = new java.io.File(ed.getFilesDir(), "Temp/image.jpg");
        java.nio.file.Files.copy(java.nio.file.Paths.get(png("green", 0xff00ff00)), camFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(ed).receiveResult(cam, android.app.Activity.RESULT_OK, null);
        idle(1000);
        System.out.println("C camera " + Integer.toHexString(photoColor(ed)));
        ed.onChangePhoto();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnFile).performClick();
        Intent file = shadowOf(ed).getNextStartedActivity();
        System.out.println("C file " + file + " " + file.getExtras());
        shadowOf(ed).receiveResult(file, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new java.io.File(png("blue", 0xff0000ff)))));
        idle(1000);
        System.out.println("C file " + Integer.toHexString(photoColor(ed)));
        // sticker online
        tap(ed.findViewById(R.id.btnSticker));
        Intent st = shadowOf(ed).getNextStartedActivity();
        System.out.println("C sticker " + st + " " + st.getExtras());
        com.libsticker.StickerActivityLibSticker sa = Robolectric.buildActivity(com.libsticker.StickerActivityLibSticker.class, st).setup().get();
        android.widget.GridView g = (android.widget.GridView) ((ViewGroup) sa.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> g.getChildCount() > 0);
        idle(300);
        shot(sa, "b4-stickers");
        g.performItemClick(g.getChildAt(1), 1, 0);
        TestSupport.waitFor(() -> sa.isFinishing());
        shadowOf(ed).receiveResult(st, shadowOf(sa).getResultCode(), shadowOf(sa).getResultIntent());
        idle(500);
        dump(ed.getMainScene(), "");
        shot(ed, "b5-sticker-added");
        // asset sticker grid (nothing in the app opens it)
        Object mvc = field(ed, "managerViewCenter");
        ((com.lorlenor.makestatus.ui.components.ManagerViewCenter) mvc).setVisibleLayoutCenter((android.widget.RelativeLayout) ed.findViewById(R.id.btnSticker));
        idle(500);
        shot(ed, "b6-assetgrid");
        ViewGroup ps = ed.findViewById(R.id.layoutParentSticker);
        System.out.println("C assetgrid vis=" + ps.getVisibility() + " children=" + ps.getChildCount());
    }

    static View findClickable(View v) {
        if (v.hasOnClickListeners() && v instanceof android.widget.ImageView) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = findClickable(((ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }

    @Test
    public void explore3() throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putExtra("STATUS_TEXT", "Bạn tốt là người ở lại khi trời tối.");
        intent.putExtra("STATUS_FOLDER", "BanBe");
        intent.putExtra("STATUS_TOTAL_BG", 2);
        PhotoEditorActivity ed = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ed.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        idle(500);
        com.lorlenor.makestatus.ui.components.ManagerViewCenter mvc = (com.lorlenor.makestatus.ui.components.ManagerViewCenter) field(ed, "managerViewCenter");
        mvc.setVisibleLayoutCenter((android.widget.RelativeLayout) ed.findViewById(R.id.btnSticker));
        idle(500);
        View item = findClickable(ed.findViewById(R.id.layoutParentSticker));
        item.performClick();
        idle(300);
        System.out.println("C items " + ed.rectangleTextAndSticker.getChildCount());
        mvc.setVisibleLayoutCenter((android.widget.RelativeLayout) ed.findViewById(R.id.btnSticker));
        idle(500);
        // filters
        ed.findViewById(R.id.layoutRootCenter).setVisibility(View.VISIBLE);
        mvc.managerViewListFilter.setVisibleLayoutCenter(View.VISIBLE);
        ViewGroup lf = ed.findViewById(R.id.layoutListFilter);
        TestSupport.waitFor(() -> lf.getChildCount() > 0);
        idle(500);
        ViewGroup items = (ViewGroup) lf.getChildAt(0);
        System.out.println("C filters " + items.getChildCount());
        shot(ed, "c1-filters");
        items.getChildAt(2).performClick();
        TestSupport.waitFor(() -> ed.findViewById(R.id.layoutSeekBar).getVisibility() == View.VISIBLE);
        idle(300);
        android.widget.SeekBar sb = ed.findViewById(R.id.seekBarAlpha);
        System.out.println("C seek " + sb.getProgress() + " " + ((android.widget.TextView) ed.findViewById(R.id.txtAlpha)).getText());
        shot(ed, "c2-filter");
        sb.setProgress(90);
        idle(100);
        dump(ed.getMainScene(), "");
        shot(ed, "c3-filter90");
        mvc.setVisibleLayoutCenter((android.widget.RelativeLayout) null);
        idle(300);
        // text editor
        tap(ed.findViewById(R.id.btnText));
        idle(500);
        System.out.println("C editor " + ed.findViewById(R.id.ed_root_layoutEditText).getVisibility() + " next=" + shadowOf(ed).getNextStartedActivity());
        shot(ed, "d1-editor");
        tap(ed.findViewById(R.id.ed_btnText));
        android.widget.EditText et = ed.findViewById(R.id.ed_editText);
        System.out.println("C edit " + ed.findViewById(R.id.ed_layoutOfEditText).getVisibility() + " " + et.getText());
        et.setText("Xin chào buổi sáng");
        ed.findViewById(R.id.ed_btnApplyEditText).performClick();
        idle(100);
        System.out.println("C status " + ((android.widget.TextView) ed.findViewById(R.id.ed_txtStatus)).getText());
        tap(ed.findViewById(R.id.ed_btnStyle));
        idle(300);
        android.support.v7.widget.RecyclerView styles = ed.findViewById(R.id.layoutListStyles);
        System.out.println("C styles " + styles.getChildCount());
        shot(ed, "d2-styles");
        styles.getChildAt(2).performClick();
        idle(100);
        tap(ed.findViewById(R.id.btnRandomStyles));
        idle(100);
        shot(ed, "d3-styled");
        tap(ed.findViewById(R.id.ed_btnBorder));
        idle(300);
        ed.findViewById(R.id.btnColorBorder).performClick();
        android.app.Dialog cp = ShadowDialog.getLatestDialog();
        System.out.println("C picker " + cp);
        ViewGroup root = (ViewGroup) ((ViewGroup) cp.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.SeekBar) root.getChildAt(1)).setProgress(120);
        ((android.widget.SeekBar) root.getChildAt(2)).setProgress(100);
        root.getChildAt(root.getChildCount() - 1).performClick();
        ((android.widget.SeekBar) ed.findViewById(R.id.seekBarPadding)).setProgress(30);
        idle(100);
        shot(ed, "d4-border");
        tap(ed.findViewById(R.id.ed_btnSize));
        idle(300);
        for (int i = 0; i < 5; i++) ed.findViewById(R.id.btnUp).performClick();
        System.out.println("C size " + ((android.widget.TextView) ed.findViewById(R.id.txtSize)).getText());
        idle(100);
        shot(ed, "d5-size");
        tap(ed.findViewById(R.id.ed_btnColor));
        cp = ShadowDialog.getLatestDialog();
        root = (ViewGroup) ((ViewGroup) cp.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.SeekBar) root.getChildAt(1)).setProgress(60);
        ((android.widget.SeekBar) root.getChildAt(2)).setProgress(100);
        root.getChildAt(root.getChildCount() - 1).performClick();
        idle(100);
        shot(ed, "d6-color");
        ed.findViewById(R.id.ed_btnSave).performClick();
        idle(600);
        dump(ed.getMainScene(), "");
        shot(ed, "d7-saved-text");
    }
}
