/*
 * Lists status categories inside a dialog and opens the photo editor for the chosen one. The
 * constructor copies each category name into an array and appends the CateOther name as one extra
 * last row, so the list has one more row than there are categories. A click picks the folder and
 * background count to use, passes them with the status text to PhotoEditorActivity, and dismisses
 * the owning dialog.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.CateOther;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.dialog.DialogCate;

import java.util.ArrayList;

public class CateAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ListStatus> listCateStatus;
    private CharSequence[] cateName;
    private String status;
    private CateOther cateOther;
    private DialogCate dialogCate;

    public CateAdapter(DialogCate dialogCate, Context context, ArrayList<ListStatus> listCateStatus, CateOther cateOther, String status) {
        this.dialogCate = dialogCate;
        this.context = context;
        this.listCateStatus = listCateStatus;
        this.cateOther = cateOther;
        this.status = status;

        int size = listCateStatus.size();
        // One extra slot for the CateOther entry; with 4 categories the array holds 5 names,
        // indices 0-3 from the list and index 4 for CateOther.
        cateName = new CharSequence[size + 1];
        for (int i = 0; i < size; i++) {
            cateName[i] = listCateStatus.get(i).getName();
        }
        cateName[size] = cateOther.getName();
    }

    @Override
    public int getCount() {
        return cateName.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_typeface, null);
            ViewHolder holder = new ViewHolder();
            holder.txtContent = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtIndex = (TextView) convertView.findViewById(R.id.txtStt);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.txtContent.setText(cateName[position]);
        holder.txtIndex.setText(String.valueOf(position + 1) + ".");
        // The listener is set on every call, not only when the row is created, so a recycled row
        // captures its current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts from the CateOther folder and count. A row switches to its own category
                // only when its name differs from the CateOther name and that category has at
                // least one background. So the last row, a category with zero backgrounds, and a
                // category sharing the CateOther name all open the CateOther backgrounds.
                String folder = cateOther.getFolder();
                int totalBg = cateOther.getTotalBg();
                if (!cateName[position].equals(cateOther.getName())) {
                    int tmpTotalBg = listCateStatus.get(position).getTotalBg();
                    if (tmpTotalBg != 0) {
                        folder = listCateStatus.get(position).getFolder();
                        totalBg = listCateStatus.get(position).getTotalBg();
                    }
                }
                gotoMakeStatus(status, folder, totalBg);
                dialogCate.dismiss();
            }
        });

        return convertView;
    }

    private void gotoMakeStatus(String content, String folder, int totalBg) {
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        intent.putExtra(AppConst.KEY_STATUS_TEXT, content);
        intent.putExtra(AppConst.KEY_STATUS_FOLDER, folder);
        intent.putExtra(AppConst.KEY_STATUS_TOTAL_BG, totalBg);
        context.startActivity(intent);
    }

    private static class ViewHolder {
        private TextView txtContent;
        private TextView txtIndex;
    }
}
