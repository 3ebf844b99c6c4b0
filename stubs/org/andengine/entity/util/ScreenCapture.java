// Stand-in for the engine library's ScreenCapture (org.andengine), written from the app's call sites:
// renders the scene it is attached to at the camera's size and saves a region of it as a PNG. The
// region's y counts from the bottom, as in GL.
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;

public class ScreenCapture extends Entity {

    public interface IScreenCaptureCallback {
        void onScreenCaptured(String pFilePath);

        void onScreenCaptureFailed(String pFilePath, Exception pException);
    }

    /** Captures on the update thread, after what is already queued there. */
    public void capture(final int pX, final int pY, final int pWidth, final int pHeight, final String pFilePath, final IScreenCaptureCallback pCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    IEntity root = ScreenCapture.this;
                    while (root.getParent() != null) {
                        root = root.getParent();
                    }
                    Camera camera = ((Scene) root).getCamera();
                    int height = (int) camera.getHeight();
                    Bitmap screen = Bitmap.createBitmap((int) camera.getWidth(), height, Bitmap.Config.ARGB_8888);
                    root.onDraw(new Canvas(screen));
                    Bitmap region = Bitmap.createBitmap(screen, pX, height - pY - pHeight, pWidth, pHeight);
                    try (FileOutputStream out = new FileOutputStream(pFilePath)) {
                        region.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    pCallback.onScreenCaptured(pFilePath);
                } catch (Exception e) {
                    pCallback.onScreenCaptureFailed(pFilePath, e);
                }
            }
        });
    }
}
