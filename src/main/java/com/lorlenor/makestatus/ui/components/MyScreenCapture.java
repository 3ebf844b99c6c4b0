package com.lorlenor.makestatus.ui.components;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.interfaces.OnCapture;

import org.andengine.entity.util.ScreenCapture;

/**
 * Saves a region of the editor's scene as a PNG. The region is set in GL's coordinates: y counts
 * from the bottom of the screen.
 */
public class MyScreenCapture {
    private ScreenCapture mScreenCapture = new ScreenCapture();
    private int x, y, w, h;

    public void set(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * Writes the region to fileName in AppConst.PATH_FILE_SAVE_PHOTO (prepared by MyFile.init),
     * then calls onSuccess with the file's path, or onFail. Action 0 is AppConst.ACTION_SAVE.
     */
    public void capture(final PhotoEditorActivity photoEditorActivity, String fileName, int action, final OnCapture onCapture) {
        final String path = AppConst.PATH_FILE_SAVE_PHOTO + fileName;
        photoEditorActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (mScreenCapture.getParent() == null) {
                    photoEditorActivity.getMainScene().attachChild(mScreenCapture);
                }
                mScreenCapture.capture(x, y, w, h, path, new ScreenCapture.IScreenCaptureCallback() {
                    @Override
                    public void onScreenCaptured(String pFilePath) {
                        onCapture.onSuccess(pFilePath);
                    }

                    @Override
                    public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                        onCapture.onFail(pException);
                    }
                });
            }
        });
    }
}
