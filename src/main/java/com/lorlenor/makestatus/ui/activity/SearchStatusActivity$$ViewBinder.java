/*
 * Connects the search screen's layout views to SearchStatusActivity's fields and handlers. bind
 * finds the header, back image, search box and list by id and assigns them to the target, then
 * routes back-image clicks to onBackPress. unbind clears the same four fields.
 */
package com.lorlenor.makestatus.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenor.makestatus.R;

public class SearchStatusActivity$$ViewBinder<T extends SearchStatusActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails at once when the source has no view with that id; the quoted
     * string names the field or method in the error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root_title_search, "field 'rootHeader'");
        target.rootHeader = finder.castView(view, R.id.root_title_search, "field 'rootHeader'");
        view = finder.findRequiredView(source, R.id.image_back_search, "field 'buttonBackHome' and method 'onBackPress'");
        target.buttonBackHome = finder.castView(view, R.id.image_back_search, "field 'buttonBackHome'");
        // The debouncing listener drops extra clicks that come in right after an accepted one, so
        // a double tap triggers onBackPress only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackPress(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edt_search_status, "field 'edtSearch'");
        target.edtSearch = finder.castView(view, R.id.edt_search_status, "field 'edtSearch'");
        view = finder.findRequiredView(source, R.id.list_view_status, "field 'listStatus'");
        target.listStatus = finder.castView(view, R.id.list_view_status, "field 'listStatus'");
    }

    /**
     * Nulling the fields stops the activity from holding references to views it no longer shows.
     */
    @Override public void unbind(T target) {
        target.rootHeader = null;
        target.buttonBackHome = null;
        target.edtSearch = null;
        target.listStatus = null;
    }
}
