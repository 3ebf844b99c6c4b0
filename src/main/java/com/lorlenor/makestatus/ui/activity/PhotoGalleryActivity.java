/*
 * Lists the image files in the photo save folder, newest first, and shows them in a grid. Tapping
 * a cell opens SavedPhotoActivity with that file's absolute path. The list is rebuilt in every
 * onResume, so pictures saved or removed on other screens show up on return. mFiles is shared
 * between onResume and onItemClick, and grid positions index straight into it.
 */
package com.lorlenor.makestatus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * "My status": the saved pictures in a grid, newest first; a tap opens the saved-photo screen.
 */
public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView gridPhoto;
    /**
     * Same order as the grid cells; it is replaced on each onResume together with the adapter.
     */
    private List<File> mFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        gridPhoto = (GridView) findViewById(R.id.grid_photo);
        gridPhoto.setNumColumns(AppConst.COLUMNS_GRID_GALLERY);
        gridPhoto.setOnItemClickListener(this);
    }

    /**
     * GalleryAdapter fixes its count when built, so a new one is made for each fresh list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mFiles = listPhotos();
        gridPhoto.setAdapter(new GalleryAdapter(this, mFiles));
    }

    private List<File> listPhotos() {
        List<File> photos = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty.
        File[] files = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders and non-image files, such as a .nomedia marker, are skipped.
                if (file.isFile() && isImage(file.getName())) {
                    photos.add(file);
                }
            }
        }
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a, so the newest file comes first; Long.compare avoids the
                // overflow of casting a subtraction to int.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return photos;
    }

    private boolean isImage(String name) {
        // Locale.US keeps lower-casing independent of the device language, so A.PNG matches an
        // accepted png extension whichever locale is set.
        String lower = name.toLowerCase(Locale.US);
        for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        intent.putExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH, mFiles.get(position).getAbsolutePath());
        startActivity(intent);
    }
}
