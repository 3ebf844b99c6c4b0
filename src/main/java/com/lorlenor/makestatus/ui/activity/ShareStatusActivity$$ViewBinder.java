/*
 * Copies the views of a ShareStatusActivity layout into the activity's fields and clears them
 * again. bind looks up each id through the ButterKnife finder and stores the view, cast to the
 * field's declared type, in the matching field. unbind sets the same twelve fields back to null,
 * so bind has to run before any of those fields is used.
 */
package com.lorlenor.makestatus.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlenor.makestatus.R;

public class ShareStatusActivity$$ViewBinder<T extends ShareStatusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails when the id is absent from source, and the
   * quoted string names the field in that failure message. The cast takes the field's declared
   * type, so mImageShare is read as a LinearLayout even though its id names an image.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_action_bar_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_action_bar_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_save_path, "field 'textPhotoPath'");
    target.textPhotoPath = finder.castView(view, R.id.text_save_path, "field 'textPhotoPath'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'buttonBackHome'");
    target.buttonBackHome = finder.castView(view, R.id.image_back, "field 'buttonBackHome'");
    view = finder.findRequiredView(source, R.id.image_right_ads, "field 'buttonTopAds'");
    target.buttonTopAds = finder.castView(view, R.id.image_right_ads, "field 'buttonTopAds'");
    // The two shadow fields are plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_shadow_top_common, "field 'viewShadowTop'");
    target.viewShadowTop = view;
    view = finder.findRequiredView(source, R.id.view_shadow_bottom_common, "field 'viewShadowBottom'");
    target.viewShadowBottom = view;
    view = finder.findRequiredView(source, R.id.image_share_photo, "field 'mImageShare'");
    target.mImageShare = finder.castView(view, R.id.image_share_photo, "field 'mImageShare'");
    view = finder.findRequiredView(source, R.id.image_download, "field 'mImageDownload'");
    target.mImageDownload = finder.castView(view, R.id.image_download, "field 'mImageDownload'");
    view = finder.findRequiredView(source, R.id.image_video_maker, "field 'mImageVideoMaker'");
    target.mImageVideoMaker = finder.castView(view, R.id.image_video_maker, "field 'mImageVideoMaker'");
    view = finder.findRequiredView(source, R.id.linear_root_footer, "field 'rootFooter'");
    target.rootFooter = finder.castView(view, R.id.linear_root_footer, "field 'rootFooter'");
    view = finder.findRequiredView(source, R.id.layoutAds, "field 'mLayoutAds'");
    target.mLayoutAds = finder.castView(view, R.id.layoutAds, "field 'mLayoutAds'");
    view = finder.findRequiredView(source, R.id.pager_status_photo, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager_status_photo, "field 'mViewPager'");
  }

  /**
   * Drops every view reference bound above; after this the activity's view fields stay null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.textTitle = null;
    target.textPhotoPath = null;
    target.buttonBackHome = null;
    target.buttonTopAds = null;
    target.viewShadowTop = null;
    target.viewShadowBottom = null;
    target.mImageShare = null;
    target.mImageDownload = null;
    target.mImageVideoMaker = null;
    target.rootFooter = null;
    target.mLayoutAds = null;
    target.mViewPager = null;
  }
}
