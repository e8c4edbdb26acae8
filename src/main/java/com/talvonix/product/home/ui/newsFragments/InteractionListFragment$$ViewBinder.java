/*
 * Binds InteractionListFragment's news list, progress bar and add button to the inflated layout
 * with ButterKnife. bind looks up each view by id as required, throwing if it is absent, then
 * casts it to the field type and assigns it. unbind sets all three fields back to null, which is
 * why the fragment null-checks proNewslist in hideLoading.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class InteractionListFragment$$ViewBinder<T extends InteractionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = (View) finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (FloatingActionButton) finder.castView(view, R.id.add_btn, "field 'addBtn'");
  }

  @Override
  public void unbind(T target) {
    target.newsListFragment = null;
    target.proNewslist = null;
    target.addBtn = null;
  }
}
