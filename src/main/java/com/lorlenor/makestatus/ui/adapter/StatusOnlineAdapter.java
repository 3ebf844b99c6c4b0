/*
 * Shows one status category as a grid of remote images. The image count comes from
 * ListStatus.getTotalImage, and each URL is built from the category folder and the row position.
 * getView loads the thumbnail path into an ImageView sized to a third of the screen width and
 * fades it in once loading succeeds. getItem returns the full-size path for the same index. Both
 * paths use 0-based indexes, so position 3 maps to image_3.jpg.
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
import com.lorlenor.makestatus.model.ListStatus;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class StatusOnlineAdapter extends BaseAdapter{
    private static final String TAG = "StatusOnlineAdapter";
    private Activity context;
    private LayoutInflater inflater;
    private ListStatus mData = null;
    private int mSizeData = 0;
    private String mCategory;

    public StatusOnlineAdapter(Activity context, ListStatus listStatus){
        this.context = context;
        mData = listStatus;
        inflater = LayoutInflater.from(context);
        // Count and folder are read once, so later changes to the ListStatus do not show until a
        // new adapter is made.
        mSizeData = mData.getTotalImage();
        mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public String getItem(int i) {
        // Full-size path, unlike the thumbnail folder getView loads from.
        return String.format(Locale.getDefault(),
                "http://203.0.113.64/App/Status/%s/StatusOnline/image_%d.jpg", mCategory, i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_status_online, parent, false);
            holder = new ViewHolder();
            holder.imgStatus = convertView.findViewById(R.id.image_status);
            // Sizing is done only at inflation; recycled rows already carry it.
            resizeImage(holder.imgStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = String.format(Locale.getDefault(),
                "http://203.0.113.64/App/Status/%s/StatusOnline/thumb/image_%d.jpg", mCategory, position);
        L.d(TAG, "STATUS_URL: " + url);
        ExtraUtils.displayImage(context, holder.imgStatus, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                holder.imgStatus.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });
        return convertView;
    }

    private static class ViewHolder{
        private ImageView imgStatus;
    }

    /**
     * Pads the image by 4dp on each side and sets its height to one third of the screen width
     * minus four paddings. For example, a 1080px width with 12px padding gives 360 - 48 = 312px.
     * It relies on the layout params that inflating against the parent supplies.
     */
    private void resizeImage(ImageView img){
        int PADDING = (int) ExtraUtils.convertDpToPixel(4.0f, context);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo(context).widthPixels / 3 - PADDING * 4;
    }
}
