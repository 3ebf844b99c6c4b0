/*
 * Connects twelve views of the saved-photo screen to the activity's fields. Unlike the pick-text
 * binder, it attaches no click listeners; SavedPhotoActivity wires its own clicks and touch
 * effects after binding. unbind nulls exactly the fields that bind sets.
 */
package com.lorlenor.makestatus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlenor.makestatus.R;

public class SavedPhotoActivity$$ViewBinder<T extends com.lorlenor.makestatus.ui.activity.SavedPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails if its id is absent from the inflated layout, so every id here
    // must exist in the saved-photo layout.
    view = finder.findRequiredView(source, R.id.text_action_bar_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_action_bar_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_save_path, "field 'textPhotoPath'");
    target.textPhotoPath = finder.castView(view, R.id.text_save_path, "field 'textPhotoPath'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome'");
    target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
    view = finder.findRequiredView(source, R.id.image_right_ads, "field 'buttonTopAds'");
    target.buttonTopAds = finder.castView(view, R.id.image_right_ads, "field 'buttonTopAds'");
    // The two shadow views are kept as plain View with no cast, so any view type in the layout
    // satisfies them.
    view = finder.findRequiredView(source, R.id.view_shadow_top_common, "field 'viewShadowTop'");
    target.viewShadowTop = view;
    view = finder.findRequiredView(source, R.id.view_shadow_bottom_common, "field 'viewShadowBottom'");
    target.viewShadowBottom = view;
    // castView checks the view against the field's type, so the share, wallpaper and video-maker
    // ids must be LinearLayouts in the layout even though their ids name images.
    view = finder.findRequiredView(source, R.id.image_share_photo, "field 'mImageShare'");
    target.mImageShare = finder.castView(view, R.id.image_share_photo, "field 'mImageShare'");
    view = finder.findRequiredView(source, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'");
    target.mImageSetWallpaper = finder.castView(view, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'");
    view = finder.findRequiredView(source, R.id.image_video_maker, "field 'mImageVideoMaker'");
    target.mImageVideoMaker = finder.castView(view, R.id.image_video_maker, "field 'mImageVideoMaker'");
    view = finder.findRequiredView(source, R.id.image_photo_saved, "field 'imagePhotoSaved'");
    target.imagePhotoSaved = finder.castView(view, R.id.image_photo_saved, "field 'imagePhotoSaved'");
    view = finder.findRequiredView(source, R.id.linear_root_footer, "field 'rootFooter'");
    target.rootFooter = finder.castView(view, R.id.linear_root_footer, "field 'rootFooter'");
    // mLayoutAds is the container the activity later fills with a native ad.
    view = finder.findRequiredView(source, R.id.layoutAds, "field 'mLayoutAds'");
    target.mLayoutAds = finder.castView(view, R.id.layoutAds, "field 'mLayoutAds'");
  }

  /**
   * All twelve references are dropped so the view tree can be released while the activity object
   * lives on.
   */
  @Override public void unbind(T target) {
    target.textTitle = null;
    target.textPhotoPath = null;
    target.buttonBackHome = null;
    target.buttonTopAds = null;
    target.viewShadowTop = null;
    target.viewShadowBottom = null;
    target.mImageShare = null;
    target.mImageSetWallpaper = null;
    target.mImageVideoMaker = null;
    target.imagePhotoSaved = null;
    target.rootFooter = null;
    target.mLayoutAds = null;
  }
}
