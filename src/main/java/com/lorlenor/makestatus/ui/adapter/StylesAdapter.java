/*
 * Shows each style preset as a small preview. The holder's click listener is attached once, in
 * onCreateViewHolder, and looks up the preset by the holder's current adapter position at tap
 * time. ManagerStyles.ApplyStyle draws the preset onto the row's StrokedTextView in every bind.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.interfaces.OnStylesClickListener;
import com.lorlenor.makestatus.ui.styles.ManagerStyles;
import com.lorlenor.makestatus.ui.styles.Styles;
import com.lorlenor.makestatus.ui.widget.StrokedTextView;

import java.util.List;

/**
 * The style presets as a row of small previews; a tap hands the preset to the listener.
 */
public class StylesAdapter extends RecyclerView.Adapter<StylesAdapter.ViewHolder> {

    private Context mContext;
    private List<Styles> mStyles;
    private OnStylesClickListener mListener;

    public StylesAdapter(Context context, List<Styles> styles) {
        mContext = context;
        mStyles = styles;
    }

    /**
     * Must be set before the first tap: the click handler calls mListener without a null check.
     */
    public void setmListener(OnStylesClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_styles, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than when the holder was built, so a
                // recycled holder reports the preset it currently shows.
                mListener.OnStylesClick(mStyles.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Applied on every bind, because a reused holder still carries the previous preset's look.
        ManagerStyles.ApplyStyle(mContext, holder.txtPreview, mStyles.get(position));
    }

    @Override
    public int getItemCount() {
        return mStyles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private StrokedTextView txtPreview;

        ViewHolder(View itemView) {
            super(itemView);
            txtPreview = (StrokedTextView) itemView.findViewById(R.id.txt_style_preview);
        }
    }
}
