/*
 * Lists the available typefaces, each row previewing text in its face, and reports the tapped
 * face. Two constructors serve different owners: one applies the face directly to an EditText, the
 * other sends it to an IFont callback and previews given status text. A click serves whichever of
 * the two is non-null. The list starts with every file in the assets fonts folder, and
 * addMoreFonts appends extra font files after them.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.interfaces.IFont;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {

    private Context mContext;
    private EditText mEditText;
    private ArrayList<Typeface> mListFont;
    private String textContent;
    private IFont iFont;

    public FontAdapter(Context context, EditText editText) {
        this.mContext = context;
        this.mEditText = editText;
        this.mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    public FontAdapter(Context context, String textContent, IFont iFont) {
        this.mContext = context;
        this.iFont = iFont;
        this.textContent = textContent;
        this.mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    public void updateStatus(String content) {
        this.textContent = content;
        this.notifyDataSetChanged();
    }

    public String getCurrentStatus() {
        return textContent;
    }

    /**
     * Reloads the asset fonts first, which replaces the whole list, so repeated calls do not pile
     * up files from earlier calls; the given files follow in array order.
     */
    public void addMoreFonts(File[] listFont) {
        addFontFromAssets();//add predefine fonts
        for (File fileFont : listFont) {
            Typeface tf = Typeface.createFromFile(fileFont.getAbsolutePath());
            mListFont.add(tf);
        }
        this.notifyDataSetChanged();
    }

    public void addFontFromAssets() {
        // Starts a fresh list on every call; if listing the assets folder throws IOException, the
        // error is printed and the list stays empty.
        mListFont = null;
        mListFont = new ArrayList<>();
        try {
            String[] assetsFont = mContext.getAssets().list("fonts");
            for (String fontName : assetsFont) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.row_typeface, null);
            ViewHolder holder = new ViewHolder();
            holder.txtContent = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtIndex = (TextView) convertView.findViewById(R.id.txtStt);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Typeface typeface = mListFont.get(position);
        holder.txtContent.setTypeface(typeface);
        // With null or empty preview text, the row keeps the text it already shows, which for a
        // recycled row is the text it last displayed.
        if (!TextUtils.isEmpty(textContent)) {
            holder.txtContent.setText(textContent);
        }
        holder.txtIndex.setText(String.valueOf(position + 1) + ".");
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mEditText != null) {
                    mEditText.setTypeface(typeface);
                }
                if (iFont != null) {
                    iFont.OnFont(typeface);
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private TextView txtContent;
        private TextView txtIndex;
    }
}
