/*
 * zoom and rotate each wrap a one-step change in a Runnable and pass it to repeat. repeat keeps at
 * most one running task: it cancels the previous one, and on a press it starts a loop on the main
 * looper. That loop hands the step to the engine's update thread, then reposts itself after DELAY.
 * Any call, press or release, stops the loop that was running.
 */
package com.lorlenor.makestatus.ui.components;

import android.os.Handler;
import android.os.Looper;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import org.andengine.entity.sprite.Sprite;

/**
 * Press-and-hold zoom and rotate of the selected item: action 0 (press) starts a step repeated
 * every DELAY ms, action 1 (release) stops it.
 */
public class HandlerTools {
    private static final long DELAY = 30;
    /**
     * Timing runs on the main looper, while the sprite itself is changed only on the update thread
     * through runOnUpdateThread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTask;

    /** Adds step to the scale, kept within AppConst.ZOOM_MIN..ZOOM_MAX. */
    public void zoom(PhotoEditorActivity photoEditorActivity, final Sprite sprite, int type, int action, final float step) {
        repeat(photoEditorActivity, action, new Runnable() {
            @Override
            public void run() {
                // For example, scale 1.0 with step 0.05 grows by 0.05 per tick, about 33 ticks per
                // second, until it reaches ZOOM_MAX.
                float scale = Math.max(AppConst.ZOOM_MIN, Math.min(AppConst.ZOOM_MAX, sprite.getScaleX() + step));
                sprite.setScale(scale);
            }
        });
    }

    /** Adds step degrees to the rotation. */
    public void rotate(PhotoEditorActivity photoEditorActivity, final Sprite sprite, int type, int action, final float step) {
        repeat(photoEditorActivity, action, new Runnable() {
            @Override
            public void run() {
                sprite.setRotation(sprite.getRotation() + step);
            }
        });
    }

    private void repeat(final PhotoEditorActivity photoEditorActivity, int action, final Runnable step) {
        if (mTask != null) {
            // Cancelling first keeps a second press from running two loops, which would double the
            // speed.
            mHandler.removeCallbacks(mTask);
            mTask = null;
        }
        if (action == 0) {
            mTask = new Runnable() {
                @Override
                public void run() {
                    photoEditorActivity.runOnUpdateThread(step);
                    mHandler.postDelayed(this, DELAY);
                }
            };
            // The first step runs immediately, so a short tap still moves the sprite once.
            mTask.run();
        }
    }
}
