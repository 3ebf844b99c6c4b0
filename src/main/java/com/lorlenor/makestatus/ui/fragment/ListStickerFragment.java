/*
 * Shows one ListSticker as a grid of stickers on a chosen background and reports taps to the host
 * activity. newInstance stores the list and a background resource on the fragment. onAttach casts
 * the host to OnStickerClickListener. onCreateView inflates the layout, applies the background,
 * binds the views and fills the grid with StickerPhotoAdapter. A tap hands the adapter's item and
 * its position to the listener rather than starting a screen here.
 */
package com.lorlenor.makestatus.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.ListSticker;
import com.lorlenor.makestatus.ui.adapter.StickerPhotoAdapter;
import com.lorlenor.makestatus.ui.interfaces.OnStickerClickListener;

public class ListStickerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "ListStickerFragment";
    @Bind(R.id.grid_sticker)
    GridView mGridStickers;

    @Bind(R.id.layoutAdmob)
    LinearLayout mLayoutAdmob;

    private ListSticker mStatus;
    private View mRootView;
    /**
     * Default resource for a fragment built without newInstance; newInstance overwrites it.
     */
    private int mBkgColor = R.color.bg_sticker_common;
    private OnStickerClickListener mListener;

    public static ListStickerFragment newInstance(ListSticker content, int bkg) {
        final ListStickerFragment newFragment = new ListStickerFragment();
        newFragment.mStatus = content;
        newFragment.mBkgColor = bkg;
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time, so a host without OnStickerClickListener crashes here rather
            // than on the first tap.
            mListener = (OnStickerClickListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Host activity must be implement OnStickerClickListener");
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list_sticker, container, false);
        // The value is used as a resource id, so callers of newInstance pass a resource such as
        // R.color.bg_sticker_common, not a raw color value.
        mRootView.setBackgroundResource(mBkgColor);
        ButterKnife.bind(this, mRootView);
        mGridStickers.setOnItemClickListener(this);
        mGridStickers.setNumColumns(AppConst.COLUMNS_GRID_STICKER);
        fillGridViewStatus();
        return mRootView;
    }

    private void fillGridViewStatus() {
        StickerPhotoAdapter adapter = new StickerPhotoAdapter(getActivity(), mStatus);
        mGridStickers.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because fillGridViewStatus installs a StickerPhotoAdapter on this grid.
        StickerPhotoAdapter adapter = (StickerPhotoAdapter) parent.getAdapter();
        if (mListener != null)
            mListener.onStickerClick(adapter.getItem(position), position);
    }
}
