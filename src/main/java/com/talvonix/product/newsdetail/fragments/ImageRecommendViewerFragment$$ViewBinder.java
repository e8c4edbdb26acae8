/*
 * Looks up the grid view with id imagerecomend_gridview in the source view and stores it in the
 * fragment's recommendGridView field. Unbind clears that field again.
 */
package com.talvonix.product.newsdetail.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class ImageRecommendViewerFragment$$ViewBinder<T extends ImageRecommendViewerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imagerecomend_gridview, "field 'recommendGridView'");
    target.recommendGridView = finder.castView(view, R.id.imagerecomend_gridview, "field 'recommendGridView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the field stops the fragment from holding the grid after its views are torn down.
    target.recommendGridView = null;
  }
}
