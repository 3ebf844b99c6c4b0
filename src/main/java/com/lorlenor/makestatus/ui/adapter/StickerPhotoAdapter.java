/*
 * Shows one sticker category as a grid of remote PNG images. The count comes from
 * ListSticker.getTotalImage, and each URL is built from the folder plus a 1-based image number.
 * Each row loads its image into an ImageView sized to a third of the screen width and fades it in
 * on success.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.ListSticker;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class StickerPhotoAdapter extends BaseAdapter{
    private static final String TAG = "StickerPhotoAdapter";
    private Activity context;
    private LayoutInflater inflater;
    private ListSticker mData = null;
    private int mSizeData = 0;
    private String mCategory;

    public StickerPhotoAdapter(Activity context, ListSticker listStatus){
        this.context = context;
        mData = listStatus;
        inflater = LayoutInflater.from(context);
        // Count and folder are captured once at construction.
        mSizeData = mData.getTotalImage();
        mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public ListSticker getItem(int i) {
        // Returns the whole category for every index, so a caller must use the position itself to
        // pick a sticker.
        return mData;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sticker_photo, parent, false);
            holder = new ViewHolder();
            holder.imgSticker = convertView.findViewById(R.id.image_sticker);
            resizeImage(holder.imgSticker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = String.format(Locale.getDefault(),
                "http://203.0.113.64/App/PhotoEditor/Stickers/%s/image_%d.png", mCategory, position + 1);
        ExtraUtils.displayImage(context, holder.imgSticker, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                // Runs only when loading succeeds; a failure leaves the view as it is.
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                holder.imgSticker.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return convertView;
    }

    private static class ViewHolder{
        private ImageView imgSticker;
    }

    /**
     * Adds 4dp padding on each side and sets the height to a third of the screen width minus four
     * paddings. For example, 1080px wide with 12px padding gives 360 - 48 = 312px.
     */
    private void resizeImage(ImageView img){
        int PADDING = (int) ExtraUtils.convertDpToPixel(4.0f, context);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo(context).widthPixels / 3 - PADDING * 4;
    }
}
