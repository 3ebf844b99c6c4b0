/*
 * Lists every available typeface as a row that previews the current status text in that face, and
 * applies the face to a bound TextView when the row is tapped. Fonts come from the app's "fonts"
 * asset folder, followed by any font files passed to addMoreFonts. strStatus holds the preview
 * text; it is taken from the TextView at construction and replaced by updateStatus. A tap strips
 * every CustomTypefaceSpan from the TextView's text before setting the view's typeface, so no
 * per-range face overrides the chosen one.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.widget.CustomTypefaceSpan;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TabFontAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Typeface> mListFont;
    private String strStatus;
    /**
     * Receives the tapped typeface and supplies the initial preview text.
     */
    private TextView ed_txtStatus;

    public TabFontAdapter(Context c, TextView textView) {
        super();

        ed_txtStatus = textView;
        mContext = c;

        strStatus = textView.getText().toString();
        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    public void updateStatus(String textStatus){
        strStatus = textStatus;
        // Redraws so every row previews the new text.
        notifyDataSetChanged();
    }

    public String getCurrentStatus(){
        return strStatus;
    }

    public void addMoreFonts(File[] listFont) {
    	// Reloading the assets first rebuilds the list as assets followed by exactly these files,
    	// so files from an earlier call are dropped.
    	addFontFromAssets();
        for (File fileFont : listFont) {
            Typeface tf = Typeface.createFromFile(fileFont.getAbsolutePath());
            mListFont.add(tf);
        }
        notifyDataSetChanged();
    }

    public void addFontFromAssets(){
        // Replaces the list outright; if listing the assets throws, the list stays empty and no
        // rows are shown.
        mListFont = null;
        mListFont = new ArrayList<>();
        try {
            // Names come back relative to "fonts", hence the prefix added when each one is loaded.
            String[] assetsFont = mContext.getAssets().list("fonts");
            for (String fontName:assetsFont){
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontName);
                mListFont.add(tf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mListFont.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.tab_row_typeface, null);
            holder = new ViewHolder();
            holder.txtContent = convertView.findViewById(R.id.txt_tab_name);
            holder.txtIndex = convertView.findViewById(R.id.txt_tab_stt);
            convertView.setTag(holder);
        }
        // Read from the tag in both cases, covering new rows and recycled ones.
        holder = (ViewHolder) convertView.getTag();
        final Typeface typeface = mListFont.get(position);
        holder.txtContent.setTypeface(typeface);
        // With an empty status the row keeps the text it already shows, which for a recycled row
        // is its previous preview.
        if (!TextUtils.isEmpty(strStatus))
            holder.txtContent.setText(strStatus);
        holder.txtIndex.setText(String.valueOf(position + 1));
        // The listener is set on every bind so that a tap uses this row's typeface, even on
        // recycled views.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is copied into a SpannableString so its typeface spans can be removed
				// and the result set back on the view.
				Spannable wordToSpan = new SpannableString(ed_txtStatus.getText());
                //Clear old typeface spans before applying the new typeface
                CustomTypefaceSpan[] customTypefaceSpen = wordToSpan.getSpans(0,
                        ed_txtStatus.getText().length(), CustomTypefaceSpan.class);

                for (int i=0;i<customTypefaceSpen.length; i++) {
                    wordToSpan.removeSpan(customTypefaceSpen[i]);
                }
				ed_txtStatus.setText(wordToSpan);
				ed_txtStatus.setVisibility(View.GONE);
				ed_txtStatus.setVisibility(View.VISIBLE);
				// The face applies to the whole view, since the spans that could override it were
				// removed above.
				ed_txtStatus.setTypeface(typeface);
			}
		});

        return convertView;
    }

    private static class ViewHolder {
        private TextView txtContent;
        private TextView txtIndex;
    }
}
