/*
 * Binds the three views of the video introduction row (the abstract text, the info text and the
 * abstract background layout) into its holder, and clears them again in unbind.
 */
package com.talvonix.product.newsdetail.adapter;

import android.view.View;

import com.talvonix.product.R;

/**
 * VideoListAdapter$RecommendHeaderInfo$$ViewBinder
 */
public class VideoListAdapter$RecommendHeaderInfo$$ViewBinder<T extends VideoListAdapter.RecommendHeaderInfo> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * All three ids must be present in the inflated introduction layout and be of the declared
   * types, or the lookup fails; the quoted field name is used only in that failure message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_detail_abstract, "field 'abstractTextView'");
    target.abstractTextView = finder.castView(view, R.id.video_detail_abstract, "field 'abstractTextView'");
    view = finder.findRequiredView(source, R.id.video_detail_info, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.video_detail_info, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
    target.abstractTextBg = finder.castView(view, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
  }

  /**
   * Nulls the same three fields set in bind.
   */
  @Override public void unbind(T target) {
    target.abstractTextView = null;
    target.infoTextView = null;
    target.abstractTextBg = null;
  }
}
