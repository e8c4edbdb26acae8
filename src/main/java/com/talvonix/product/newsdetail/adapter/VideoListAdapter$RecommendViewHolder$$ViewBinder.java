/*
 * Binds the views of a recommended-video row into its holder and releases them in unbind. The same
 * holder serves both the recommendation section header and ordinary recommendation rows. The
 * layout it reads from must therefore contain the header frame as well as the content area,
 * because the adapter toggles between the two.
 */
package com.talvonix.product.newsdetail.adapter;

import android.view.View;

import com.talvonix.product.R;

/**
 * VideoListAdapter$RecommendViewHolder$$ViewBinder
 */
public class VideoListAdapter$RecommendViewHolder$$ViewBinder<T extends VideoListAdapter.RecommendViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and each one is required; a missing id or a view of the wrong type
   * stops binding at that field with the quoted field name in the error.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // flCommentHead and content are declared as plain Views, so they are stored without a cast;
    // the adapter only changes their visibility.
    view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
    target.flCommentHead = view;
    view = finder.findRequiredView(source, R.id.recommend_video_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.recommend_video_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recommend_video_item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.recommend_video_item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
    target.detail0 = finder.castView(view, R.id.detail0, "field 'detail0'");
    view = finder.findRequiredView(source, R.id.detail1, "field 'detail1'");
    target.detail1 = finder.castView(view, R.id.detail1, "field 'detail1'");
    view = finder.findRequiredView(source, R.id.detail2, "field 'detail2'");
    target.detail2 = finder.castView(view, R.id.detail2, "field 'detail2'");
    view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
    target.detail3 = finder.castView(view, R.id.detail3, "field 'detail3'");
    view = finder.findRequiredView(source, R.id.video_list_recommend_content, "field 'content'");
    target.content = view;
  }

  /**
   * Nulls all eight fields set in bind.
   */
  @Override public void unbind(T target) {
    target.flCommentHead = null;
    target.title = null;
    target.imageView = null;
    target.detail0 = null;
    target.detail1 = null;
    target.detail2 = null;
    target.detail3 = null;
    target.content = null;
  }
}
