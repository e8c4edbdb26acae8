/*
 * Fills the column-list fragment's view fields and wires one click. Each required view is looked
 * up by id in the source, cast to the field's type and stored on the target. The add button's
 * clicks are routed to the target's OnClick through a debouncing listener. unbind nulls the same
 * five fields so the fragment stops holding those views.
 */
package com.talvonix.product.question.ui;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class QuestionColumnListFragment$$ViewBinder<T extends QuestionColumnListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTextview'");
    target.titleTextview = finder.castView(view, R.id.title_tv, "field 'titleTextview'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'OnClick'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    // DebouncingOnClickListener drops a click that arrives before its posted reset runs, so a fast
    // double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Must clear exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.titleTextview = null;
    target.titleBar = null;
    target.newsListFragment = null;
    target.proNewslist = null;
    target.addBtn = null;
  }
}
