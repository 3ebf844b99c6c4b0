/*
 * Fills and empties the two view fields of ListStickerFragment for ButterKnife. bind looks up the
 * sticker grid and the ad container by id in the inflated view and casts them to the field types.
 * unbind sets both fields back to null.
 */
package com.lorlenor.makestatus.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorlenor.makestatus.R;

public class ListStickerFragment$$ViewBinder<T extends com.lorlenor.makestatus.ui.fragment.ListStickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grid_sticker, "field 'mGridStickers'");
        target.mGridStickers = finder.castView(view, R.id.grid_sticker, "field 'mGridStickers'");
        // This binder looks up layoutAdmob, a different id from the layoutAds id that the status
        // binders use.
        view = finder.findRequiredView(source, R.id.layoutAdmob, "field 'mLayoutAdmob'");
        target.mLayoutAdmob = finder.castView(view, R.id.layoutAdmob, "field 'mLayoutAdmob'");
    }

    @Override
    public void unbind(T target) {
        target.mGridStickers = null;
        target.mLayoutAdmob = null;
    }
}
