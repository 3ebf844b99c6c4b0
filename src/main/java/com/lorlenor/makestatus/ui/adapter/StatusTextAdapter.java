/*
 * Lists the text statuses of one ListStatus as numbered rows with alternating background colors,
 * in the list's own order.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.ContentOnline;
import com.lorlenor.makestatus.model.ListStatus;

import java.util.List;

import mylibsutil.util.ExtraUtils;

public class StatusTextAdapter extends BaseAdapter{
    private static final String TAG = "StatusTextAdapter";
    private Activity context;
    private LayoutInflater inflater;
    private List<ContentOnline> mData = null;
    private int mSizeData = 0;

    public StatusTextAdapter(Activity context, ListStatus listStatus){
        this.context = context;
        mData = listStatus.getContentOnline();
        // The count is fixed here, so the ContentOnline list must not change size while this
        // adapter is in use.
        mSizeData = mData.size();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public String getItem(int i) {
        // Returns only the status text, not the ContentOnline object.
        return mData.get(i).getTextStatus();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up and capped to the maximum line count only when a row is first
        // inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_status_text, parent, false);
            holder = new ViewHolder();
            holder.root = convertView.findViewById(R.id.root_item_status);
            holder.textIndex =  convertView.findViewById(R.id.text_index);
            holder.textStatus =  convertView.findViewById(R.id.text_status);
            holder.textStatus.setMaxLines(AppConst.MAX_LINES_STATUS_TEXT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int color_row_1 = ExtraUtils.getColor(context, R.color.color_row_1);
        int color_row_2 = ExtraUtils.getColor(context, R.color.color_row_2);
        // Even positions use color_row_1 and odd ones color_row_2, giving striped rows.
        int color_set = position % 2 == 0 ? color_row_1 : color_row_2;
        holder.root.setBackgroundColor(color_set);

        // Converts the 0-based position to a 1-based label, e.g. position 4 shows "5.".
        String index = String.valueOf(position + 1) + ".";
        holder.textIndex.setText(index);
        holder.textStatus.setText(mData.get(position).getTextStatus());
        return convertView;
    }

    private static class ViewHolder{
        private LinearLayout root;
        private TextView textIndex;
        private TextView textStatus;
    }
}
