/*
 * Binds NewsSubscribeFragment's news list, progress bar and title bar layout from their view ids
 * in the source view, failing with the quoted field name when a view is missing or has the wrong
 * type; unbind clears the three fields again.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsSubscribeFragment$$ViewBinder<T extends com.talvonix.product.home.ui.newsFragments.NewsSubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.subscribe_main_newslist, "field 'listViewNows'");
    target.listViewNows = (ListViewOfNews) finder.castView(view, R.id.subscribe_main_newslist, "field 'listViewNows'");
    view = (View) finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = (View) finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBarBg'");
    target.titleBarBg = (RelativeLayout) finder.castView(view, R.id.title_bar_layout, "field 'titleBarBg'");
  }

  /**
   * Clearing the fields drops the fragment's references to these views, so they must not be used
   * after unbind until bind runs again.
   */
  @Override public void unbind(T target) {
    target.listViewNows = null;
    target.proNewslist = null;
    target.titleBarBg = null;
  }
}
