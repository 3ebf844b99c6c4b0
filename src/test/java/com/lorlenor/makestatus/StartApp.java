/*
 * Starts the app the way a launcher would, follows each activity it hands on to, then saves a
 * drawing of the last screen and its visible texts. The launch intent comes from the package
 * manager. Each next intent taken from the current activity is built into a new activity until
 * none is left. Output goes to the directory named by the "start.dir" property, or target/start by
 * default.
 */
package com.lorlenor.makestatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Not a test: the README's start command. Starts the app from its launcher intent, with the status
 * server stand-in running, and leaves target/start/screen.png and target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The activity class is loaded by name from the intent's component, so any launcher
        // activity can be started.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // follow the screens the launcher hands on to, as the system would start them
        Intent next;
        // The loop stops once the current activity has started nothing; each step runs 4 s of
        // looper time, so delayed hand-offs happen before the next check.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        }

        File out = new File(System.getProperty("start.dir", "target/start"));
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, "texts.txt"), "UTF-8")) {
            // The first line names the final activity, and the texts follow in view order.
            texts.println(activity.getClass().getName());
            printTexts(root, texts);
        }
    }

    /**
     * Walks the view tree depth first, skipping hidden subtrees and TextViews with empty text.
     */
    private static void printTexts(View view, PrintWriter texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
