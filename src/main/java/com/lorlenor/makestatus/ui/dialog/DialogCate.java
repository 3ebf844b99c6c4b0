/*
 * Shows a list of categories in a dialog with a transparent background, sized to 80 percent of the
 * screen width. The rows come from CateAdapter, which is given this dialog, the status list, the
 * other-category object and the current status text.
 */
package com.lorlenor.makestatus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.CateOther;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.adapter.CateAdapter;

import java.util.ArrayList;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilDialog;

public class DialogCate extends Dialog {
    public DialogCate(Context context, ArrayList<ListStatus> list, CateOther cateOther, String status) {
        super(context);

        UtilDialog.setBackGroundTras(this);
        setCancelable(true);
        setContentView(R.layout.dialog_choose_cate);
        // The context is cast to Activity to read the display metrics, so this dialog must be
        // built with an Activity context.
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo((Activity) context);

        LinearLayout layoutRoot = (LinearLayout) findViewById(R.id.layoutRoot);
        // The width is 80 percent of the screen: a 1080 px wide screen gives 1080 / 100 * 80 = 864
        // px.
        layoutRoot.getLayoutParams().width = (int) (displayMetrics.widthPixels / 100f * 80);

        ListView listCate = (ListView) findViewById(R.id.listCate);
        CateAdapter cateAdapter = new CateAdapter(this,context, list, cateOther, status);
        listCate.setAdapter(cateAdapter);
    }
}
