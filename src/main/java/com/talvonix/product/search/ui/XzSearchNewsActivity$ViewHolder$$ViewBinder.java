/*
 * Fills a history row's two fields from the row view passed to ViewHolder's constructor, which
 * calls ButterKnife.bind(this, view). unbind nulls both fields.
 */
package com.talvonix.product.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class XzSearchNewsActivity$ViewHolder$$ViewBinder<T extends XzSearchNewsActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated search history row, so both ids must exist in that row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_history_tv, "field 'searchHistoryTv'");
    target.searchHistoryTv = finder.castView(view, R.id.search_history_tv, "field 'searchHistoryTv'");
    view = finder.findRequiredView(source, R.id.del_search_history_item, "field 'delItem'");
    target.delItem = finder.castView(view, R.id.del_search_history_item, "field 'delItem'");
  }

  @Override public void unbind(T target) {
    target.searchHistoryTv = null;
    target.delItem = null;
  }
}
