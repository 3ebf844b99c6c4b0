/*
 * Shows emoticon stickers from the assets in a paged horizontal grid and passes the chosen one to
 * the editor as a bitmap. The constructor lists the emoticon folder and takes the first file's
 * pixel size as the thumbnail target size. It then sorts the names by their embedded number and
 * builds the FrameInfo list. findID sizes the container, adds a ViewPager and shows the grid
 * through GridIconHorizontalPager. A tap decodes the full asset for onStickerEmoticonClick, and
 * onDisplaySize refits the container to the grid's rows.
 */
package com.lorlenor.makestatus.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import mylibsutil.custom.GridIconHorizontalPager;
import mylibsutil.model.FrameInfo;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnGridHorizontalClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class ManagerViewSticker implements OnGridHorizontalClickListener {
    private final static String TAG = "ManagerViewSticker";
    RelativeLayout layoutParentSticker;
    PhotoEditorActivity photoEditorActivity;
    /**
     * 161 is kept as the thumbnail size when the folder is empty, because setOriginSize then never
     * runs.
     */
    private int THUMB_SIZE_WIDTH = 161;
    private int THUMB_SIZE_HEIGHT = 161;
    private List<FrameInfo> mDataFrame;
    private ViewPager mViewPager;
    int PERCENT_layoutParentSticker=30;
    /**
     * Static pixel height of the sticker container, set in initSizeLayout and not updated by
     * onDisplaySize.
     */
    public static  int PHEIGHT_layoutParentSticker=0;
    public  ManagerViewSticker(PhotoEditorActivity photoEditorActivity){
        this.photoEditorActivity=photoEditorActivity;
        initView();
    }
    private void initView() {
        if (photoEditorActivity != null) {
            try {
                // Any exception during listing or measuring is caught here, so mDataFrame may be
                // empty or partly filled.
                generateThumb();

            } catch (Exception e) {
                e.printStackTrace();
                T.show(""+e.getMessage());
            }
        }
    }

    private void generateThumb() throws Exception {
        mDataFrame = new ArrayList<>();
        String[] files = ExtraUtils.listAssetFiles(photoEditorActivity, AppConst.ASSET_FOLDER_EMO_NAME);

        if (files != null && files.length > 0) {
            // Only the first listed file is measured, and its size is then used as the target for
            // every thumbnail.
            String sampleFile = AppConst.ASSET_FOLDER_EMO_NAME + File.separator + files[0];
            setOriginSize(sampleFile);
            Arrays.sort(files,new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    // Names compare by their digits, so "emo2" comes before "emo10" (2 - 10 < 0),
                    // unlike plain string order. All the digits in a name are joined into one
                    // number, and a name with no digits counts as 0.
                    return extractInt(s1) - extractInt(s2);
                }
                int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            for (String f : files) {
                String thumb = AppConst.ASSETS_EMOTICON + f;
                mDataFrame.add(new FrameInfo(thumb));
            }
        } else {
            T.show("No Thumbs");
        }
    }

    private void setOriginSize(String sampleFile) throws IOException {
        BitmapFactory.Options originOptions = ExtraUtils.getOriginSizeOfImage(photoEditorActivity, sampleFile);
        THUMB_SIZE_WIDTH = originOptions.outWidth;
        THUMB_SIZE_HEIGHT = originOptions.outHeight;
        L.d(TAG, "ORIGIN WIDTH: " + THUMB_SIZE_WIDTH);
        L.d(TAG, "ORIGIN HEIGHT: " + THUMB_SIZE_HEIGHT);
    }
    private void showListFrame() throws IOException {
        GridIconHorizontalPager.newInstance(photoEditorActivity, photoEditorActivity.getSupportFragmentManager(), mViewPager)
                .listener(this)
                .init(mDataFrame)
                .targetSize(THUMB_SIZE_WIDTH, THUMB_SIZE_HEIGHT)
                .grid(AppConst.EMOTICON_MAX_COLUMNS, AppConst.EMOTICON_MAX_ROWS)
                .show();
    }

    public void findID(View mView){
        layoutParentSticker=(RelativeLayout) mView.findViewById(R.id.layoutParentSticker);
        initSizeLayout();
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                // The parent is passed so layout params are created, but attachToRoot is false, so
                // the pager is added explicitly on the next line.
                mViewPager = (ViewPager) LayoutInflater.from(photoEditorActivity).inflate(R.layout.lib_layout_viewpager,layoutParentSticker,false);
                layoutParentSticker.addView(mViewPager);
                // The grid is built on the UI thread after the pager has been added.
                photoEditorActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showListFrame();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    public void initSizeLayout(){

        // Two sixths of the screen width, e.g. 1080 gives 180*2 = 360 pixels; onDisplaySize may
        // replace this later.
        PHEIGHT_layoutParentSticker= (ConfigScreen.SCREENWIDTH/6)*2;
        layoutParentSticker.getLayoutParams().height=PHEIGHT_layoutParentSticker;

    }

    public void setVisibleLayoutCenter(final int visible){
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                layoutParentSticker.setVisibility(visible);
                if(visible == View.VISIBLE){
                    Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                    layoutParentSticker.startAnimation(mAnimation);
                }


            }
        });

    }

    @Override
    public void onItemClicked(int position, View viewClicked, Object item) {
        if (photoEditorActivity == null) {
            return;
        }
        if (item instanceof FrameInfo) {
            FrameInfo clickFrame = (FrameInfo) item;
            String assetPath = clickFrame.getThumbPath();
            // Turns the thumbnail URI into a path relative to the assets folder for
            // AssetManager.open.
            assetPath = assetPath.substring("file:///android_asset/".length(), assetPath.length());
            Bitmap bm = null;
            try {
                InputStream in = photoEditorActivity.getAssets().open(assetPath);
                bm = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening or decoding fails, bm is still null and null is passed on.
            photoEditorActivity.onStickerEmoticonClick(bm);
        }
    }

    @Override
    public void onDisplaySize(int displaySize, int columHeight) {

        // The row count that grid() is given in showListFrame.
        int nRow = AppConst.EMOTICON_MAX_ROWS;
        // A row count of zero or less is treated as one, so the container never gets height 0.
        if (nRow <= 0) {
            nRow = 1;
        }
        // The container is as tall as all the grid rows together, e.g. a cell height of 120 with 2
        // rows gives 240.
        layoutParentSticker.getLayoutParams().height = (columHeight * nRow);

    }



}
