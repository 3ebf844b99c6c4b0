/*
 * Fills and empties the two view fields of ListStatusTextFragment for ButterKnife. bind looks up
 * the grid and the ad container by id in the inflated view and casts them to the field types.
 * unbind sets both fields back to null.
 */
package com.lorlenor.makestatus.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorlenor.makestatus.R;

public class ListStatusTextFragment$$ViewBinder<T extends com.lorlenor.makestatus.ui.fragment.ListStatusTextFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is missing, so the
        // shared layout must contain both views.
        view = finder.findRequiredView(source, R.id.grid_status, "field 'mGridStatus'");
        target.mGridStatus = finder.castView(view, R.id.grid_status, "field 'mGridStatus'");
        view = finder.findRequiredView(source, R.id.layoutAds, "field 'mLayoutAdmob'");
        target.mLayoutAdmob = finder.castView(view, R.id.layoutAds, "field 'mLayoutAdmob'");
    }

    @Override
    public void unbind(T target) {
        target.mGridStatus = null;
        target.mLayoutAdmob = null;
    }
}
