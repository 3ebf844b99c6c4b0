/*
 * Connects the pick-text screen's four header views to the activity's fields. The back and
 * write-status views get ButterKnife's debouncing click wrapper, and both forward to the
 * activity's single onClick, which tells them apart by view id. unbind clears the same four
 * fields.
 */
package com.lorlenor.makestatus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenor.makestatus.R;

public class PickTextStatusActivity$$ViewBinder<T extends com.lorlenor.makestatus.ui.activity.PickTextStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the inflated layout, and castView fails if
    // the view is not the field's declared type, so layout and field types must stay in step.
    view = finder.findRequiredView(source, R.id.root_title_bar, "field 'rootHeader'");
    target.rootHeader = finder.castView(view, R.id.root_title_bar, "field 'rootHeader'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome' and method 'onClick'");
    target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
    // Each click listener captures the final target and hands the clicked view to target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.image_write_status, "field 'btnWriteStatus' and method 'onClick'");
    target.btnWriteStatus = finder.castView(view, R.id.image_write_status, "field 'btnWriteStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulling every field bound above lets the views be released while the activity object lives on.
   */
  @Override public void unbind(T target) {
    target.rootHeader = null;
    target.buttonBackHome = null;
    target.textTitle = null;
    target.btnWriteStatus = null;
  }
}
