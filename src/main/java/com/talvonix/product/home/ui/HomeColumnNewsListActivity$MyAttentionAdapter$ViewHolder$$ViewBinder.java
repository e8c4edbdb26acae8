/*
 * Fills the five view fields of an adapter row's ViewHolder from the inflated row layout, and
 * clears them again on unbind.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class HomeColumnNewsListActivity$MyAttentionAdapter$ViewHolder$$ViewBinder<T extends HomeColumnNewsListActivity.MyAttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the ViewHolder constructor calls ButterKnife.bind with the freshly inflated row as
   * source. If any of the five ids is absent from that row, findRequiredView fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_item_title, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.news_item_title, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.news_item_abstract, "field 'vAbstract'");
    target.vAbstract = finder.castView(view, R.id.news_item_abstract, "field 'vAbstract'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.publish_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.tv_followed, "field 'tv_followed'");
    target.tv_followed = finder.castView(view, R.id.tv_followed, "field 'tv_followed'");
    view = finder.findRequiredView(source, R.id.columnBtn, "field 'columnBtn'");
    target.columnBtn = finder.castView(view, R.id.columnBtn, "field 'columnBtn'");
  }

  /**
   * Clears the same five fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.vTitle = null;
    target.vAbstract = null;
    target.timeView = null;
    target.tv_followed = null;
    target.columnBtn = null;
  }
}
