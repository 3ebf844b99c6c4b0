package com.lorlenor.makestatus.ui.components;

import android.content.Context;

import com.lorlenor.makestatus.AppConst;

import java.io.File;

/**
 * The folder saved pictures go to.
 */
public class MyFile {

    /** Creates AppConst.PATH_FILE_SAVE_PHOTO when it does not exist. */
    public static void init(Context context) {
        File folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
