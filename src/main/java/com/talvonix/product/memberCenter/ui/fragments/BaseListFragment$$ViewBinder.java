/*
 * Copies four views from a BaseListFragment layout into the fragment's package-visible fields and
 * sets them to null again on unbind. Each lookup is required, so a layout missing any of these ids
 * makes binding fail instead of leaving a field null.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    // The field named text is filled from the myquiz_prepare_ll id, so the view with that id must
    // be a TextView or the cast fails.
    view = finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'text'");
    target.text = (TextView) finder.castView(view, R.id.myquiz_prepare_ll, "field 'text'");
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    // No cast is made here because the field is typed as a plain View.
    target.title_bar_layout = view;
  }

  @Override
  public void unbind(T target) {
    target.newsListFragment = null;
    target.proNewslist = null;
    target.text = null;
    target.title_bar_layout = null;
  }
}
