package com.lorlenor.makestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.activity.IntroActivity;
import com.lorlenor.makestatus.ui.activity.LoadingActivity;
import com.lorlenor.makestatus.ui.activity.MenuActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void reset() {
        app.getSharedPreferences("mylibsutil_prefs", 0).edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void firstLaunchShowsSlidesThenLaterLaunchesLoad() {
        long w0 = System.currentTimeMillis();
        IntroActivity intro = start(launcher());
        System.out.println("TIMING intro wall " + (System.currentTimeMillis() - w0));
        String[] titles = app.getResources().getStringArray(R.array.intro_title_tutorial);
        String[] colors = app.getResources().getStringArray(R.array.intro_bg_color);
        int[] images = {R.drawable.tut1, R.drawable.tut2, R.drawable.tut3, R.drawable.tut4, R.drawable.tut5};
        assertEquals(5, intro.getSlides().size());
        for (int i = 0; i < 5; i++) {
            intro.getPager().setCurrentItem(i, false);
            idle();
            View slide = intro.getSlides().get(i).getView();
            assertEquals(titles[i], ((TextView) slide.findViewById(R.id.text_intro_title)).getText().toString());
            assertEquals(app.getResources().getStringArray(R.array.intro_desc_tutorial)[i],
                    ((TextView) slide.findViewById(R.id.text_intro_description)).getText().toString());
            assertEquals(images[i], shadowOf(((ImageView) slide.findViewById(R.id.image_intro)).getDrawable()).getCreatedFromResId());
            assertEquals(Color.parseColor(colors[i]), ((ColorDrawable) slide.getBackground()).getColor());
            assertEquals(Color.parseColor(colors[i]), ((ColorDrawable) intro.findViewById(R.id.bottom).getBackground()).getColor());
        }
        intro.findViewById(R.id.done).performClick();
        assertTrue(SharePrefUtils.getBoolean("TUTORIAL_COMPLETE", false));
        assertTrue(intro.isFinishing());
        Intent menu = next(intro);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        w0 = System.currentTimeMillis();
        start(menu);
        System.out.println("TIMING menu wall " + (System.currentTimeMillis() - w0));
        awaitFetch();
        System.out.println("TIMING fetch wall " + (System.currentTimeMillis() - w0));

        Activity again = start(launcher());
        assertTrue(again.isFinishing());
        Intent li = next(again);
        long t0 = SystemClock.uptimeMillis(); w0 = System.currentTimeMillis();
        LoadingActivity loading = start(li);
        System.out.println("TIMING clock " + (SystemClock.uptimeMillis() - t0) + " wall " + (System.currentTimeMillis() - w0));
        View avi = loading.findViewById(R.id.avi);
        assertEquals(View.VISIBLE, avi.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(loading).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, avi.getVisibility());
        Intent toMenu = next(loading);
        assertEquals(MenuActivity.class.getName(), toMenu.getComponent().getClassName());
        assertFalse(toMenu.getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        assertTrue(loading.isFinishing());
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
            // as the system does, an activity finished in onCreate is not started
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitFetch() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        TestSupport.waitFor(() -> !loading.isShowing());
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
