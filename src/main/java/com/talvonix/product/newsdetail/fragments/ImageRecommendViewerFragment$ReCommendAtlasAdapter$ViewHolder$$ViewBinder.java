/*
 * Fills a grid cell holder's imageView and titleView from the inflated item layout by id, and
 * unbind sets both back to null.
 */
package com.talvonix.product.newsdetail.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class ImageRecommendViewerFragment$ReCommendAtlasAdapter$ViewHolder$$ViewBinder<T extends ImageRecommendViewerFragment.ReCommendAtlasAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast to the field's declared type, and the quoted field name is
    // passed along for the error raised when the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.recommendatlas_grid_item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.recommendatlas_grid_item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.recommendatlas_grid_item_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.recommendatlas_grid_item_title, "field 'titleView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.titleView = null;
  }
}
