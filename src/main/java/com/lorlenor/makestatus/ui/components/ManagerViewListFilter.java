/*
 * Builds and runs the photo editor's strip of filter thumbnails and its opacity seek bar. findID
 * binds the views, sets the strip height from the screen height, then starts loadFilter.
 * loadFilter inflates one item per filter asset in a background callback and attaches them all
 * when it completes. Each item's image is loaded from the assets with Glide and scaled to the
 * strip height. Tapping an item moves the check mark and reports the filter's 1-based index to
 * OnFilter, while the seek bar passes its progress to the RectangleFilter given through
 * setRectangleFilter.
 */
package com.lorlenor.makestatus.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.interfaces.OnFilter;

import java.io.IOException;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

public class ManagerViewListFilter implements SeekBar.OnSeekBarChangeListener {
    RelativeLayout layoutParentListFilter;
    HorizontalScrollView layoutHorizontalScrollViewListFilter;
    LinearLayout layoutListFilter;
    PhotoEditorActivity photoEditorActivity;
    ProgressBar loading;
    SeekBar seekBarAlpha;
    RectangleFilter rectangleFilter;
    OnFilter onFilter;
    TextView txtAlpha;
    /**
     * The item that now shows the check mark; it is null until the first tap and afterwards always
     * holds exactly one item.
     */
    RelativeLayout itemFilterSelected=null;
    RelativeLayout layoutSeekBar;
    int PERCENT_HorizontalScrollView=15;
    /**
     * Static pixel height of the strip, shared with displayFilter for scaling thumbnails; it stays
     * 0 until iniSizeLayout runs.
     */
    public static  int PHEIGHT_HorizontalScrollView=0;
    /**
     * Set once showLayoutSeekBar reveals the bar; setVisibleLayoutCenter only shows or hides the
     * bar while this is true.
     */
    boolean isShowLayoutSeekBar=false;

    public ManagerViewListFilter(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
    }

    /**
     * Call this with the inflated layout before any other method that touches views. iniSizeLayout
     * must run before loadFilter so that PHEIGHT_HorizontalScrollView is set before any thumbnail
     * is scaled.
     */
    public void findID(View mView) {
        layoutParentListFilter = (RelativeLayout) mView.findViewById(R.id.layoutParentListFilter);
        layoutHorizontalScrollViewListFilter = (HorizontalScrollView) mView.findViewById(R.id.layoutHorizontalScrollViewListFilter);
        layoutListFilter = (LinearLayout) mView.findViewById(R.id.layoutListFilter);
        loading = (ProgressBar) layoutParentListFilter.findViewById(R.id.loading);
        seekBarAlpha = (SeekBar) mView.findViewById(R.id.seekBarAlpha);
        layoutSeekBar=(RelativeLayout) mView.findViewById(R.id.layoutSeekBar);
        txtAlpha=(TextView) mView.findViewById(R.id.txtAlpha);
        seekBarAlpha.setOnSeekBarChangeListener(this);
        iniSizeLayout();

        loadFilter();
    }

    private void iniSizeLayout(){

        // The division is done first and truncates, e.g. SCREENHEIGHT 1920 gives 1920/100 = 19,
        // then 19*15 = 285 rather than 288.
        PHEIGHT_HorizontalScrollView = ConfigScreen.SCREENHEIGHT/100 * PERCENT_HorizontalScrollView;
        layoutHorizontalScrollViewListFilter.getLayoutParams().height = PHEIGHT_HorizontalScrollView;
        layoutParentListFilter.getLayoutParams().height = PHEIGHT_HorizontalScrollView;

    }

    private void loadFilter() {
        // Items are inflated into a detached LinearLayout kept in this callback's field, and they
        // reach layoutListFilter only in onCompleted.
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;
            @Override
            public void onDoBackGround(boolean isCancelled) {
                // If the asset listing fails this is 0, and the strip stays empty apart from
                // hiding the spinner.
                int totalFrames = getTotalFilter();
                mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity,R.layout.layout_linearlayout,null);
                for (int i = 0; i < totalFrames; i++) {
                    RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(photoEditorActivity,R.layout.item_filter_mainactivity,null);
                    // Indices start at 1 to match the asset names filter1, filter2 and so on that
                    // displayFilter loads.
                    setOnClickFilter(mRelativeLayout,i+1);
                    mLinearLayout.addView(mRelativeLayout);
                    displayFilter(mRelativeLayout,i+1);
                }
            }

            @Override
            public void onCompleted() {
                loading.setVisibility(View.GONE);
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                loading.startAnimation(mAnimation);

                // The whole row is attached in one call, then faded in.
                layoutListFilter.addView(mLinearLayout);
                mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                layoutListFilter.startAnimation(mAnimation);
            }
        });

    }


    /**
     * Loads asset filter<index> plus the filter format suffix at full size, then fits the item's
     * views to the strip height.
     */
    private void displayFilter(final RelativeLayout mRelativeLayout, final int index) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {

                final ImageView image_frame = (ImageView) mRelativeLayout.findViewById(R.id.image_frame);
                final ImageView image_selected = (ImageView) mRelativeLayout.findViewById(R.id.image_selected);
                final ImageView image_icon_check = (ImageView) mRelativeLayout.findViewById(R.id.image_icon_check);
                // load at original size, then scale to the list height
                Glide.with(photoEditorActivity).load(Uri.parse("file:///android_asset/filter/filter"+index+AppConst.FORMAT_FILLTER))
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        int pH= PHEIGHT_HorizontalScrollView;
                        // The width keeps the aspect ratio, with multiplication before division to
                        // limit truncation: a 400x300 bitmap at height 285 gives 400*285/300 =
                        // 380.
                        int pW=((bitmap.getWidth()*pH)/bitmap.getHeight());
                        bitmap = UtilLib.getInstance().getResizedBitmap(bitmap,pH,pW);
                        image_frame.getLayoutParams().width=pW;
                        image_frame.getLayoutParams().height=pH;
                        image_frame.setImageBitmap(bitmap);

                        image_selected.getLayoutParams().width=pW;
                        image_selected.getLayoutParams().height=pH;

                        mRelativeLayout.getLayoutParams().width=pW;
                        mRelativeLayout.getLayoutParams().height=pH;

                        // The check icon is square, a quarter of the height, e.g. 285/4 = 71
                        // pixels.
                        int pWHIconCheck=(pH/4);
                        image_icon_check.getLayoutParams().width=pWHIconCheck;
                        image_icon_check.getLayoutParams().height=pWHIconCheck;
                        // The icon stays hidden until the item is tapped.
                        image_icon_check.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure the item keeps its inflated size and shows no image.
                        super.onLoadFailed(e, errorDrawable);
                    }
                });


            }
        });

    }


    /**
     * Keeps a single selection. The first tap selects an item, a tap on another item moves the
     * check mark, and each of these notifies onFilter with the item's index.
     */
    private void setOnClickFilter(final RelativeLayout mRelativeLayout, final int index) {
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        if(itemFilterSelected==null){
                            itemFilterSelected=mRelativeLayout;

                            ImageView image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
                            image_icon_check.setVisibility(View.VISIBLE);

                            if(onFilter!=null){
                                onFilter.onItemFilterClick(index);
                            }
                        }else{
                            // A tap on the item already selected does nothing, so the listener is
                            // not told again.
                            if(itemFilterSelected!= mRelativeLayout){
                                ImageView previousIconCheck=(ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
                                previousIconCheck.setVisibility(View.GONE);
                                itemFilterSelected=mRelativeLayout;

                                ImageView image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
                                image_icon_check.setVisibility(View.VISIBLE);

                                if(onFilter!=null){
                                    onFilter.onItemFilterClick(index);
                                }
                            }

                        }
                    }
                });

            }
        });

    }

    /**
     * Shows the bar only the first time, and only while it is GONE; after that the flag makes this
     * a no-op.
     */
    public void showLayoutSeekBar(){
        if(layoutSeekBar.getVisibility()==View.GONE && !isShowLayoutSeekBar){
            layoutSeekBar.setVisibility(View.VISIBLE);
            isShowLayoutSeekBar=true;
        }

    }

    /**
     * Counts every entry in the filter asset folder. Thumbnails are then requested as filter1 to
     * filterN, so the count is taken to match those names.
     */
    private int getTotalFilter() {
        int totalFrames = 0;
        final String path = AppConst.ASSET_FOLDER_FILTER_NAME;
        try {
            String[] files = photoEditorActivity.getAssets().list(path);
            totalFrames = files.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalFrames;
    }


    /**
     * Takes a View visibility constant for the strip, and for the seek bar if it was ever shown;
     * it fades in only on View.VISIBLE.
     */
    public void setVisibleLayoutCenter(final int visible) {

        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                layoutParentListFilter.setVisibility(visible);
                if(isShowLayoutSeekBar){
                    layoutSeekBar.setVisibility(visible);
                }

                if (visible == View.VISIBLE) {
                    Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                    layoutParentListFilter.startAnimation(mAnimation);
                    if(isShowLayoutSeekBar){
                        // The same Animation instance drives both views.
                        layoutSeekBar.startAnimation(mAnimation);
                    }

                }
            }
        });

    }

    public OnFilter getOnFilter() {
        return onFilter;
    }

    public void setOnFilter(OnFilter onFilter) {
        this.onFilter = onFilter;
    }

    public RectangleFilter getRectangleFilter() {
        return rectangleFilter;
    }

    public void setRectangleFilter(RectangleFilter rectangleFilter) {
        this.rectangleFilter = rectangleFilter;
    }


    /**
     * Syncs the bar and its label to RectangleFilter.publicAlpha. SeekBar.setProgress also calls
     * onProgressChanged when the value changes, which passes the value back to rectangleFilter.
     */
    void updateProgress(){
        seekBarAlpha.setProgress(RectangleFilter.publicAlpha);
        txtAlpha.setText(RectangleFilter.publicAlpha+" %");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // This runs for user drags and for setProgress calls alike, since fromUser is not checked;
        // rectangleFilter must be set before either happens.
        rectangleFilter.updateAlpha(progress);
        txtAlpha.setText(progress+" %");
    }

    /**
     * Only progress changes matter, so the touch start and stop callbacks are empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
