/*
 * Feeds the photo editor a list of background thumbnails. The row count and server folder come
 * from the editor activity once, at construction, and each row's index picks both a thumbnail URL
 * and a full-size image URL in that folder. Each bound row loads its thumbnail with Glide into a
 * target kept on the holder, resizes it to the shared row height, and only then becomes clickable.
 * A click hands the full-size URL to the OnFrame listener, which must be set through setOnFrame
 * for clicks to have any effect.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.components.ManagerViewListBackground;
import com.lorlenor.makestatus.ui.interfaces.OnCustomClickListener;
import com.lorlenor.makestatus.ui.interfaces.OnFrame;

import mylibsutil.util.UtilLib;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    private PhotoEditorActivity photoEditorActivity;
    private OnFrame onFrame;
    /**
     * Number of rows, fixed at construction from the editor's background total; later changes
     * there are not picked up.
     */
    private int totalFrames = 0;
    private int indexFrameCurrent = 0;
    private String folder;

    public BackgroundAdapter(PhotoEditorActivity activity) {
        this.photoEditorActivity = activity;
        this.totalFrames = activity.getTotalBg();
        this.folder = activity.getFolder();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = View.inflate(photoEditorActivity, R.layout.item_background, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // Index n maps to file bg_n.jpg, under Background for the full image and Background/thumb
        // for the preview. For folder F and position 3, the two paths end in F/Background/bg_3.jpg
        // and F/Background/thumb/bg_3.jpg.
        final String path = String.format("http://203.0.113.10/App/Status/%s/Background/bg_%d.jpg", folder, position);
        final String pathThumb = String.format("http://203.0.113.10/App/Status/%s/Background/thumb/bg_%d.jpg", folder, position);


        // The thumbnail loads at original size and is then scaled by hand to the fixed row height.
        // The click handler is attached only after a successful load. A failed load leaves the
        // progress bar showing and the item without a click handler. A rebound row first clears
        // its earlier load, so that load cannot set its image and path on this row later.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.target = Glide.with(photoEditorActivity).load(Uri.parse(pathThumb)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation anim) {
                int pH = ManagerViewListBackground.HEIGHT_OF_VIEW_BACKGROUND;
                // Width keeps the thumbnail's aspect ratio at the fixed row height; a 400 x 300
                // bitmap with a row height of 150 gets width 400 * 150 / 300 = 200.
                int pW = (bitmap.getWidth() * pH) / bitmap.getHeight();
                Bitmap resizedBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, pH, pW);
                holder.imageBackground.getLayoutParams().width = pW;
                holder.imageBackground.getLayoutParams().height = pH;
                holder.imageBackground.setImageBitmap(resizedBitmap);

                // The check icon is a square a quarter of the row height: with a row height of
                // 150, 150 / 100.0 * 25 = 37.5, cast down to 37.
                int pWHIconCheck = (int) ((pH /100.0f) * 25);
                holder.image_icon_check.getLayoutParams().width = pWHIconCheck;
                holder.image_icon_check.getLayoutParams().height = pWHIconCheck;
                holder.image_icon_check.setVisibility(View.GONE);
                holder.loadingItemBackground.setVisibility(View.GONE);
                holder.isLoadImage = true;
                setOnClick(holder.layoutRoot, position, path);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    /**
     * Installs the scale-on-touch click handler for the row; the path is captured at load time, so
     * a click sends the full-size URL of the image this row loaded.
     */
    private void setOnClick(final View view, final int position, final String path) {
        indexFrameCurrent = position;
        AppUtils.setOnCustomTouchViewScale(view, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                if (onFrame != null) {
                    onFrame.onItemFrameClick(path);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return totalFrames;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageBackground;
        private ImageView image_icon_check;
        private FrameLayout layoutRoot;
        private ProgressBar loadingItemBackground;
        private boolean isLoadImage = false;
        private SimpleTarget<Bitmap> target;

        private ViewHolder(View view) {
            super(view);
            imageBackground = (ImageView) view.findViewById(R.id.imageBackground);
            image_icon_check = (ImageView) view.findViewById(R.id.image_icon_check);
            layoutRoot = (FrameLayout) view.findViewById(R.id.layoutRoot);
            loadingItemBackground = (ProgressBar) view.findViewById(R.id.loadingItemBackground);
        }
    }

    public OnFrame getOnFrame() {
        return onFrame;
    }

    /**
     * Receives the full-size image URL when a row is clicked; while it is null, clicks do nothing.
     */
    public void setOnFrame(OnFrame onFrame) {
        this.onFrame = onFrame;
    }


}
