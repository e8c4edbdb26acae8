/*
 * Looks up the views of one column row by resource id and stores them in the matching
 * ColumnViewHolder fields, casting where the field is an ImageView or TextView. unbind sets the
 * same seven fields back to null.
 */
package com.talvonix.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class RecommendColumnAdapter$ColumnViewHolder$$ViewBinder<T extends RecommendColumnAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup makes ButterKnife fail with a message naming the quoted field if the id is
    // absent from the inflated layout. That is why every id here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.column_iamge, "field 'columnImage'");
    target.columnImage = finder.castView(view, R.id.column_iamge, "field 'columnImage'");
    view = finder.findRequiredView(source, R.id.recommend_button_layout, "field 'recommend_button_layout'");
    // Fields typed as plain View take the found view directly, with no cast.
    target.recommend_button_layout = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.img_state, "field 'img_state'");
    target.img_state = finder.castView(view, R.id.img_state, "field 'img_state'");
    view = finder.findRequiredView(source, R.id.column_title, "field 'columnName'");
    target.columnName = finder.castView(view, R.id.column_title, "field 'columnName'");
    view = finder.findRequiredView(source, R.id.rssCount, "field 'rssCount'");
    target.rssCount = finder.castView(view, R.id.rssCount, "field 'rssCount'");
    view = finder.findRequiredView(source, R.id.column_layout, "field 'layout'");
    target.layout = view;
  }

  /**
   * Clearing the fields stops the holder from keeping the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.columnImage = null;
    target.recommend_button_layout = null;
    target.progressBar = null;
    target.img_state = null;
    target.columnName = null;
    target.rssCount = null;
    target.layout = null;
  }
}
