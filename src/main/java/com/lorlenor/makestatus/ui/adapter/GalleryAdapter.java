/*
 * Shows a list of image files as center-cropped thumbnails that fade in once loaded. The row count
 * is taken from the list size at construction, so files later added to or removed from that list
 * do not change getCount.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlenor.makestatus.R;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class GalleryAdapter extends BaseAdapter {

    private final static String TAG = GalleryAdapter.class.getSimpleName();

    private Activity mContext;
    private int mSizeData = 0;
    private LayoutInflater inflater;
    private List<File> data;

    public GalleryAdapter(Activity context, List<File> arrayData) {
        this.mContext = context;
        this.data = arrayData;
        mSizeData = data.size();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public File getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            // A new row is set up once: its crop mode and height are fixed here and survive
            // recycling, while the image itself is loaded on every call for the current position.
            view = inflater.inflate(R.layout.item_sticker_photo, viewGroup, false);
            final ViewHolder holder = new ViewHolder();
            holder.imgPhoto = (ImageView) view.findViewById(R.id.image_sticker);
            holder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            resizeImage(holder.imgPhoto);
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        ExtraUtils.displayImage(mContext, holder.imgPhoto, data.get(position).getAbsolutePath(), new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap resource) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhoto.startAnimation(anim);
            }

            // A failed load is ignored, leaving the image view as it was.
            @Override
            public void onLoadFailed() {
            }
        });
        return view;
    }

    /**
     * Height is a third of the screen width; for example, a 1080 px wide screen gives 360 px rows.
     */
    private void resizeImage(ImageView img) {
        DisplayMetrics displayInfo = ExtraUtils.getDisplayInfo(mContext);
        img.getLayoutParams().height = displayInfo.widthPixels / 3;
    }

    private static class ViewHolder {
        private ImageView imgPhoto;
    }
}
