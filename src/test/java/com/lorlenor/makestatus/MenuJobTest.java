/*
 * Drives the launch, intro, loading and menu screens under Robolectric against the local server
 * that TestSupport starts once for the class. The tests check which screen each step starts, with
 * which extras, and whether status data comes from the server or from the JSON cached in shared
 * preferences. Each test first clears those preferences and grants storage and camera permissions.
 * Screens are launched through start, which hands over a parceled intent and skips the lifecycle
 * of an activity that finishes in onCreate. next takes the last intent a screen started.
 * awaitFetch waits for the shown ProgressDialog to close, and idle and idleFor advance the paused
 * main looper.
 */
package com.lorlenor.makestatus;

import static com.lorlenor.makestatus.TestSupport.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.activity.IntroActivity;
import com.lorlenor.makestatus.ui.activity.LoadingActivity;
import com.lorlenor.makestatus.ui.activity.MenuActivity;
import com.lorlenor.makestatus.ui.activity.PickTextStatusActivity;
import com.lorlenor.makestatus.ui.activity.StatusOnlineActivity;
import com.squareup.okhttp.ConnectionPool;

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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

    /**
     * Minimal status JSON with a single category whose folder is "Cached". A screen fed from this
     * cache shows "Cached" as its first folder, while the server's data yields "TinhYeu", so the
     * two sources can be told apart.
     */
    private static final String CACHED = "{\"cateOther\":{\"folder\":\"CachedOther\"},"
            + "\"listCateStatus\":[{\"folder\":\"Cached\",\"name\":\"Cached\",\"contentOnline\":[]}]}";

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Started once for the whole class, so every fetch in these tests is answered by the same
     * local server.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void reset() {
        // Clearing the library's preference file empties the tutorial flag, the cached STATUS_DATA
        // and the open counter. commit rather than apply makes sure the clear is written before
        // the activity reads the file.
        app.getSharedPreferences("mylibsutil_prefs", 0).edit().clear().commit();
        // Granted before any activity is created, so the screens never stop to ask for permissions
        // in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void firstLaunchShowsSlidesThenLaterLaunchesLoad() {
        IntroActivity intro = start(launcher());
        String[] titles = app.getResources().getStringArray(R.array.intro_title_tutorial);
        String[] descs = app.getResources().getStringArray(R.array.intro_desc_tutorial);
        String[] colors = app.getResources().getStringArray(R.array.intro_bg_color);
        int[] images = {R.drawable.tut1, R.drawable.tut2, R.drawable.tut3, R.drawable.tut4, R.drawable.tut5};
        // There must be exactly five slides. The loop checks slide i against index i of the title,
        // description and color arrays and against the five tutorial drawables, and it checks that
        // the bottom bar takes the current slide's color.
        assertEquals(5, intro.getSlides().size());
        for (int i = 0; i < 5; i++) {
            // The page switches without a smooth scroll. idle then runs the page-change callbacks,
            // which is what recolors the bottom bar before the check.
            intro.getPager().setCurrentItem(i, false);
            idle();
            View slide = intro.getSlides().get(i).getView();
            assertEquals(titles[i], ((TextView) slide.findViewById(R.id.text_intro_title)).getText().toString());
            assertEquals(descs[i], ((TextView) slide.findViewById(R.id.text_intro_description)).getText().toString());
            assertEquals(images[i], shadowOf(((ImageView) slide.findViewById(R.id.image_intro)).getDrawable()).getCreatedFromResId());
            assertEquals(Color.parseColor(colors[i]), ((ColorDrawable) slide.getBackground()).getColor());
            assertEquals(Color.parseColor(colors[i]), ((ColorDrawable) intro.findViewById(R.id.bottom).getBackground()).getColor());
        }
        // Done sets TUTORIAL_COMPLETE, finishes the intro and starts the menu. With an empty cache
        // the menu fetches, and no full banner fragment is added after the first launch.
        intro.findViewById(R.id.done).performClick();
        assertTrue(SharePrefUtils.getBoolean("TUTORIAL_COMPLETE", false));
        assertTrue(intro.isFinishing());
        MenuActivity menu = start(next(intro));
        awaitFetch();
        assertNull(banner(menu));

        // With the tutorial done, the launcher activity finishes during onCreate and starts
        // LoadingActivity instead, so start only creates it.
        Activity again = start(launcher());
        assertTrue(again.isFinishing());
        // Time is measured from just before the loading screen is created. At 2900 ms nothing has
        // been started; by 3100 ms the indicator is gone and the menu intent exists, so the
        // hand-off falls between 2.9 s and 3.1 s.
        long created = SystemClock.uptimeMillis();
        LoadingActivity loading = start(next(again));
        View avi = loading.findViewById(R.id.avi);
        assertEquals(View.VISIBLE, avi.getVisibility());
        idleFor(created + 2900 - SystemClock.uptimeMillis());
        assertNull(next(loading));
        idleFor(200);
        assertEquals(View.GONE, avi.getVisibility());
        Intent toMenu = next(loading);
        assertEquals(MenuActivity.class.getName(), toMenu.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(toMenu.getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void laterLoadingsOpenTheMenuWithOrWithoutTheBannerDialog() {
        // With isFirstShowAds set, the test expects the loading screen to produce both a true and
        // a false IS_SHOW_FULL_DIALOG_MY_ADS across runs. The loop starts up to 40 loading screens
        // until it has seen one of each.
        SharePrefUtils.putBoolean("isFirstShowAds", true);
        Intent withBanner = null;
        Intent without = null;
        for (int i = 0; i < 40 && (withBanner == null || without == null); i++) {
            LoadingActivity loading = start(new Intent(app, LoadingActivity.class));
            // 3200 ms is past the hand-off window found in the first test, so next always returns
            // the menu intent here.
            idleFor(3200);
            Intent menu = next(loading);
            if (menu.getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", false)) {
                withBanner = menu;
            } else {
                without = menu;
            }
        }
        // A menu opened without the extra adds no banner fragment, even though the flag is set.
        assertNull(banner(start(without)));
        MenuActivity menu = start(withBanner);
        awaitFetch();
        assertTrue(banner(menu).isAdded());
        // While the banner is up, back does not add the exit dialog. Once the banner is closed
        // through its close-labelled view, back adds the exit dialog.
        menu.onBackPressed();
        idle();
        assertNull(exitDialog(menu));
        click(banner(menu).getView(), app.getString(R.string.libmoreutil_close));
        idle();
        menu.onBackPressed();
        idle();
        assertNotNull(exitDialog(menu));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        IntroActivity intro = start(launcher());
        // Skip also marks the tutorial done and starts the menu, just like Done.
        intro.findViewById(R.id.skip).performClick();
        assertTrue(SharePrefUtils.getBoolean("TUTORIAL_COMPLETE", false));
        MenuActivity menu = start(next(intro));
        awaitFetch();
        // The fetched server data is stored in STATUS_DATA, which is what later opens read as the
        // cache.
        assertTrue(SharePrefUtils.getString("STATUS_DATA", "").contains("TinhYeu"));

        assertOpensWith(menu, R.id.btnWriteStatus, PickTextStatusActivity.class, "TinhYeu");
        assertOpensWith(menu, R.id.btnStatusOnline, StatusOnlineActivity.class, "TinhYeu");

        // AppConst.PATH_FILE_SAVE_PHOTO is a static field, so it is pointed at a folder with no
        // photos and restored in finally so other tests see the real path. My Status then reports
        // that there is no photo by toast.
        String photos = AppConst.PATH_FILE_SAVE_PHOTO;
        AppConst.PATH_FILE_SAVE_PHOTO = "no-photos-yet/";
        try {
            tap(menu.findViewById(R.id.btnMyStatus));
            idle();
            assertEquals(app.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        } finally {
            AppConst.PATH_FILE_SAVE_PHOTO = photos;
        }

        // Both store buttons start ACTION_VIEW intents. The rate intent carries this app's package
        // id in its data.
        tap(menu.findViewById(R.id.btnMoreGame));
        Intent store = next(menu);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("Example+Studio"));
        tap(menu.findViewById(R.id.btnRate));
        store = next(menu);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=" + app.getPackageName()));

        // The flag is cleared before the replay. A tutorial opened from the menu finishes on skip,
        // starts nothing and leaves the flag false.
        SharePrefUtils.putBoolean("TUTORIAL_COMPLETE", false);
        tap(menu.findViewById(R.id.btnTutorials));
        IntroActivity replay = start(next(menu));
        assertEquals(5, replay.getSlides().size());
        replay.findViewById(R.id.skip).performClick();
        assertTrue(replay.isFinishing());
        assertNull(next(replay));
        assertFalse(SharePrefUtils.getBoolean("TUTORIAL_COMPLETE", false));

        // With the drawer open, back only closes it. The next back adds the exit dialog, Cancel
        // removes it and leaves the menu running, and Exit finishes the menu.
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        tap(menu.findViewById(R.id.btnMenu));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menu.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(exitDialog(menu));
        menu.onBackPressed();
        idle();
        click(exitDialog(menu).getView(), app.getString(R.string.libmoreutil_cancel));
        idle();
        assertNull(exitDialog(menu));
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        idle();
        click(exitDialog(menu).getView(), app.getString(R.string.libmoreutil_exit));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuRecreatedByTheSystemKeepsItsButtons() {
        // With data cached, the menu opens without a fetch, so recreate can destroy and rebuild it
        // straight away.
        SharePrefUtils.putString("STATUS_DATA", CACHED);
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup().recreate();
        idle();
        MenuActivity menu = controller.get();
        // The button is looked up inside the first fragment the manager holds, so the tap reaches
        // the fragment restored by recreate.
        tap(menu.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btnRate));
        assertTrue(next(menu).getDataString().contains("id=" + app.getPackageName()));
    }

    @Test
    public void cacheIsUsedUntilEverySixthOpenRefetches() {
        SharePrefUtils.putString("STATUS_DATA", CACHED);
        MenuActivity menu = null;
        // Opens one to five read the cache: no progress dialog is shown, and the screens receive
        // the "Cached" category.
        for (int open = 1; open <= 5; open++) {
            menu = start(new Intent(app, MenuActivity.class));
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertOpensWith(menu, R.id.btnWriteStatus, PickTextStatusActivity.class, "Cached");
        // The sixth open refetches even though a cache exists, and it overwrites STATUS_DATA with
        // the server's data.
        menu = start(new Intent(app, MenuActivity.class));
        awaitFetch();
        assertTrue(SharePrefUtils.getString("STATUS_DATA", "").contains("TinhYeu"));
        assertOpensWith(menu, R.id.btnWriteStatus, PickTextStatusActivity.class, "TinhYeu");

        // offline at the reload point the cache serves
        SharePrefUtils.putString("STATUS_DATA", CACHED);
        // Counter 11 makes the next open the twelfth, another refetch point like the sixth. While
        // offline, that open still serves the cache and shows no dialog.
        counter(11);
        // The reset makes getLatestDialog report only dialogs shown by this open.
        ShadowDialog.reset();
        network(false);
        menu = start(new Intent(app, MenuActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensWith(menu, R.id.btnWriteStatus, PickTextStatusActivity.class, "Cached");
    }

    @Test
    public void offlineWithoutCacheOffersTheRetryDialog() {
        // Offline with nothing cached, the menu shows the retry toast on open but no dialog yet.
        network(false);
        MenuActivity menu = start(new Intent(app, MenuActivity.class));
        assertEquals(app.getString(R.string.message_not_connect_network_retry), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping a button that needs data shows the retry dialog. Its negative button dismisses
        // the dialog without starting a screen.
        tap(menu.findViewById(R.id.btnStatusOnline));
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.message_not_connect_network_retry), shadowOf(retry).getMessage().toString());
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(retry.isShowing());
        assertNull(next(menu));

        tap(menu.findViewById(R.id.btnWriteStatus));
        // The network comes back before the positive button is pressed. The retry then fetches and
        // opens the screen for the button that raised the dialog, with the server's data.
        network(true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitFetch();
        assertExtras(next(menu), PickTextStatusActivity.class, "TinhYeu");
    }

    @Test
    public void failedFetchFallsBackToTheCache() throws Exception {
        // Broken local server that answers 503 to every request, used to make fetches fail.
        ServerSocket broken = brokenServer();
        // The previous port is saved so that finally can restore the property for the other tests.
        String port = System.getProperty("http.proxyPort");
        // Evicting pooled connections stops a kept-alive connection to the working server from
        // being reused after the port changes.
        ConnectionPool.getDefault().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(broken.getLocalPort()));
        try {
            SharePrefUtils.putString("STATUS_DATA", CACHED);
            // Counter 5 makes this the sixth open, so the menu fetches despite the cache. When
            // that fetch fails, the cached data is kept and no toast is shown.
            counter(5);
            MenuActivity menu = start(new Intent(app, MenuActivity.class));
            awaitFetch();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertOpensWith(menu, R.id.btnWriteStatus, PickTextStatusActivity.class, "Cached");

            // With an empty cache, the failed fetch shows the retry toast. A retry from the dialog
            // fails again with the plain not-connected toast and starts nothing.
            SharePrefUtils.putString("STATUS_DATA", "");
            menu = start(new Intent(app, MenuActivity.class));
            awaitFetch();
            assertEquals(app.getString(R.string.message_not_connect_network_retry), ShadowToast.getTextOfLatestToast());
            tap(menu.findViewById(R.id.btnStatusOnline));
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            awaitFetch();
            assertEquals(app.getString(R.string.message_not_connect_network), ShadowToast.getTextOfLatestToast());
            assertNull(next(menu));
        } finally {
            System.setProperty("http.proxyPort", port);
            // Closing the socket makes the server thread's accept throw, which ends the thread.
            broken.close();
        }
    }

    /**
     * Taps the button and checks the intent it starts. It then starts the target with that intent
     * and expects the target not to finish at once.
     */
    private void assertOpensWith(MenuActivity menu, int button, Class<? extends Activity> screen, String folder) {
        tap(menu.findViewById(button));
        Intent intent = next(menu);
        assertExtras(intent, screen, folder);
        assertFalse(start(intent).isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static void assertExtras(Intent intent, Class<? extends Activity> screen, String folder) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(folder, ((ArrayList<ListStatus>) intent.getSerializableExtra("LIST_CATE")).get(0).getFolder());
        assertNotNull(intent.getSerializableExtra("KEY_CATE_OTHER"));
    }

    /** Answers every request with 503, standing for a status server that fails. */
    private static ServerSocket brokenServer() throws IOException {
        // Port 0 picks a free port, and the server listens on loopback only with a backlog of 50.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    String line;
                    // The request headers are read up to the blank line before replying, so the
                    // reply is not written while the client is still sending.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                    }
                    // An empty body with Connection: close; try-with-resources closes each client
                    // socket after the reply.
                    s.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException closed) {
                    return;
                }
            }
        }).start();
        return socket;
    }

    /**
     * Writes the open counter directly, so a test can jump to just before a refetch point.
     */
    private void counter(int opens) {
        app.getSharedPreferences("mylibsutil_prefs", 0).edit().putInt("CACHE_COUNTER_STATUS", opens).commit();
    }

    /**
     * Replaces the active network with a Wi-Fi network that is either connected or disconnected.
     */
    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Null when the menu has not added the full banner fragment.
     */
    private static Fragment banner(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentByTag("MoreAppFullBannerDialog");
    }

    /**
     * Null when the exit dialog is not showing.
     */
    private static Fragment exitDialog(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentByTag("MoreAppSuggestDialog");
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly, which is then clicked.
     * It returns true only if performClick reports that a listener ran; otherwise the search moves
     * on to the next sibling.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Launch intent for this package; the first test expects its component to be the intro screen.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            // The intent needs an explicit component: passing the null that next returns fails
            // here with a NullPointerException.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // as the system does: the extras arrive as a parceled copy, and an activity finished in
            // onCreate is not started
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            ActivityController<T> controller = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).create();
            parcel.recycle();
            // start, postCreate, resume and visible run only for an activity still alive after
            // onCreate. The activity is returned either way, so callers can check isFinishing.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            // Runs the work posted during the lifecycle before the caller looks at views.
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric removes the intent it returns, so each call gets the next one and null once none
     * are left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Robolectric draws no frames: runs the one that ends the drawer's slide. */
    private static void settle(DrawerLayout drawer) {
        // One second of looper time is more than the drawer's slide needs before computeScroll
        // completes it.
        idleFor(1000);
        drawer.computeScroll();
        idle();
    }

    /**
     * Picks the last ProgressDialog among the shown dialogs and fails if there is none, which
     * means no fetch began. It then polls until that dialog hides, because the fetch finishes off
     * the main thread.
     */
    private static void awaitFetch() {
        idle();
        Dialog loading = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            loading = dialog instanceof ProgressDialog ? dialog : loading;
        }
        assertNotNull(loading);
        Dialog shown = loading;
        TestSupport.waitFor(() -> !shown.isShowing());
    }

}
