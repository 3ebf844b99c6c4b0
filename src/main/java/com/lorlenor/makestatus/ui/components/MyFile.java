package com.lorlenor.makestatus.ui.components;

import android.content.Context;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;

/**
 * The folder saved pictures go to.
 */
public class MyFile {

    /** Creates AppConst.PATH_FILE_SAVE_PHOTO when it does not exist. */
    public static void init(Context context) {
        AppUtils.createFolder(AppConst.PATH_FILE_SAVE_PHOTO);
    }
}
