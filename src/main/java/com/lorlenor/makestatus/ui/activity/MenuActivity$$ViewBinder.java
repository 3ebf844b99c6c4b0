/*
 * Fills MenuActivity's drawer layout and drawer list fields from the inflated view tree in bind,
 * and clears both fields to null in unbind.
 */
package com.lorlenor.makestatus.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorlenor.makestatus.R;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is not in the layout, and
    // castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.list_slider_menu, "field 'mDrawerList'");
    target.mDrawerList = finder.castView(view, R.id.list_slider_menu, "field 'mDrawerList'");
  }

  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mDrawerList = null;
  }
}
