/*
 * Connects StatusOnlineActivity to its layout: bind looks up four required views in the source,
 * casts each into the matching field of the target, and routes the back image's clicks to the
 * target's onClick; unbind sets the same four fields back to null. ButterKnife.bind in the
 * activity drives this, so those fields hold views only after that call.
 */
package com.lorlenor.makestatus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenor.makestatus.R;

public class StatusOnlineActivity$$ViewBinder<T extends StatusOnlineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_title_bar, "field 'rootHeader'");
    target.rootHeader = finder.castView(view, R.id.root_title_bar, "field 'rootHeader'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome' and method 'onClick'");
    target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
    // Clicks go through ButterKnife's debouncing listener, so a second tap arriving right after
    // the first is dropped before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.image_write_status, "field 'imageWrite'");
    target.imageWrite = finder.castView(view, R.id.image_write_status, "field 'imageWrite'");
  }

  @Override public void unbind(T target) {
    target.rootHeader = null;
    target.buttonBackHome = null;
    target.textTitle = null;
    target.imageWrite = null;
  }
}
