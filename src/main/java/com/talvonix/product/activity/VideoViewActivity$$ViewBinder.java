/*
 * Binds VideoViewActivity's video view and loading layout by id, failing with the quoted field
 * name if either id is missing. On unbind it sets both fields to null, so the activity no longer
 * references those views.
 */
package com.talvonix.product.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class VideoViewActivity$$ViewBinder<T extends VideoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_video_view, "field 'showVideoView'");
    target.showVideoView = finder.castView(view, R.id.show_video_view, "field 'showVideoView'");
    view = finder.findRequiredView(source, R.id.layout_loading_video, "field 'layoutLoadingVideo'");
    target.layoutLoadingVideo = finder.castView(view, R.id.layout_loading_video, "field 'layoutLoadingVideo'");
  }

  @Override public void unbind(T target) {
    target.showVideoView = null;
    target.layoutLoadingVideo = null;
  }
}
