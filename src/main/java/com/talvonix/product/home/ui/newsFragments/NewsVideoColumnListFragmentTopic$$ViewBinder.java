/*
 * ButterKnife binder for NewsVideoColumnListFragmentTopic: bind first runs the base list binder,
 * then looks up the title text view and the no-data view and stores them on the target; unbind
 * clears both fields after the base unbind.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class NewsVideoColumnListFragmentTopic$$ViewBinder<T extends NewsVideoColumnListFragmentTopic> extends NewsColumnListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'titleName'");
    // castView converts the found view to the TextView type of titleName.
    target.titleName = finder.castView(view, R.id.myquiz_prepare_ll, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
    target.nodata = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.titleName = null;
    target.nodata = null;
  }
}
